/*
 * Loads the signed-in user's account profile, fills an edit form with it, and sends the edited
 * profile back when the user saves. onCreate builds the layout and wires the save button, then
 * requests the account info. The callback parses the response and loads the occupation and
 * prefecture masters into app on mExecutor, then switches to the UI thread to fill the text
 * fields, spinners, birthday picker and gender checkboxes. The shared userInfo is created by that
 * load and later overwritten field by field by the save handler, so saving needs the load to have
 * finished first. selectHighSchool keeps the high school spinner and selectedHighSchoolCode in
 * step, both at load and when the picker activity returns through onActivityResult.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * @brief 学びID編集画面
 */
public class ManabiIDEditActivity extends AbstractCustomActivity {
    /**
     * Request code given to startActivityForResult for the high school picker; onActivityResult
     * checks it so that both a cancelled and a completed pick are routed to selectHighSchool.
     */
    private static final int    REQUEST_EDIT_HIGHSCHOOL      = 7001; //!< リクエストコード

    /**
     * Profile parsed from the account response on the worker thread, read by the UI setup, then
     * changed in place by the save handler before it is sent. It stays null until the load
     * succeeds.
     */
    private AbstractCustomActivity.ManabiIdUserInfo userInfo;
    /**
     * Year the birthday picker opens on. It comes from the stored birthdate or a fiscal-year
     * fallback, and each picked date overwrites it, so reopening the picker shows the last choice.
     */
    private int defaultYear;    //!< デフォルトの年
    /**
     * Kept 1-based (1 to 12) and converted to the picker's 0-based month only when the dialog is
     * built.
     */
    private int defaultMonth;   //!< デフォルトの月
    private int defaultDay;     //!< デフォルトの日
    /**
     * Code of the school shown in the high school spinner, or null while the blank entry is shown.
     * It is set only through selectHighSchool and is copied to userInfo on save only when the
     * occupation text starts with "高校".
     */
    private String selectedHighSchoolCode = null;  //!< 選択した高校のコード

    /**
     * オンクリエイト
     */
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // When isReboot is set, the method returns right after the super call, so no layout,
        // listeners or request are set up.
        if ( isReboot == true ) {
            return;
        }

        // 画面を構築
        setContentView ( R.layout.activity_setting_manabi_id_edit );

        // ナビゲーション
        naviSetting ( R.string.manabi_id_edit_navi, new View.OnClickListener () {
            // 戻る
            public void onClick ( View v ) {
                // 前の画面に戻る
                finish();
            }
        }, false);

        // 登録ボタン
        Button button_setting_manabi_id_edit_button_save = (Button) findViewById ( R.id.button_setting_manabi_id_edit_button_save );
        ViewColorUtil.tintForeColor(button_setting_manabi_id_edit_button_save, getResources().getColor(R.color.appBlueColor));
        button_setting_manabi_id_edit_button_save.setOnClickListener ( new Button.OnClickListener () {
            public void onClick ( View v ) {
                // Loading表示
                loading = showLoading();

                // ニックネーム
                EditText editText_setting_manabi_id_edit_nickname = findViewById( R.id.editText_setting_manabi_id_edit_nickname );
                // Values are read from the views at click time rather than tracked as the user
                // types, so whatever is on screen when saving is what gets sent.
                userInfo.username = editText_setting_manabi_id_edit_nickname.getText().toString();

                // メールアドレス
                TextView textView_setting_manabi_id_edit_email = findViewById( R.id.textView_setting_manabi_id_edit_email );
                // The email comes from a TextView that this screen never lets the user edit, so it
                // sends back the value that was loaded.
                userInfo.email = textView_setting_manabi_id_edit_email.getText().toString();

                // 生年月日
                EditText editText_setting_manabi_id_edit_birthday = findViewById( R.id.editText_setting_manabi_id_edit_birthday );
                // Empty birthday text leaves userInfo.birthdate at its loaded value instead of
                // clearing it. A picked date is always in the yyyy-MM-dd form written by
                // onDateSet.
                if (editText_setting_manabi_id_edit_birthday.getText().toString().length() != 0) {
                    userInfo.birthdate = editText_setting_manabi_id_edit_birthday.getText().toString();
                }

                //DM配信不可
                CheckBox checkBox_setting_manabi_id_edit_notice = findViewById( R.id.checkBox_setting_manabi_id_edit_notice );
                userInfo.dm_opt_in = checkBox_setting_manabi_id_edit_notice.isChecked();

                // 性別
                CheckBox checkBox_setting_manabi_id_edit_male = findViewById( R.id.checkBox_setting_manabi_id_edit_male );
                CheckBox checkBox_setting_manabi_id_edit_female = findViewById( R.id.checkBox_setting_manabi_id_edit_female );
                CheckBox checkBox_setting_manabi_id_edit_other = findViewById( R.id.checkBox_setting_manabi_id_edit_other );
                // The boxes are tested in the order male, female, other, and the first checked one
                // wins. When none is checked, gender becomes the empty string rather than null.
                // The listeners set at load keep at most one box checked.
                if (checkBox_setting_manabi_id_edit_male.isChecked()) {
                    userInfo.gender = "male";
                } else if (checkBox_setting_manabi_id_edit_female.isChecked()) {
                    userInfo.gender = "female";
                } else if (checkBox_setting_manabi_id_edit_other.isChecked()) {
                    userInfo.gender = "others";
                } else {
                    userInfo.gender = "";
                }

                // 職業コード
                Spinner spinner_setting_manabi_id_edit_occupation = findViewById( R.id.spinner_setting_manabi_id_edit_occupation );
                // The code is found by matching the selected spinner text against occupationName
                // in app.masterOccupations, and the first match wins. If the text matches no
                // master name, for example the leading blank entry when no name equals it, the
                // flag stays false and the code is sent as an empty string.
                boolean isMatchingDataFlag = false;
                for (SscMasterOccupation sscMasterOccupation : app.masterOccupations) {
                    if (sscMasterOccupation.occupationName.equals(spinner_setting_manabi_id_edit_occupation.getSelectedItem().toString())) {
                        userInfo.occupation_code = sscMasterOccupation.occupationCode;
                        isMatchingDataFlag = true;
                        break;
                    }
                }
                if (!isMatchingDataFlag) {
                    userInfo.occupation_code = "";
                }

                // 都道府県コード
                Spinner spinner_setting_manabi_id_edit_prefecture = findViewById( R.id.spinner_setting_manabi_id_edit_prefecture );
                // Same name-to-code lookup for prefectures, reusing the flag after resetting it.
                isMatchingDataFlag = false;
                for (SscMasterPrefecture sscMasterPrefecture : app.masterPrefectures) {
                    if (sscMasterPrefecture.prefectureName.equals(spinner_setting_manabi_id_edit_prefecture.getSelectedItem().toString())) {
                        userInfo.prefecture_code = sscMasterPrefecture.prefectureCode;
                        isMatchingDataFlag = true;
                        break;
                    }
                }
                if (!isMatchingDataFlag) {
                    userInfo.prefecture_code = "";
                }

                // 学校コード
                if (spinner_setting_manabi_id_edit_occupation.getSelectedItem().toString().startsWith("高校")) {
                    if (ManabiIDEditActivity.this.selectedHighSchoolCode != null) {
                        userInfo.high_school_code = ManabiIDEditActivity.this.selectedHighSchoolCode;
                    } else {
                        userInfo.high_school_code = "";
                    }
                } else {
                    userInfo.high_school_code = "";
                }


                // 登録
                requestManabiIdRegist(userInfo, false, new ManabiIdRegistCallback() {
                    @Override
                    public void onSuccess() {
                        // 前の画面に戻る
                        finish();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });

        // Loading表示
        loading = showLoading();

        // 学びIDアカウント情報取得
        requestManabiIdResourceAccess(true, new ManabiIdResourceAccessCallback() {
            @Override
            public void onFinish(final String response, final String response_code_desc) {
                // スレッド実行
                mExecutor.submit ( () -> {
                    try {
                        // An exception from parsing or master loading goes to the catch below,
                        // which disables saving.
                        userInfo = getUserInfo(response);

                        // マスタ情報参照
                        app.masterOccupations = getSscMasterOccupation();
                        app.masterPrefectures = getSscMasterPrefecture();
                        // runOnUiThread
                        runOnUiThread ( new Runnable() {
                            public void run(){
                                // ニックネーム
                                EditText editText_setting_manabi_id_edit_nickname = findViewById ( R.id.editText_setting_manabi_id_edit_nickname );
                                if ( userInfo.username != null ) {
                                    editText_setting_manabi_id_edit_nickname.setText(userInfo.username);
                                }
                                // The emoji filter is applied whether or not a nickname was
                                // loaded.
                                editText_setting_manabi_id_edit_nickname.setFilters(TextUtil.getEmojiFilter());

                                // メールアドレス
                                TextView textView_setting_manabi_id_edit_email = findViewById ( R.id.textView_setting_manabi_id_edit_email );
                                if ( userInfo.email != null ) {
                                    textView_setting_manabi_id_edit_email.setText(userInfo.email);
                                }

                                // 生年月日
                                EditText editText_setting_manabi_id_edit_birthday = findViewById ( R.id.editText_setting_manabi_id_edit_birthday );
                                // The current date is needed only for the fallback birthday when
                                // no birthdate is stored.
                                Date date = DateUtil.getNowTime(app);
                                if ( userInfo.birthdate != null ) {
                                    editText_setting_manabi_id_edit_birthday.setText(userInfo.birthdate);
                                    // The birthdate is split on "-" as year-month-day. For
                                    // example, "2005-07-09" gives year 2005, month 7 and day 9.
                                    defaultYear = Integer.parseInt(userInfo.birthdate.split("-")[0]);
                                    defaultMonth = Integer.parseInt(userInfo.birthdate.split("-")[1]);
                                    defaultDay = Integer.parseInt(userInfo.birthdate.split("-")[2]);
                                } else {
                                    // With no stored birthdate, the picker opens on April 1 of the
                                    // year sixteen before the fiscal year of today's date. For
                                    // example, if DateUtil.toFiscalYear returns 2024, it opens on
                                    // 2008-04-01.
                                    defaultYear = DateUtil.toFiscalYear(date, app) - 16;
                                    defaultMonth = 4;
                                    defaultDay = 1;
                                }

                                // キーボード入力は行わない
                                editText_setting_manabi_id_edit_birthday.setInputType(0);

                                editText_setting_manabi_id_edit_birthday.setOnClickListener ( new EditText.OnClickListener () {
                                    public void onClick ( View v ) {
                                        // デイトピッカー
                                        DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                                                // 番号から月に変換
                                                editText_setting_manabi_id_edit_birthday.setText(year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth));
                                                defaultYear = year;
                                                defaultMonth = monthOfYear + 1;
                                                defaultDay = dayOfMonth;
                                            }
                                        };
                                        DatePickerDialog datePickerDialog;

                                        // The stored 1-based month is turned back into the
                                        // picker's 0-based month. For example, defaultMonth 4
                                        // opens on April.
                                        datePickerDialog = new DatePickerDialog(
                                                ManabiIDEditActivity.this,
                                                R.style.MySpinnerDatePickerStyle,
                                                mOnDateSetListener,
                                                defaultYear,
                                                defaultMonth - 1,
                                                defaultDay
                                        );

                                        // Shows the spinner-style date picker and hides the
                                        // calendar view.
                                        datePickerDialog.getDatePicker().setSpinnersShown ( true );
                                        datePickerDialog.getDatePicker().setCalendarViewShown ( false );
                                        datePickerDialog.show ();
                                    }
                                });

                                // 職業の表示文字列を取得
                                List<String> sscMasterOccupationList = new ArrayList<>();
                                // The blank entry at index 0 shifts every spinner index one past
                                // its master index. That is why the preselection below looks up
                                // the position with indexOf on the name.
                                sscMasterOccupationList.add(getString(R.string.manabi_id_edit_spinner_blank));
                                for (SscMasterOccupation sscMasterOccupation : app.masterOccupations) {
                                    sscMasterOccupationList.add(sscMasterOccupation.occupationName);
                                }
                                // 職業
                                Spinner spinner_setting_manabi_id_edit_occupation = findViewById(R.id.spinner_setting_manabi_id_edit_occupation);
                                ArrayAdapter arrayAdapter_setting_manabi_id_edit_occupation = new ArrayAdapter(ManabiIDEditActivity.this, android.R.layout.simple_spinner_dropdown_item, sscMasterOccupationList);
                                spinner_setting_manabi_id_edit_occupation.setAdapter(arrayAdapter_setting_manabi_id_edit_occupation);
                                // A loaded code that matches no master entry leaves the spinner on
                                // index 0, the blank entry. If several entries share the code, the
                                // last one's selection is applied.
                                if (userInfo.occupation_code != null) {
                                    for (SscMasterOccupation sscMasterOccupation : app.masterOccupations) {
                                        if (sscMasterOccupation.occupationCode.equals(userInfo.occupation_code)) {
                                            spinner_setting_manabi_id_edit_occupation.setSelection(sscMasterOccupationList.indexOf(sscMasterOccupation.occupationName));
                                        }
                                    }
                                    // 高校選択表示
                                    selectedOccupation();
                                }
                                // 値が選択された場合
                                spinner_setting_manabi_id_edit_occupation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // 高校選択
                                        selectedOccupation();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                                spinner_setting_manabi_id_edit_occupation.getBackground().setColorFilter(app.getResources().getColor(Book._1900.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);

                                // 都道府県の表示文字列を取得
                                List<String> sscMasterPrefectureList = new ArrayList<>();
                                sscMasterPrefectureList.add(getString(R.string.manabi_id_edit_spinner_blank));
                                for (SscMasterPrefecture sscMasterPrefecture : app.masterPrefectures) {
                                    sscMasterPrefectureList.add(sscMasterPrefecture.prefectureName);
                                }
                                // 都道府県
                                Spinner spinner_setting_manabi_id_edit_prefecture = findViewById(R.id.spinner_setting_manabi_id_edit_prefecture);
                                ArrayAdapter arrayAdapter_setting_manabi_id_edit_prefecture = new ArrayAdapter(ManabiIDEditActivity.this, android.R.layout.simple_spinner_dropdown_item, sscMasterPrefectureList);
                                spinner_setting_manabi_id_edit_prefecture.setAdapter(arrayAdapter_setting_manabi_id_edit_prefecture);
                                // Preselects the loaded prefecture the same way as the occupation,
                                // leaving the blank entry when the code matches no master entry.
                                if (userInfo.prefecture_code != null) {
                                    for (SscMasterPrefecture sscMasterPrefecture : app.masterPrefectures) {
                                        if (sscMasterPrefecture.prefectureCode.equals(userInfo.prefecture_code)) {
                                            spinner_setting_manabi_id_edit_prefecture.setSelection(sscMasterPrefectureList.indexOf(sscMasterPrefecture.prefectureName));
                                        }
                                    }
                                }
                                spinner_setting_manabi_id_edit_prefecture.getBackground().setColorFilter(app.getResources().getColor(Book._1900.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);



                                // 高校
                                selectHighSchool(userInfo.high_school_code, userInfo.high_school_name);
                                Spinner spinner_setting_manabi_id_edit_highschool = findViewById(R.id.spinner_setting_manabi_id_edit_highschool);
                                spinner_setting_manabi_id_edit_highschool.getBackground().setColorFilter(app.getResources().getColor(Book._1900.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);
                                // Releasing a touch on the school spinner opens the high school
                                // picker activity, whose result comes back through
                                // onActivityResult. Returning false leaves the event to the
                                // spinner's own handling as well.
                                spinner_setting_manabi_id_edit_highschool.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        int action = event.getAction();

                                        switch (action) {
                                            case MotionEvent.ACTION_UP:
                                                Intent intent = new Intent(ManabiIDEditActivity.this, ManabiIDEditHighschoolActivity.class);
                                                ManabiIDEditActivity.this.startActivityForResult(intent, REQUEST_EDIT_HIGHSCHOOL);
                                                break;
                                        }
                                        return false;
                                    }
                                });

                                // DM配信不可区分
                                CheckBox checkBox_setting_manabi_id_edit_notice = findViewById(R.id.checkBox_setting_manabi_id_edit_notice);
                                // The DM checkbox takes the loaded dm_opt_in directly, and the
                                // save handler reads it back unchanged unless the user toggles it.
                                checkBox_setting_manabi_id_edit_notice.setChecked(userInfo.dm_opt_in);
                                // DM配信不可区分の表示
                                if (userInfo.email != null) {
                                    findViewById(R.id.layout_setting_manabi_id_edit_dm).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.layout_setting_manabi_id_edit_dm).setVisibility(View.GONE);
                                }

                                // 性別
                                final CheckBox male = findViewById(R.id.checkBox_setting_manabi_id_edit_male);
                                final CheckBox female = findViewById(R.id.checkBox_setting_manabi_id_edit_female);
                                final CheckBox other = findViewById(R.id.checkBox_setting_manabi_id_edit_other);

                                // 性別チェック時の処理（チェックボックスなので自動的にチェックされるが他も全部チェックしてしまう為TrueTrue回避）
                                male.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if(isChecked) {
                                            female.setChecked(false);
                                            other.setChecked(false);
                                        }
                                    }
                                });
                                female.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if(isChecked) {
                                            male.setChecked(false);
                                            other.setChecked(false);
                                        }
                                    }
                                });
                                other.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if(isChecked) {
                                            male.setChecked(false);
                                            female.setChecked(false);
                                        }
                                    }
                                });

                                // The listeners are attached first, so restoring a value also
                                // clears the other boxes. The strings match those written on save.
                                // Any other value leaves all three unchecked.
                                if (userInfo.gender != null) {
                                    if (userInfo.gender.equals("male")) {
                                        male.setChecked(true);
                                    }
                                    if (userInfo.gender.equals("female")) {
                                        female.setChecked(true);
                                    }
                                    if (userInfo.gender.equals("others")) {
                                        other.setChecked(true);
                                    }
                                }

                                // Loading非表示
                                hideLoading();
                            }
                        } );

                    } catch ( Exception e ) {
                        // OIDCエラー
                        Log.e("tagetomo", "oidc userInfo load error", e);
                        // After oidcError, the save button is disabled so that an unloaded
                        // userInfo can't be submitted. The spinners still get their background
                        // colour filter.
                        oidcError();

                        // runOnUiThread
                        runOnUiThread ( new Runnable() {
                            public void run () {
                                // 保存ボタン
                                findViewById ( R.id.button_setting_manabi_id_edit_button_save ).setEnabled(false);
                                // 高校、都道府県、職業セレクター
                                ((Spinner) findViewById ( R.id.spinner_setting_manabi_id_edit_highschool )).getBackground().setColorFilter(app.getResources().getColor(Book._1900.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);
                                ((Spinner) findViewById ( R.id.spinner_setting_manabi_id_edit_prefecture )).getBackground().setColorFilter(app.getResources().getColor(Book._1900.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);
                                ((Spinner) findViewById ( R.id.spinner_setting_manabi_id_edit_occupation )).getBackground().setColorFilter(app.getResources().getColor(Book._1900.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);
                            }
                        });

                    }
                });
            }
            @Override
            public void onError() {
                // The form is left as the layout defines it. Nothing here disables the save
                // button.
                oidcError();
            }
        });
    }

    /**
     * @brief 選択した職種が高校かどうか
     */
    private void selectedOccupation() {
        Spinner spinner_setting_manabi_id_edit_occupation = findViewById(R.id.spinner_setting_manabi_id_edit_occupation);

        // The high school row is visible only when the selected occupation's text starts with
        // "高校", the same test the save handler uses to decide whether to send the school code.
        if (spinner_setting_manabi_id_edit_occupation.getSelectedItem().toString().startsWith("高校")) {
            findViewById(R.id.layout_setting_manabi_id_edit_highschool).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_setting_manabi_id_edit_highschool).setVisibility(View.GONE);
        }
    }

    /**
     * @param requestCode リクエストコード
     * @param resultCode リザルトコード
     * @param data インテント
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker clears the school selection rather than keeping the previous one.
        // The method returns before data is read, so a missing Intent on cancel is never touched.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUEST_EDIT_HIGHSCHOOL) {
                selectHighSchool(null, null);
            }
            return;
        }

        // 戻り値設定
        Bundle extras = data.getExtras();
        // Any result other than cancel reads the code and name from the extras keys
        // "paramaSelectedCode" and "paramaSelectedName".
        if (requestCode == REQUEST_EDIT_HIGHSCHOOL) {
            String selectedHighSchoolCode = extras.getString("paramaSelectedCode");
            String selectedHighSchoolName = extras.getString("paramaSelectedName");

            selectHighSchool(selectedHighSchoolCode, selectedHighSchoolName);
        }
    }

     /**
     * @brief 選択高校コードの選択
      * @param selectedHighSchoolCode 選択高校名コード
      * @param selectedHighSchoolName 選択高校名
      */
    private void selectHighSchool(String selectedHighSchoolCode, String selectedHighSchoolName) {
        // 高校の表示文字列を設定
        List<String> sscMasterOccupationList = new ArrayList<>();
        // Only the code decides between the two branches; the name is just displayed. The spinner
        // always gets a one-entry list, the current school or the blank entry, because the actual
        // choosing happens in the picker activity.
        if (selectedHighSchoolCode != null) {
            sscMasterOccupationList.add(selectedHighSchoolName);
            this.selectedHighSchoolCode = selectedHighSchoolCode;
        } else {
            sscMasterOccupationList.add(getString(R.string.manabi_id_edit_spinner_blank));
            this.selectedHighSchoolCode = null;
        }
        // 高校
        Spinner spinner_setting_manabi_id_edit_highschool = findViewById(R.id.spinner_setting_manabi_id_edit_highschool);
        ArrayAdapter arrayAdapter_setting_manabi_id_edit_highschool = new ArrayAdapter(ManabiIDEditActivity.this, android.R.layout.simple_spinner_dropdown_item, sscMasterOccupationList);
        spinner_setting_manabi_id_edit_highschool.setAdapter(arrayAdapter_setting_manabi_id_edit_highschool);
    }


    /**
     * @brief タブメニュータイプを取得する
     */
    @Override
    public TabMenuType getTabMenuType() {
        // Returns SETTING as this screen's tab menu type.
        return TabMenuType.SETTING;
    }
}
