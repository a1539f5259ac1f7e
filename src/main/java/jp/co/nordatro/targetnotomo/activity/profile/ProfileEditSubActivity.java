/*
 * Lets the user edit a single profile field, using an input chosen by the ParamType passed in the
 * Intent. The caller also supplies a title, a starting value and extra values. onCreate reads the
 * mode into the param field, shows and fills the matching widget, and keeps any school or master
 * lists it loads. setting() later switches on the same mode, reads that widget back, checks it and
 * returns the result with setResult(RESULT_OK) before finishing. The title-bar listener and the
 * back button both call setting(), so leaving the screen is how the value is saved. When a check
 * fails, setting() shows an error view and returns without finishing, so the user stays on the
 * screen.
 */
package jp.co.nordatro.targetnotomo.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.dto.MasterDto;
import jp.co.nordatro.targetnotomo.db.entity.HighSchoolEntity;
import jp.co.nordatro.targetnotomo.db.entity.UniversityEntity;
import jp.co.nordatro.targetnotomo.enums.Gender;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.AutoCompleteUtil;
import jp.co.nordatro.targetnotomo.util.SpinnerUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;

/**
 * プロフィール編集画面のサブActivity
 */
public class ProfileEditSubActivity extends AbstractCustomActivity {

    /** パラメータの種類        選択 */
    public static final String KEY_PARAM_TYPE = "paramType";

    /** パラメータのタイトル    編集画面のタイトルの文字列 */
    public static final String KEY_PARAM_TITLE = "paramTitle";

    /** パラメータのデフォルト値（文字列）   テキストエディット等の場合に編集前の文字を設定する */
    public static final String KEY_PARAM_VALUE = "paramValue";

    /** 汎用パラメータ１ */
    public static final String KEY_PARAM_EXTRA1 = "paramExtra1";

    /** 汎用パラメータ２        項目選択の場合に選択済みの項目のリスト上の位置を設定する場合に指定する。（デフォルト値：0） */
    public static final String KEY_PARAM_EXTRA2 = "paramExtra2";

    /** パラメータの種類 */
    public enum ParamType {
        /** 単純な文字を記載するテキストエディットを表示する */
        TEXT,
        /** 選択肢をカスタムして表示する */
        CHOISE,
        /** 項目選択を表示する */
        ITEM,
        /**
         * This mode and the next two reuse the same spinner view as ITEM. Instead of querying the
         * master data, they fill it through the matching SpinnerUtil setup, passing the preset
         * string from KEY_PARAM_EXTRA1.
         */
        ITEM_GRADE,
        ITEM_GOAL,
        ITEM_GOALSCORE,
        /**
         * University autocomplete. On success the result carries the matched university's dcode in
         * KEY_PARAM_EXTRA1 and its name in KEY_PARAM_VALUE.
         */
        AUTO,
        /**
         * High school autocomplete. It returns the matched school's high_school_id, turned into a
         * String, in KEY_PARAM_EXTRA1 and its name in KEY_PARAM_VALUE.
         */
        AUTO_FOR_HIGH_SCHOOL;
    }

    /**
     * Set once in onCreate from KEY_PARAM_TYPE and switched on again in setting(). The caller must
     * pass the extra, because both switches use it without checking for null.
     */
    private ParamType param;

    /** 大学マスタ */
    private List<UniversityEntity> universities;

    /** 高校マスタ */
    private List<HighSchoolEntity> highSchools;

    /** マスタデータ */
    private List<MasterDto> masters;

    /*
     ****************************
     * 画面共通処理
     ****************************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first because it sets isReboot and provides dbHelper, and both are
        // used below.
        super.onCreate(savedInstanceState);

        // When the base class reports isReboot, no layout or widget setup happens and param keeps
        // its previous value.
        if (isReboot) {
            return;
        }

        // Every mode shares this one layout. Each case below makes only its own widget VISIBLE.
        setContentView(R.layout.activity_profile_edit_sub);

        Intent intent = getIntent();

        /** 選択状態の種類 */
        param = (ParamType) intent.getSerializableExtra(KEY_PARAM_TYPE);
        /** 選択状態のタイトル */
        String title = intent.getStringExtra(KEY_PARAM_TITLE);

        // タイトルの設定
        naviSetting(title, new View.OnClickListener() {

            // Tapping the title bar's control saves in the same way as the back button. It runs
            // the checks and returns a result only when they pass.
            @Override
            public void onClick(View v) {

                // setting() may return without finishing, and then the screen stays open with an
                // error shown.
                setting();
            }
        });

        // 現在の情報を取得
        // 選択状態のデフォルト値
        String dfValue = intent.getStringExtra(KEY_PARAM_VALUE);

        // Each case shows one input and fills it from the Intent. setting() must read the same
        // view ids back for the same mode.
        switch (param) {
        case TEXT:
            // テキストエディットの表示
            EditText editText = (EditText) findViewById(R.id.editText_profile_edit_sub_text);
            // The starting value from KEY_PARAM_VALUE becomes the editable text.
            editText.setText(dfValue);
            // The title doubles as the hint, so an emptied field still says what belongs there.
            editText.setHint(intent.getStringExtra(KEY_PARAM_TITLE));
            editText.setVisibility(View.VISIBLE);
            // Focus goes to the field so the user can start typing straight away.
            editText.requestFocus();

            // テキストの変更を監視
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // NOP
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // NOP
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Both error marks are hidden only when text is present. Deleting down to
                    // empty leaves them as they are, and the next setting() call shows the
                    // required mark again.
                    if (s.length() != 0) {
                        findViewById(R.id.imageView_profile_edit_sub_error_required).setVisibility(View.INVISIBLE);

                        findViewById(R.id.layout_profile_edit_sub_error_message_taboo).setVisibility(View.INVISIBLE);
                    }
                }
            });

            break;

        // Three check rows act like a radio group that can also be left with nothing picked.
        case CHOISE:
            // xmlの可視化
            findViewById(R.id.layout_profile_edit_sub_choice).setVisibility(View.VISIBLE);

            // 選択状態の設定
            // 項目Enum
            final Gender gender = Gender.findByValue(dfValue);

            // The check views are final so the click listeners below can capture them.
            final CheckedTextView maleChecked = (CheckedTextView) findViewById(R.id.checkedTextView_profile_edit_sub_male);
            final CheckedTextView femaleChecked = (CheckedTextView) findViewById(R.id.checkedTextView_profile_edit_sub_female);
            final CheckedTextView notChoiceChecked = (CheckedTextView) findViewById(R.id.checkedTextView_profile_edit_sub_not_choice);

            // The starting value selects which single check is both shown and checked. For
            // example, a value that Gender.findByValue maps to FEMALE leaves only femaleChecked
            // visible and checked. Any other Gender leaves all three clear, and setting() then
            // reports Gender.NONE's value.
            if (gender.equals(Gender.MALE)) {
                // 男
                // チェック表示
                maleChecked.setVisibility(View.VISIBLE);
                // Visibility always follows the checked state, so a check mark is never drawn for
                // an unchecked row.
                maleChecked.setChecked(true);
                femaleChecked.setVisibility(View.INVISIBLE);
                femaleChecked.setChecked(false);
                notChoiceChecked.setVisibility(View.INVISIBLE);
                notChoiceChecked.setChecked(false);
            } else if (gender.equals(Gender.FEMALE)) {
                // 女
                // チェック表示
                maleChecked.setVisibility(View.INVISIBLE);
                maleChecked.setChecked(false);
                femaleChecked.setVisibility(View.VISIBLE);
                femaleChecked.setChecked(true);
                notChoiceChecked.setVisibility(View.INVISIBLE);
                notChoiceChecked.setChecked(false);
            } else if (gender.equals(Gender.NOT_CHOICE)) {
                // 選択無し
                // チェック表示
                maleChecked.setVisibility(View.INVISIBLE);
                maleChecked.setChecked(false);
                femaleChecked.setVisibility(View.INVISIBLE);
                femaleChecked.setChecked(false);
                notChoiceChecked.setVisibility(View.VISIBLE);
                notChoiceChecked.setChecked(true);
            } else {
                // その他
                // チェック表示
                maleChecked.setVisibility(View.INVISIBLE);
                // Clearing all three here is the state that setting() turns into Gender.NONE.
                maleChecked.setChecked(false);
                femaleChecked.setVisibility(View.INVISIBLE);
                femaleChecked.setChecked(false);
                notChoiceChecked.setVisibility(View.INVISIBLE);
                notChoiceChecked.setChecked(false);
            }

            ((TextView) findViewById(R.id.textView_profile_edit_sub_male)).setOnClickListener(new View.OnClickListener() {

                /* (非 Javadoc)
                 * @see android.view.View.OnClickListener#onClick(android.view.View)
                 */
                @Override
                public void onClick(View v) {
                    // チェック状態の変更
                    maleChecked.setChecked(!maleChecked.isChecked());

                    // Tapping an option toggles it, so tapping the one already picked clears it
                    // and leaves nothing selected.
                    if (maleChecked.isChecked()) {
                        maleChecked.setVisibility(View.VISIBLE);
                    } else {
                        maleChecked.setVisibility(View.INVISIBLE);
                    }
                    // The other two rows are cleared so that at most one option is ever checked.
                    femaleChecked.setVisibility(View.INVISIBLE);
                    femaleChecked.setChecked(false);
                    notChoiceChecked.setVisibility(View.INVISIBLE);
                    notChoiceChecked.setChecked(false);

                }
            });

            ((TextView) findViewById(R.id.textView_profile_edit_sub_female))
            .setOnClickListener(new View.OnClickListener() {

                /* (非 Javadoc)
                 * @see android.view.View.OnClickListener#onClick(android.view.View)
                 */
                @Override
                public void onClick(View v) {
                    // チェック状態の変更
                    maleChecked.setVisibility(View.INVISIBLE);
                    // The other rows are cleared before toggling. The toggle below touches only
                    // femaleChecked, so this order does not change the result.
                    maleChecked.setChecked(false);
                    notChoiceChecked.setVisibility(View.INVISIBLE);
                    notChoiceChecked.setChecked(false);

                    // As with the male row, a second tap on a checked female row clears it.
                    femaleChecked.setChecked(!femaleChecked.isChecked());
                    if (femaleChecked.isChecked()) {
                        femaleChecked.setVisibility(View.VISIBLE);
                    } else {
                        femaleChecked.setVisibility(View.INVISIBLE);
                    }
                }
            });

            ((TextView) findViewById(R.id.textView_profile_edit_sub_not_choice))
            .setOnClickListener(new View.OnClickListener() {

                /* (非 Javadoc)
                 * @see android.view.View.OnClickListener#onClick(android.view.View)
                 */
                @Override
                public void onClick(View v) {
                    // チェック状態の変更
                    maleChecked.setVisibility(View.INVISIBLE);
                    // Clearing the other two rows keeps the at-most-one rule before the no-choice
                    // row toggles.
                    maleChecked.setChecked(false);
                    femaleChecked.setVisibility(View.INVISIBLE);
                    femaleChecked.setChecked(false);

                    // Toggling lets a second tap on the no-choice row leave all three unchecked.
                    notChoiceChecked.setChecked(!notChoiceChecked.isChecked());
                    if (notChoiceChecked.isChecked()) {
                        notChoiceChecked.setVisibility(View.VISIBLE);
                    } else {
                        notChoiceChecked.setVisibility(View.INVISIBLE);
                    }
                }
            });

            break;

        // KEY_PARAM_EXTRA1 names the master data set to load. KEY_PARAM_EXTRA2 gives the starting
        // spinner position, which defaults to 0.
        case ITEM:
            // xmlの可視化
            Spinner spinner = (Spinner) findViewById(R.id.spinner_profile_edit_sub_item);

            // マスタ検索
            masters = dbHelper.getMasterData(intent.getStringExtra(KEY_PARAM_EXTRA1));

            // The adapter has to be in place before setSelection below, or there is no item at
            // that position to select.
            SpinnerUtil.setupView(this, masters, getString(R.string.label_still_setting), spinner);
            spinner.setVisibility(View.VISIBLE);

            // 選択位置の設定
            spinner.setSelection(intent.getIntExtra(KEY_PARAM_EXTRA2, 0));

            // The spinner gets focus so it is the active control when the screen opens.
            spinner.requestFocus();
            break;

        // 学年（初期表示は文字列で渡ってくる）
        case ITEM_GRADE:
            // xmlの可視化
            Spinner spinnerGrade = (Spinner) findViewById(R.id.spinner_profile_edit_sub_item);

            // For grade, KEY_PARAM_EXTRA1 carries a preset string rather than a master key. It
            // goes to SpinnerUtil.setGrade together with the flag and the null argument shown.
            String dfGradeValue = intent.getStringExtra(KEY_PARAM_EXTRA1);
            // The spinner gets its grade entries here, before the position from KEY_PARAM_EXTRA2
            // is applied below.
            SpinnerUtil.setGrade(this, spinnerGrade, false, dfGradeValue, null);

            spinnerGrade.setVisibility(View.VISIBLE);

            // 選択位置の設定
            spinnerGrade.setSelection(intent.getIntExtra(KEY_PARAM_EXTRA2, 0));

            spinnerGrade.requestFocus();
            break;

        // 目的（初期表示は文字列で渡ってくる）
        case ITEM_GOAL:
            // xmlの可視化
            Spinner spinnerGoal = (Spinner) findViewById(R.id.spinner_profile_edit_sub_item);
            // The goal entries are loaded with the preset from KEY_PARAM_EXTRA1 before the saved
            // position is selected.
            SpinnerUtil.setGoal(this, spinnerGoal, false, intent.getStringExtra(KEY_PARAM_EXTRA1), null);

            spinnerGoal.setVisibility(View.VISIBLE);

            // 選択位置の設定
            spinnerGoal.setSelection(intent.getIntExtra(KEY_PARAM_EXTRA2, 0));

            spinnerGoal.requestFocus();
            break;
        // 目的スコア（初期表示は文字列で渡ってくる）
        case ITEM_GOALSCORE:
            // xmlの可視化
            Spinner spinnerGoalScore = (Spinner) findViewById(R.id.spinner_profile_edit_sub_item);
            // Unlike setGrade and setGoal, setGoalScore takes no trailing argument.
            SpinnerUtil.setGoalScore(this, spinnerGoalScore, false, intent.getStringExtra(KEY_PARAM_EXTRA1));

            spinnerGoalScore.setVisibility(View.VISIBLE);

            // 選択位置の設定
            spinnerGoalScore.setSelection(intent.getIntExtra(KEY_PARAM_EXTRA2, 0));

            spinnerGoalScore.requestFocus();
            break;

        // The university list is kept in a field because setting() searches that same list to turn
        // the typed text into a record.
        case AUTO:
            AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autocomplete_profile_edit_sub_auto);

            // The whole list is loaded up front, and the autocomplete suggests from it.
            universities = dbHelper.getUniversityList();

            // オートコンプリートの設定
            AutoCompleteUtil.setupSchoolEdit(this, autoCompleteTextView, universities);

            // テキストの設定
            autoCompleteTextView.setText(dfValue == null ? "" : dfValue);
            // The title is reused as the hint, as in TEXT mode.
            autoCompleteTextView.setHint(intent.getStringExtra(KEY_PARAM_TITLE));
            autoCompleteTextView.setVisibility(View.VISIBLE);
            autoCompleteTextView.requestFocus();

            // Any edit, even one that empties the field, hides the no-match message that setting()
            // shows for unknown names.
            autoCompleteTextView.addTextChangedListener(new TextWatcher() {

                /*
                 * (非 Javadoc)
                 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
                 */
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // NOP
                }

                /*
                 * (非 Javadoc)
                 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
                 */
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 注意メッセージを消す
                    findViewById(R.id.layout_profile_edit_sub_error_message).setVisibility(View.INVISIBLE);
                }

                /*
                 * (非 Javadoc)
                 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
                 */
                @Override
                public void afterTextChanged(Editable s) {
                    // NOP
                }
            });

            // Nothing is matched here. The text is checked against universities only when
            // setting() runs.
            break;

        // Works like AUTO, but with the high school list and AutoCompleteUtil's high school setup
        // and search.
        case AUTO_FOR_HIGH_SCHOOL:
            AutoCompleteTextView autoCompleteTextViewHighSchool = (AutoCompleteTextView) findViewById(R.id.autocomplete_profile_edit_sub_auto);

            // 検索対象の高校のリストを取得
            highSchools = dbHelper.getHighSchoolList();

            // オートコンプリートの設定
            AutoCompleteUtil.setupHighSchoolEdit(this, autoCompleteTextViewHighSchool, highSchools);

            // テキストの設定
            autoCompleteTextViewHighSchool.setText(dfValue == null ? "" : dfValue);
            autoCompleteTextViewHighSchool.setHint(intent.getStringExtra(KEY_PARAM_TITLE));
            autoCompleteTextViewHighSchool.setVisibility(View.VISIBLE);
            autoCompleteTextViewHighSchool.requestFocus();

            // Editing the text hides the no-match message, just as in AUTO mode.
            autoCompleteTextViewHighSchool.addTextChangedListener(new TextWatcher() {

                /*
                 * (非 Javadoc)
                 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
                 */
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // NOP
                }

                /*
                 * (非 Javadoc)
                 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
                 */
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 注意メッセージを消す
                    findViewById(R.id.layout_profile_edit_sub_error_message).setVisibility(View.INVISIBLE);
                }

                /*
                 * (非 Javadoc)
                 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
                 */
                @Override
                public void afterTextChanged(Editable s) {
                    // NOP
                }
            });

            break;

        // An unhandled mode shows no widget. setting() then returns RESULT_OK with an empty
        // bundle.
        default:
            break;
        }
    }

    /*
     * (非 Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {

        // The base back behaviour is not called. The screen closes only through setting(), so
        // invalid input keeps the user here with an error visible.
        setting();
    }

    /**
     * モード毎の値設定
     */
    private void setting() {

        // The result Intent carries only the bundle filled in for the current mode.
        Intent i = new Intent();

        Bundle bundle = new Bundle();

        // Every case either fills the bundle and breaks out to finish, or shows an error and
        // returns with the screen still open.
        switch (param) {
        case TEXT:
            // The current text is read from the same EditText that onCreate filled.
            final String text = ((EditText) findViewById(R.id.editText_profile_edit_sub_text)).getText().toString();

            // Empty input shows the required mark, which the TextWatcher hides again once text is
            // entered.
            if (text == null || text.length() == 0) {
                findViewById(R.id.imageView_profile_edit_sub_error_required).setVisibility(View.VISIBLE);
                return;
            }

            // テキストに関するチェックの実施
            if (!TextUtil.isInputableText(text)) {
                // Text that TextUtil.isInputableText rejects is refused, and a separate message
                // view is shown for that case.
                findViewById(R.id.layout_profile_edit_sub_error_message_taboo).setVisibility(View.VISIBLE);
                return;
            }

            // Only KEY_PARAM_VALUE is set in TEXT mode.
            bundle.putString(KEY_PARAM_VALUE, text);

            break;

        case CHOISE:
            // 選択状態から選択肢を求める
            final CheckedTextView maleChecked = (CheckedTextView) findViewById(R.id.checkedTextView_profile_edit_sub_male);
            final CheckedTextView femaleChecked = (CheckedTextView) findViewById(R.id.checkedTextView_profile_edit_sub_female);
            final CheckedTextView notChoiceChecked = (CheckedTextView) findViewById(R.id.checkedTextView_profile_edit_sub_not_choice);

            // The returned value is the shown label text of the checked row, not a Gender value.
            // Only the nothing-checked case returns Gender.NONE.getValue().
            if (maleChecked.isChecked()) {
                // 男
                bundle.putString(KEY_PARAM_VALUE, ((TextView) findViewById(R.id.textView_profile_edit_sub_male))
                        .getText().toString());
            } else if (femaleChecked.isChecked()) {
                // 女
                bundle.putString(KEY_PARAM_VALUE, ((TextView) findViewById(R.id.textView_profile_edit_sub_female))
                        .getText().toString());
            } else if (notChoiceChecked.isChecked()) {
                // 選択無し
                bundle.putString(KEY_PARAM_VALUE, ((TextView) findViewById(R.id.textView_profile_edit_sub_not_choice))
                        .getText().toString());
            } else {
                // その他
                bundle.putString(KEY_PARAM_VALUE, Gender.NONE.getValue());
            }

            break;

        case ITEM:
            final Spinner spinner = (Spinner) findViewById(R.id.spinner_profile_edit_sub_item);

            // Returns both the item's text and its position. The position comes back under
            // KEY_PARAM_EXTRA1, even though it was passed in under KEY_PARAM_EXTRA2.
            bundle.putString(KEY_PARAM_VALUE, spinner.getSelectedItem().toString());
            bundle.putInt(KEY_PARAM_EXTRA1, spinner.getSelectedItemPosition()); // 選択位置を渡す

            break;

        // 学年（初期表示は文字列で渡ってくる）
        case ITEM_GRADE:
            final Spinner spinnerGrade = (Spinner) findViewById(R.id.spinner_profile_edit_sub_item);

            bundle.putString(KEY_PARAM_VALUE, spinnerGrade.getSelectedItem().toString());
            // Same result layout as ITEM: the text in KEY_PARAM_VALUE and the position as an int
            // in KEY_PARAM_EXTRA1.
            bundle.putInt(KEY_PARAM_EXTRA1, spinnerGrade.getSelectedItemPosition()); // 選択位置を渡す
            break;

        // 目的（初期表示は文字列で渡ってくる）
        case ITEM_GOAL:
            final Spinner spinnerGoal = (Spinner) findViewById(R.id.spinner_profile_edit_sub_item);

            bundle.putString(KEY_PARAM_VALUE, spinnerGoal.getSelectedItem().toString());
            // Same result layout as ITEM, so the caller can read every spinner mode the same way.
            bundle.putInt(KEY_PARAM_EXTRA1, spinnerGoal.getSelectedItemPosition()); // 選択位置を渡す
            break;

        // 目的スコア（初期表示は文字列で渡ってくる）
        case ITEM_GOALSCORE:
            final Spinner spinnerGoalScore = (Spinner) findViewById(R.id.spinner_profile_edit_sub_item);

            bundle.putString(KEY_PARAM_VALUE, spinnerGoalScore.getSelectedItem().toString());
            // The score spinner returns its text and position, like the other spinner modes.
            bundle.putInt(KEY_PARAM_EXTRA1, spinnerGoalScore.getSelectedItemPosition()); // 選択位置を渡す
            break;

        case AUTO:
            AutoCompleteTextView autoTextView = (AutoCompleteTextView) findViewById(R.id.autocomplete_profile_edit_sub_auto);

            String autoText = autoTextView.getText().toString();

            // An empty field counts as clearing the choice. It returns a null code and the
            // label_still_setting string as the value.
            if (autoText == null || autoText.length() == 0) {
                // 未設定
                bundle.putString(KEY_PARAM_EXTRA1, null);
                bundle.putString(KEY_PARAM_VALUE, getString(R.string.label_still_setting));

            } else {
                // Searches the list loaded in onCreate. A null result means the typed text matched
                // no university.
                final UniversityEntity university = AutoCompleteUtil.searchUniversity(universities, autoText);

                if (university == null) {
                    // Shows the no-match message and stays open. The TextWatcher hides it again on
                    // the next edit.
                    findViewById(R.id.layout_profile_edit_sub_error_message).setVisibility(View.VISIBLE);
                    return;
                }

                // The caller gets both the code and the name, so the shown text can differ from
                // what was typed.
                bundle.putString(KEY_PARAM_EXTRA1, university.dcode);
                bundle.putString(KEY_PARAM_VALUE, university.name);
            }

            break;

        case AUTO_FOR_HIGH_SCHOOL:
            AutoCompleteTextView autoTextViewHighSchool = (AutoCompleteTextView) findViewById(R.id.autocomplete_profile_edit_sub_auto);

            String hsAutoText = autoTextViewHighSchool.getText().toString();

            if (hsAutoText == null || hsAutoText.length() == 0) {
                // 未設定
                bundle.putString(KEY_PARAM_EXTRA1, null);
                bundle.putString(KEY_PARAM_VALUE, getString(R.string.label_still_setting));

            } else {

                // Searches the highSchools list loaded in onCreate. A null result means no school
                // matched the text.
                HighSchoolEntity highSchool = AutoCompleteUtil.searchHighSchool(highSchools, hsAutoText);

                if (highSchool == null) {
                    // An unmatched name keeps the screen open and shows the same message view used
                    // in AUTO mode.
                    findViewById(R.id.layout_profile_edit_sub_error_message).setVisibility(View.VISIBLE);
                    return;
                }

                // The id is turned into a String, so KEY_PARAM_EXTRA1 is a String in both
                // autocomplete modes.
                bundle.putString(KEY_PARAM_EXTRA1, String.valueOf(highSchool.high_school_id));
                bundle.putString(KEY_PARAM_VALUE, highSchool.name);
            }

            break;

        default:
            break;
        }

        // All returned values travel as extras on this Intent.
        i.putExtras(bundle);

        // Every path that reaches this point reports RESULT_OK. Failed checks have already
        // returned above.
        setResult(RESULT_OK, i);
        // Finishing sends the result back to the calling activity.
        finish();
    }

    /*
     ****************************
     * publicメソッド
     ****************************
     */

    @Override
    public TabMenuType getTabMenuType() {
        // Tells the base class this screen belongs to the profile tab.
        return TabMenuType.PROFILE;
    }

}
