/*
 * Builds a registration form, fills it from a remote user-info fetch and the app's own profile,
 * and hands the edited values to a confirmation screen. onCreate wires the cancel and register
 * buttons first, then shows a loading view and asks requestManabiIdResourceAccess for tokens. With
 * the access token, a background task fetches the user info and two master lists, and a UI-thread
 * runnable fills every field. Register copies the fields back into the shared userInfo object and
 * starts the confirm screen with it as JSON. onActivityResult takes the high-school pick from a
 * child screen and closes this screen once confirmation returns anything other than cancel.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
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
import java.util.Iterator;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.dto.MasterDto;
import jp.co.nordatro.targetnotomo.db.entity.HighSchoolEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.Gender;
import jp.co.nordatro.targetnotomo.enums.Grade;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

import net.arnx.jsonic.JSON;

public class ManabiIDRegistActivity extends AbstractCustomActivity {

    /**
     * Two distinct request codes let onActivityResult tell whether the high-school picker or the
     * confirm screen returned.
     */
    private static final int REQUEST_EDIT_HIGHSCHOOL = 7001;
    private static final int REQUEST_CONFIRM         = 7002;

    /**
     * Set by the background load from getUserInfo, then changed in place by the register button
     * before being JSON-encoded; it stays null if that fetch throws.
     */
    private ManabiIdUserInfo userInfo;

    /**
     * Date the birthday picker opens on, with the month 1-based; the picker callback updates all
     * three, so reopening the dialog starts from the last pick.
     */
    private int defaultYear;
    private int defaultMonth;
    private int defaultDay;

    /**
     * The high school currently chosen, written only by selectHighSchool; a null code means none
     * is chosen, and register then sends an empty code.
     */
    private String selectedHighSchoolCode = null;
    private String selectedHighSchoolName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the superclass flag isReboot is set, nothing below runs, so no layout, listeners or
        // load are set up.
        if (isReboot) return;

        setContentView(R.layout.activity_setting_manabi_id_regist);

        // ナビバー設定
        naviSetting(R.string.manabi_id_regist_navi, null, false);

        // ボタンを押したときの処理
        findViewById(R.id.button_setting_manabi_id_regist_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also reports RESULT_OK, the same result this screen returns after a
                // completed confirmation.
                setResult(RESULT_OK);
                finish();
            }
        });

        Button buttonRegist = findViewById(R.id.button_setting_manabi_id_regist_button_regist);
        ViewColorUtil.tintForeColor(buttonRegist, getResources().getColor(R.color.appBlueColor));

        buttonRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ニックネーム
                EditText editTextNickname = (EditText) findViewById(R.id.editText_setting_manabi_id_edit_nickname);
                // Each field below overwrites the matching member of userInfo in place, so members
                // not touched here keep the values getUserInfo returned.
                userInfo.username = editTextNickname.getText().toString();

                // メールアドレス
                TextView textViewEmail = (TextView) findViewById(R.id.textView_setting_manabi_id_edit_email);
                userInfo.email = textViewEmail.getText().toString();

                // 生年月日
                EditText editTextBirthday = (EditText) findViewById(R.id.editText_setting_manabi_id_edit_birthday);
                // An empty birthday box leaves userInfo.birthdate as fetched instead of clearing
                // it.
                if (editTextBirthday.getText().toString().length() != 0) {
                    userInfo.birthdate = editTextBirthday.getText().toString();
                }

                // DM受け取り
                CheckBox checkBoxNotice = (CheckBox) findViewById(R.id.checkBox_setting_manabi_id_edit_notice);
                userInfo.dm_opt_in = checkBoxNotice.isChecked();
                // dm_opt_in_name holds a display label beside the boolean, for whichever screen
                // shows the values.
                if (userInfo.dm_opt_in) {
                    userInfo.dm_opt_in_name = "受け取る";
                } else {
                    userInfo.dm_opt_in_name = "受け取らない";
                }

                // 性別
                CheckBox checkBoxMale = (CheckBox) findViewById(R.id.checkBox_setting_manabi_id_edit_male);
                CheckBox checkBoxFemale = (CheckBox) findViewById(R.id.checkBox_setting_manabi_id_edit_female);
                CheckBox checkBoxOther = (CheckBox) findViewById(R.id.checkBox_setting_manabi_id_edit_other);
                // The checkbox listeners allow at most one box to be checked, but unchecking one
                // does not check another, so none may be checked; that case sends an empty gender
                // code and a null label.
                if(checkBoxMale.isChecked()) {
                    userInfo.gender = "male";
                    userInfo.gender_name = getString(R.string.value_male);

                } else if(checkBoxFemale.isChecked()) {
                    userInfo.gender = "female";
                    userInfo.gender_name = getString(R.string.value_female);

                } else if(checkBoxOther.isChecked()) {
                    userInfo.gender = "others";
                    userInfo.gender_name = getString(R.string.value_other);

                } else {
                    userInfo.gender = "";
                    userInfo.gender_name = null;
                }

                // 職業
                Spinner spinnerOccupation = (Spinner) findViewById(R.id.spinner_setting_manabi_id_edit_occupation);
                // The spinner holds only names, so the code is found by comparing the selected
                // text with each master entry's name; the blank placeholder at position 0 matches
                // none and yields an empty code and a null name.
                boolean occupationChecked = false;
                // Reads the list the background load stored on app, so this lookup depends on that
                // load having finished.
                Iterator<SscMasterOccupation> masterOccupationIter = app.masterOccupations.iterator();
                while (masterOccupationIter.hasNext()) {
                    SscMasterOccupation ssc = masterOccupationIter.next();
                    if (ssc.occupationName.equals(spinnerOccupation.getSelectedItem().toString())) {
                        userInfo.occupation_code = ssc.occupationCode;
                        userInfo.occupation_name = ssc.occupationName;
                        occupationChecked = true;
                        break;
                    }
                }
                if (occupationChecked == false) {
                    userInfo.occupation_code = "";
                    userInfo.occupation_name = null;
                }

                // 都道府県
                Spinner spinnerPrefecture = (Spinner) findViewById(R.id.spinner_setting_manabi_id_edit_prefecture);
                // Same name-to-code lookup as for occupation, against the prefecture master list.
                boolean prefectureChecked = false;
                Iterator<SscMasterPrefecture> masterPrefectureIter = app.masterPrefectures.iterator();
                while (masterPrefectureIter.hasNext()) {
                    SscMasterPrefecture ssc = masterPrefectureIter.next();
                    if (ssc.prefectureName.equals(spinnerPrefecture.getSelectedItem().toString())) {
                        userInfo.prefecture_code = ssc.prefectureCode;
                        userInfo.prefecture_name = ssc.prefectureName;
                        prefectureChecked = true;
                        break;
                    }
                }
                if (prefectureChecked == false) {
                    userInfo.prefecture_code = "";
                    userInfo.prefecture_name = null;
                }

                // 高校
                if (spinnerOccupation.getSelectedItem().toString().startsWith("高校")) {
                    if (selectedHighSchoolCode != null) {
                        userInfo.high_school_code = selectedHighSchoolCode;
                        userInfo.high_school_name = selectedHighSchoolName;
                    } else {
                        userInfo.high_school_code = "";
                        userInfo.high_school_name = null;
                    }

                } else {
                    userInfo.high_school_code = "";
                    userInfo.high_school_name = null;
                }

                // 次画面へ
                Intent intent = new Intent(ManabiIDRegistActivity.this, ManabiIDConfirmActivity.class);
                // The whole userInfo object travels as a single JSON string under paramUserInfo;
                // REQUEST_CONFIRM lets onActivityResult close this screen when confirmation
                // returns.
                intent.putExtra("paramUserInfo", JSON.encode(userInfo));
                startActivityForResult(intent, REQUEST_CONFIRM);
            }
        });

        // 学びID疎通処理
        loading = showLoading();

        // The loading view shown just before is hidden at the end of the success runnable below.
        requestManabiIdResourceAccess(true, new ManabiIdResourceAccessCallback() {
            @Override
            public void onFinish(String accessToken, String idToken) {
                // The fetches run on mExecutor, off the main thread, and every view change is
                // posted back with runOnUiThread, because Android views may only be touched on the
                // main thread.
                mExecutor.submit(() -> {
                    try {
                        userInfo = getUserInfo(accessToken);

                        // マスター持ってくる処理
                        app.masterOccupations = getSscMasterOccupation();
                        app.masterPrefectures = getSscMasterPrefecture();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // ニックネーム
                                EditText editTextNickname = (EditText) findViewById(R.id.editText_setting_manabi_id_edit_nickname);

                                // アプリのニックネームが既定値でなければコピー
                                if ((app.userprofile.nickname != null) && (!app.userprofile.nickname.equals(getString(R.string.intro_top_default_nickname)))) {
                                    editTextNickname.setText(app.userprofile.nickname);
                                }

                                editTextNickname.setFilters(TextUtil.getEmojiFilter());

                                // メールアドレス
                                TextView textViewEmail = (TextView) findViewById(R.id.textView_setting_manabi_id_edit_email);
                                if (userInfo.email != null) {
                                    textViewEmail.setText(userInfo.email);
                                }

                                // 生年月日の選択肢
                                final EditText editTextBirthday = (EditText) findViewById(R.id.editText_setting_manabi_id_edit_birthday);
                                Date nowDate = DateUtil.getNowTime(app);

                                // A fetched birthdate is split on "-" and read as year, month and
                                // day, so it is expected as year-month-day digits, the same shape
                                // the picker writes.
                                if (userInfo.birthdate != null) {
                                    editTextBirthday.setText(userInfo.birthdate);

                                    defaultYear = Integer.parseInt(userInfo.birthdate.split("-")[0]);
                                    defaultMonth = Integer.parseInt(userInfo.birthdate.split("-")[1]);
                                    defaultDay = Integer.parseInt(userInfo.birthdate.split("-")[2]);

                                } else {
                                    // 未設定の時は日付選択の初期値のみ設定
                                    defaultYear = DateUtil.toFiscalYear(nowDate, app) - 16;
                                    defaultMonth = 4;
                                    defaultDay = 1;
                                }

                                // TYPE_NULL keeps the soft keyboard from opening, so the birthday
                                // can only be entered through the date dialog.
                                editTextBirthday.setInputType(InputType.TYPE_NULL);
                                editTextBirthday.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // DatePickerDialog takes a 0-based month, so the stored
                                        // 1-based month is passed as defaultMonth - 1.
                                        final DatePickerDialog datePickerDialog = new DatePickerDialog(ManabiIDRegistActivity.this, R.style.MySpinnerDatePickerStyle, new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                                // The callback month is 0-based: picking month index
                                                // 2 on day 5 writes "-03-05" after the year and
                                                // stores defaultMonth 3, so a reopen passes 2 again.
                                                editTextBirthday.setText(
                                                        year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day));

                                                defaultYear = year;
                                                defaultMonth = month + 1;
                                                defaultDay = day;
                                            }
                                        },defaultYear,defaultMonth - 1,defaultDay);
                                        datePickerDialog.getDatePicker().setSpinnersShown(true);
                                        datePickerDialog.getDatePicker().setCalendarViewShown(false);
                                        datePickerDialog.show();
                                    }
                                });

                                // 職業
                                List<String> occupationList = new ArrayList<String>();
                                // Position 0 is the blank placeholder, so each master name sits
                                // one place after its position in the master list, and indexOf
                                // below accounts for that.
                                occupationList.add(getString(R.string.manabi_id_edit_spinner_blank));
                                Iterator<SscMasterOccupation> masterOccupationIter = app.masterOccupations.iterator();
                                while (masterOccupationIter.hasNext()) {
                                    SscMasterOccupation ssc = masterOccupationIter.next();
                                    occupationList.add(ssc.occupationName);
                                }

                                // Spinner
                                Spinner spinnerOccupation = (Spinner) findViewById(R.id.spinner_setting_manabi_id_edit_occupation);
                                ArrayAdapter<String> spinnerOccupationArrayAdapter = new ArrayAdapter<String>(ManabiIDRegistActivity.this, android.R.layout.simple_spinner_dropdown_item, occupationList);
                                spinnerOccupation.setAdapter(spinnerOccupationArrayAdapter);

                                //ユーザー情報から自動選択
                                if(app.userprofile.grade != null) {
                                    Grade g = Grade.findByCode(app.userprofile.grade);
                                    if(g != null) {
                                        Iterator<SscMasterOccupation> iter = app.masterOccupations.iterator();
                                        while (iter.hasNext()) {
                                            SscMasterOccupation occu = iter.next();
                                            if (occu.occupationCode.equals(g.getManabiOccupation())) {
                                                spinnerOccupation.setSelection(occupationList.indexOf(occu.occupationName));
                                            }
                                        }
                                        // Called directly because the item-selected listener is
                                        // attached only below, so this selection would not yet
                                        // reach it through the listener.
                                        selectedOccupation();
                                    }
                                }

                                spinnerOccupation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        selectedOccupation();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });

                                // 色設定
                                spinnerOccupation.getBackground().setColorFilter(app.getResources().getColor(Book._1900.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);

                                // 都道府県
                                List<String> prefectureList = new ArrayList<String>();
                                prefectureList.add(getString(R.string.manabi_id_edit_spinner_blank));
                                Iterator<SscMasterPrefecture> masterPrefectureIter = app.masterPrefectures.iterator();
                                while (masterPrefectureIter.hasNext()) {
                                    SscMasterPrefecture ssc = masterPrefectureIter.next();
                                    prefectureList.add(ssc.prefectureName);
                                }

                                // Spinner
                                Spinner spinnerPrefecture = (Spinner) findViewById(R.id.spinner_setting_manabi_id_edit_prefecture);
                                ArrayAdapter<String> spinnerPrefectureArrayAdapter = new ArrayAdapter<String>(ManabiIDRegistActivity.this, android.R.layout.simple_spinner_dropdown_item, prefectureList);
                                spinnerPrefecture.setAdapter(spinnerPrefectureArrayAdapter);

                                //ユーザー情報から都道府県自動選択
                                if(app.userprofile.prefecture != null) {
                                    MasterDto prefecture = null;
                                    Iterator<MasterDto> appPrefectureIter = dbHelper.getPrefectures().iterator();
                                    while(appPrefectureIter.hasNext()) {
                                        MasterDto dto = appPrefectureIter.next();
                                        if(dto.code.intValue() == app.userprofile.prefecture.intValue()) {
                                            prefecture = dto;
                                        }
                                    }
                                    if(prefecture != null) {
                                        Iterator<SscMasterPrefecture> prefectureIter = app.masterPrefectures.iterator();
                                        while (prefectureIter.hasNext()) {
                                            SscMasterPrefecture pref = prefectureIter.next();
                                            if (pref.prefectureName.equals(prefecture.name)) {
                                                spinnerPrefecture.setSelection(prefectureList.indexOf(pref.prefectureName));
                                            }
                                        }
                                    }
                                }

                                // 色設定
                                spinnerPrefecture.getBackground().setColorFilter(app.getResources().getColor(Book._1900.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);

                                // 高校
                                String appHighSchoolId = null;
                                if (app.userprofile.high_school_id != null) {
                                    appHighSchoolId = app.userprofile.high_school_id.toString();

                                    HighSchoolEntity appHighSchool = dbHelper.getHighSchoolById(appHighSchoolId);
                                    if (appHighSchool != null) {
                                        selectHighSchool(appHighSchool.code, appHighSchool.name);
                                    } else {
                                        selectHighSchool(null, null);
                                    }
                                } else {
                                    selectHighSchool(null, null);
                                }

                                // タッチしたときの処理
                                Spinner spinnerHighSchool = (Spinner) findViewById(R.id.spinner_setting_manabi_id_edit_highschool);
                                spinnerHighSchool.getBackground().setColorFilter(app.getResources().getColor(Book._1900.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);
                                spinnerHighSchool.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        // On finger release the high-school picker screen opens;
                                        // returning false leaves the touch to the spinner's own
                                        // handling as well.
                                        if (event.getAction() == MotionEvent.ACTION_UP) {

                                            // 高校選択画面へ
                                            Intent intent = new Intent(ManabiIDRegistActivity.this, ManabiIDEditHighschoolActivity.class);
                                            startActivityForResult(intent, REQUEST_EDIT_HIGHSCHOOL);
                                        }
                                        return false;
                                    }
                                });

                                // DM 受け取り
                                CheckBox checkBoxNotice = (CheckBox) findViewById(R.id.checkBox_setting_manabi_id_edit_notice);
                                // The fetched opt-in flag is applied first, but when an email is
                                // present the box is then forced on; with no email the DM row is
                                // hidden and the box keeps the fetched flag.
                                checkBoxNotice.setChecked(userInfo.dm_opt_in);

                                // メールアドレスがある場合のみ表示
                                if (userInfo.email != null) {
                                    findViewById(R.id.layout_setting_manabi_id_edit_dm).setVisibility(View.VISIBLE);
                                    checkBoxNotice.setChecked(true);
                                } else {
                                    findViewById(R.id.layout_setting_manabi_id_edit_dm).setVisibility(View.GONE);
                                }

                                // 性別
                                CheckBox checkBoxMale = (CheckBox) findViewById(R.id.checkBox_setting_manabi_id_edit_male);
                                CheckBox checkBoxFemale = (CheckBox) findViewById(R.id.checkBox_setting_manabi_id_edit_female);
                                CheckBox checkBoxOther = (CheckBox) findViewById(R.id.checkBox_setting_manabi_id_edit_other);

                                // These three listeners make the gender boxes behave like radio
                                // buttons: checking one unchecks the other two.
                                checkBoxMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            checkBoxFemale.setChecked(false);
                                            checkBoxOther.setChecked(false);
                                        }
                                    }
                                });
                                checkBoxFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            checkBoxMale.setChecked(false);
                                            checkBoxOther.setChecked(false);
                                        }
                                    }
                                });
                                checkBoxOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            checkBoxMale.setChecked(false);
                                            checkBoxFemale.setChecked(false);
                                        }
                                    }
                                });
                                // Only male and female are pre-checked from the app profile; no
                                // app gender code maps to the "others" box here.
                                if (app.userprofile.gender != null) {
                                    if (app.userprofile.gender == Gender.MALE.getCode()) {
                                        checkBoxMale.setChecked(true);
                                    }
                                    if (app.userprofile.gender == Gender.FEMALE.getCode()) {
                                        checkBoxFemale.setChecked(true);
                                    }
                                }
                                hideLoading();
                            }
                        });
                    } catch (Exception e) {
                        Log.e("tagetomo", "oidc userInfo load error", e);
                        // On any failure in the fetch or the UI setup, oidcError is called and the
                        // form is left unfilled.
                        oidcError();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 登録ボタン無効化
                                findViewById(R.id.button_setting_manabi_id_regist_button_regist).setEnabled(false);

                                // Spinner

                                // 高校選択
                                Spinner spinnerHighSchool = (Spinner) findViewById(R.id.spinner_setting_manabi_id_edit_highschool);
                                // The spinners still get the same tint as on success so the failed
                                // screen looks the same.
                                spinnerHighSchool.getBackground().setColorFilter(app.getResources().getColor(Book._1900.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);

                                // 都道府県
                                Spinner spinnerPrefecture = (Spinner) findViewById(R.id.spinner_setting_manabi_id_edit_prefecture);
                                spinnerPrefecture.getBackground().setColorFilter(app.getResources().getColor(Book._1900.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);

                                // 職業
                                Spinner spinnerOccupation = (Spinner) findViewById(R.id.spinner_setting_manabi_id_edit_occupation);
                                spinnerOccupation.getBackground().setColorFilter(app.getResources().getColor(Book._1900.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);
                            }
                        });
                    }
                });
            }
            @Override
            public void onError() {
                oidcError();
            }
        });
    }

    // 職業を選択した時の処理
    private void selectedOccupation() {
        Spinner spinnerOccupation = (Spinner) findViewById(R.id.spinner_setting_manabi_id_edit_occupation);

        // 高校選択「高校」で始まるか
        if (spinnerOccupation.getSelectedItem().toString().startsWith("高校")) {
            findViewById(R.id.layout_setting_manabi_id_edit_highschool).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_setting_manabi_id_edit_highschool).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){

            case REQUEST_EDIT_HIGHSCHOOL:
                // Any result other than cancel is read as a pick and its code and name extras are
                // taken; a cancel clears the current pick instead of keeping it.
                if (resultCode != RESULT_CANCELED) {
                    Bundle extra = data.getExtras();
                    selectHighSchool(extra.getString("paramaSelectedCode"), extra.getString("paramaSelectedName"));

                } else {
                    selectHighSchool(null, null);
                }
                break;
            case REQUEST_CONFIRM:
                // A cancel from confirmation leaves this form open for more edits; any other
                // result closes it with RESULT_OK.
                if (resultCode != RESULT_CANCELED) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both records the pick and rebuilds the spinner with a single item, the chosen name or the
     * blank placeholder, so the spinner only displays the choice and the fields hold the value
     * register reads.
     */
    private void selectHighSchool(String code, String name) {

        List<String> highSchoolList = new ArrayList<String>();

        // spinnerに値があるかどうかで戻った時の処理を分ける
        if (code != null) {
            highSchoolList.add(name);

            // 選択内容保持
            selectedHighSchoolCode = code;
            selectedHighSchoolName = name;

        } else {
            highSchoolList.add(getString(R.string.manabi_id_edit_spinner_blank));

            // 選択内容破棄
            selectedHighSchoolCode = null;
            selectedHighSchoolName = null;
        }

        // 高校Spinner
        Spinner spinnerHighSchool = (Spinner) findViewById(R.id.spinner_setting_manabi_id_edit_highschool);
        ArrayAdapter<String> spinnerHighSchoolrrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, highSchoolList);
        spinnerHighSchool.setAdapter(spinnerHighSchoolrrayAdapter);
    }

    @Override
    public TabMenuType getTabMenuType(){
        return TabMenuType.SETTING;
    }
}
