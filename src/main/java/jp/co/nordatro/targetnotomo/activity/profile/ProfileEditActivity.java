/*
 * Drives a profile editing screen that starts from the profile held in app.userprofile. Every row
 * shows the current value, and every row except nickname also has a switch for whether that item
 * is public. Tapping a row opens ProfileEditSubActivity with its own request code, and
 * onActivityResult writes the chosen label back into the row and the chosen id, code or index into
 * a working field. The register button builds an ApiUpdateRequest from the switches, the nickname
 * and gender labels and the working fields, then sends it through doApiSend. When the call
 * completes, the server's profile replaces app.userprofile, is saved, and the screen finishes with
 * RESULT_OK.
 */
package jp.co.nordatro.targetnotomo.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.profile.ProfileEditSubActivity.ParamType;
import jp.co.nordatro.targetnotomo.db.dto.MasterDto;
import jp.co.nordatro.targetnotomo.db.entity.HighSchoolEntity;
import jp.co.nordatro.targetnotomo.db.entity.UniversityEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.Gender;
import jp.co.nordatro.targetnotomo.enums.Goal;
import jp.co.nordatro.targetnotomo.enums.GoalScore;
import jp.co.nordatro.targetnotomo.enums.Grade;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.Visibility;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface.ApiUpdateRequest;
import jp.co.nordatro.targetnotomo.server.ServerInterface.ApiUpdateResponse;
import jp.co.nordatro.targetnotomo.server.ServerInterface.UserProfileRequest;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * Screen for editing the user profile; its working fields are the state shared by onCreate, the
 * row click listeners, onActivityResult and the register listener, and onCreate must seed them
 * before any sub screen is opened.
 */
public class ProfileEditActivity extends AbstractCustomActivity {

    /**
     * Each sub screen launch uses its own request code so that onActivityResult can tell which row
     * a returned value belongs to; the ten codes must stay distinct.
     */
    private final static int REQUEST_CODE_NICKNAME = 1000;

    private final static int REQUEST_CODE_GENDER = 1001;

    private final static int REQUEST_CODE_PREFECTURE = 1002;

    private final static int REQUEST_CODE_GRADE = 1003;

    private final static int REQUEST_CODE_COURSETYPE = 1004;

    /**
     * First and second choice schools open the same AUTO sub screen, so this code and
     * REQUEST_CODE_SCHOOL2 are the only thing that tells their results apart.
     */
    private final static int REQUEST_CODE_SCHOOL1 = 1005;

    private final static int REQUEST_CODE_SCHOOL2 = 1006;

    /**
     * High school uses its own AUTO_FOR_HIGH_SCHOOL sub screen; its result carries the school id
     * as a string in paramExtra1.
     */
    private final static int REQUEST_CODE_HIGH_SCHOOL = 1007;

    private final static int REQUEST_CODE_GOAL = 1008;

    private final static int REQUEST_CODE_GOALSCORE = 1009;

    /**
     * High school id being edited: seeded from the profile (may be null) and set to 0 when the sub
     * screen returns an empty id; null or 0 both mean unset when the sub screen is reopened.
     */
    private Integer workingHighSchoolId;

    /**
     * Prefecture value being edited: seeded straight from the profile, sent to the sub screen as
     * paramExtra2, replaced by the returned paramExtra1, and sent to the server unchanged.
     */
    private int workingPrefectureIdx;

    /**
     * One-based grade index where 0 means unset; it is the enum index plus one, so decoding
     * subtracts one again before calling Grade.findByIndex.
     */
    private int workingGradeIdx;

    /**
     * Course type value, handled the same way as workingPrefectureIdx: used as is in extras and in
     * the request.
     */
    private int workingCourseTypeIdx;

    /**
     * University code of the first choice school; null or empty both mean unset, and null is sent
     * as an empty string.
     */
    private String workingSchool1;

    /**
     * University code of the second choice school; moved into the first slot on register when the
     * first slot is unset.
     */
    private String workingSchool2;

    /**
     * One-based learning goal index, 0 meaning unset, with the same plus one and minus one
     * convention as workingGradeIdx.
     */
    private int workingGoalIdx;

    /**
     * One-based target score index, 0 meaning unset, decoded through GoalScore.findByIndex on
     * register.
     */
    private int workingGoalScoreIdx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited isReboot flag is set, nothing below runs: no layout is set, no
        // listener is attached, and every working field keeps its Java default.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_profile_edit);

        /* ナビゲーション */
        naviSetting(R.string.profile_edit_navi, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the navigation button reports RESULT_CANCELED, and nothing is
                // sent to the server.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        /* ニックネーム */
        final TextView nicknameText = (TextView) findViewById(R.id.textView_profile_edit_nickname);
        // Nickname has no working field; the label itself holds the edited value and is read
        // directly when registering.
        nicknameText.setText(app.userprofile.nickname);

        ImageView nicknameImage = (ImageView) findViewById(R.id.imageView_profile_edit_nickname);
        ViewColorUtil.tintForeColorForImageView(nicknameImage, app);

        /* 性別 */
        final TextView genderView = (TextView) findViewById(R.id.textView_profile_edit_gender);
        final Switch genderVisibilityView = (Switch) findViewById(R.id.toggleButton_profile_edit_gendar);

        // The gender row shows the enum's display text, and register turns that text back into a
        // code with Gender.findByValue, so the label must always hold a text that findByValue
        // recognises.
        genderView.setText(Gender.findByCode(app.userprofile.gender).getValue());
        // A switch is on only when the stored display code maps to Visibility.PUBLIC; any other
        // code shows it off.
        genderVisibilityView.setChecked(Visibility.findByCode(app.userprofile.gender_display).equals(
                Visibility.PUBLIC));

        ImageView genderImage = (ImageView) findViewById(R.id.imageView_profile_edit_gender);
        ViewColorUtil.tintForeColorForImageView(genderImage, app);
        ViewColorUtil.tintForSwitch(genderVisibilityView, app);

        // The listener only re-tints the switch. The checked state is read only when the register
        // button is pressed, so toggling alone saves nothing.
        genderVisibilityView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewColorUtil.tintForSwitch(genderVisibilityView, app);
            }
        });

        /* 都道府県 */
        final TextView prefectureText = (TextView) findViewById(R.id.textView_profile_edit_prefecture);
        final Switch prefectureVisibilityView = (Switch) findViewById(R.id.toggleButton_profile_edit_prefecture);

        // A prefecture value with no master row, such as an unset one, shows the still-setting
        // label instead of a name.
        MasterDto prefectureDto = dbHelper.findPrefecture(app.userprofile.prefecture);
        prefectureText.setText(prefectureDto != null ? prefectureDto.name : getString(R.string.label_still_setting));
        prefectureVisibilityView.setChecked(Visibility.findByCode(app.userprofile.prefecture_display).equals(
                Visibility.PUBLIC));
        // The raw profile value is kept, not a position in a list, and is passed to the sub screen
        // as the current id.
        workingPrefectureIdx = app.userprofile.prefecture;

        ImageView prefectureImage = (ImageView) findViewById(R.id.imageView_profile_edit_prefecture);
        ViewColorUtil.tintForeColorForImageView(prefectureImage, app);
        ViewColorUtil.tintForSwitch(prefectureVisibilityView, app);

        prefectureVisibilityView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewColorUtil.tintForSwitch(prefectureVisibilityView, app);
            }
        });

        /* 学年 */
        final TextView gradeText = (TextView) findViewById(R.id.textView_profile_edit_grade);
        final Switch gradeVisibilityView = (Switch) findViewById(R.id.toggleButton_profile_edit_grade);

        // An unrecognised grade code gives null, which shows the still-setting label and makes the
        // working index 0.
        Grade g = Grade.findByCode(app.userprofile.grade);
        gradeText.setText((g != null) ? g.getValue() : getString(R.string.label_still_setting));
        gradeVisibilityView.setChecked(Visibility.findByCode(app.userprofile.grade_display).equals(Visibility.PUBLIC));
        // Example: a grade whose enum index is 2 is stored as 3; on register 3 - 1 = 2 goes back
        // to Grade.findByIndex, and that grade's code is sent. A null grade is stored as 0 and
        // sent as 0.
        workingGradeIdx = (g == null) ? 0 : g.getIndex() + 1;

        // 学年ボタン
        Button gradeButton = (Button) findViewById(R.id.button_profile_edit_grade);
        gradeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileEditActivity.this, ProfileEditSubActivity.class);
                // The grade sub screen gets no paramValue. It receives the still-setting label and
                // the one-based index instead, and uses them to show the current choice.
                i.putExtra("paramType", ParamType.ITEM_GRADE); // サブ画面のレイアウト用
                i.putExtra("paramTitle",
                        ((TextView) findViewById(R.id.textView_profile_edit_label_grade)).getText().toString()); // サブ画面のタイトル
                i.putExtra("paramExtra1", getString(R.string.label_still_setting)); // 未登録ラベル
                i.putExtra("paramExtra2", workingGradeIdx); // 現在値の表示用のIndex
                startActivityForResult(i, REQUEST_CODE_GRADE);
            }
        });

        ImageView gradeImage = (ImageView) findViewById(R.id.imageView_profile_edit_grade);
        ViewColorUtil.tintForeColorForImageView(gradeImage, app);
        ViewColorUtil.tintForSwitch(gradeVisibilityView, app);

        gradeVisibilityView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewColorUtil.tintForSwitch(gradeVisibilityView, app);
            }
        });

        /* 高校 */
        final TextView highSchoolText = (TextView) findViewById(R.id.textView_profile_edit_high_school);
        final Switch highSchoolVisibilityView = (Switch) findViewById(R.id.toggleButton_profile_edit_high_school);

        // The high school label falls back to the still-setting text when no row matches the
        // stored id, null included.
        HighSchoolEntity hs = dbHelper.findHighSchoolById(app.userprofile.high_school_id);
        highSchoolText.setText(hs != null ? hs.name : getString(R.string.label_still_setting)); // ラベル
        highSchoolVisibilityView.setChecked(Visibility.findByCode(app.userprofile.high_school_display).equals(
                Visibility.PUBLIC)); // 公開フラグ
        // Copied as is, so a null id from the profile stays null until the sub screen returns a
        // value.
        workingHighSchoolId = app.userprofile.high_school_id;

        ImageView highSchoolImage = (ImageView) findViewById(R.id.imageView_profile_edit_high_school);
        ViewColorUtil.tintForeColorForImageView(highSchoolImage, app);
        ViewColorUtil.tintForSwitch(highSchoolVisibilityView, app);

        highSchoolVisibilityView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewColorUtil.tintForSwitch(highSchoolVisibilityView, app);
            }
        });

        /* コース種別 */
        final TextView coursetypeText = (TextView) findViewById(R.id.textView_profile_edit_coursetype);
        final Switch coursetypeVisibilityView = (Switch) findViewById(R.id.toggleButton_profile_edit_coursetype);

        // Course type is looked up in its master table the same way as prefecture, falling back to
        // the still-setting label.
        MasterDto dto = dbHelper.findCourseType(app.userprofile.course_type);
        coursetypeText.setText(dto != null ? dto.name : getString(R.string.label_still_setting));
        coursetypeVisibilityView.setChecked(Visibility.findByCode(app.userprofile.course_type_display).equals(
                Visibility.PUBLIC));
        // The raw course type value is kept as the current id for the sub screen and for the
        // request.
        workingCourseTypeIdx = app.userprofile.course_type;

        ImageView coursetypeImage = (ImageView) findViewById(R.id.imageView_profile_edit_coursetype);
        ViewColorUtil.tintForeColorForImageView(coursetypeImage, app);
        ViewColorUtil.tintForSwitch(coursetypeVisibilityView, app);

        coursetypeVisibilityView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewColorUtil.tintForSwitch(coursetypeVisibilityView, app);
            }
        });

        /* 第1志望校 */
        final TextView school1Text = (TextView) findViewById(R.id.textView_profile_edit_school1);
        final Switch school1VisibilityView = (Switch) findViewById(R.id.toggleButton_profile_edit_school1);

        // A code with no matching university shows the still-setting label; the code itself is
        // kept in workingSchool1 whether or not it matched.
        UniversityEntity u1 = dbHelper.findUniversityByDCode(app.userprofile.applied_dcode1);
        school1Text.setText(u1 != null ? u1.name : getString(R.string.label_still_setting));
        school1VisibilityView.setChecked(Visibility.findByCode(app.userprofile.applied_dcode1_display).equals(
                Visibility.PUBLIC));
        workingSchool1 = app.userprofile.applied_dcode1;

        ImageView school1Image = (ImageView) findViewById(R.id.imageView_profile_edit_school1);
        ViewColorUtil.tintForeColorForImageView(school1Image, app);
        ViewColorUtil.tintForSwitch(school1VisibilityView, app);

        school1VisibilityView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewColorUtil.tintForSwitch(school1VisibilityView, app);
            }
        });

        /* 第2志望校 */
        final TextView school2Text = (TextView) findViewById(R.id.textView_profile_edit_school2);
        final Switch school2VisibilityView = (Switch) findViewById(R.id.toggleButton_profile_edit_school2);

        // Same lookup as the first choice school, applied to the second code and its display flag.
        UniversityEntity u2 = dbHelper.findUniversityByDCode(app.userprofile.applied_dcode2);
        school2Text.setText(u2 != null ? u2.name : getString(R.string.label_still_setting));
        school2VisibilityView.setChecked(Visibility.findByCode(app.userprofile.applied_dcode2_display).equals(
                Visibility.PUBLIC));
        workingSchool2 = app.userprofile.applied_dcode2;

        ImageView school2Image = (ImageView) findViewById(R.id.imageView_profile_edit_school2);
        ViewColorUtil.tintForeColorForImageView(school2Image, app);
        ViewColorUtil.tintForSwitch(school2VisibilityView, app);

        school2VisibilityView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewColorUtil.tintForSwitch(school2VisibilityView, app);
            }
        });

        // ニックネームボタン
        Button nicknameButton = (Button) findViewById(R.id.button_profile_edit_nickname);
        nicknameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileEditActivity.this, ProfileEditSubActivity.class);
                // The text sub screen receives the current nickname as paramValue and returns the
                // edited text under the same key.
                i.putExtra("paramType", ParamType.TEXT);
                i.putExtra("paramTitle", ((TextView) findViewById(R.id.textView_profile_edit_label_nickname)).getText()
                        .toString());
                i.putExtra("paramValue", ((TextView) findViewById(R.id.textView_profile_edit_nickname)).getText()
                        .toString());
                startActivityForResult(i, REQUEST_CODE_NICKNAME);
            }
        });

        // 性別ボタン
        Button genderButton = (Button) findViewById(R.id.button_profile_edit_gender);
        genderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileEditActivity.this, ProfileEditSubActivity.class);
                // Gender is edited as a choice; the current display text is passed, and the
                // returned text becomes the new label.
                i.putExtra("paramType", ParamType.CHOISE);
                i.putExtra("paramTitle", ((TextView) findViewById(R.id.textView_profile_edit_label_gender)).getText()
                        .toString());
                i.putExtra("paramValue", ((TextView) findViewById(R.id.textView_profile_edit_gender)).getText()
                        .toString());
                startActivityForResult(i, REQUEST_CODE_GENDER);
            }
        });

        // 都道府県ボタン
        Button prefectureButton = (Button) findViewById(R.id.button_profile_edit_prefecture);
        prefectureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileEditActivity.this, ProfileEditSubActivity.class);
                i.putExtra("paramType", ParamType.ITEM); // サブ画面のレイアウト用
                i.putExtra("paramTitle",
                        ((TextView) findViewById(R.id.textView_profile_edit_label_prefecture)).getText().toString()); // サブ画面のタイトル
                i.putExtra("paramValue",
                        ((TextView) findViewById(R.id.textView_profile_edit_prefecture)).getText().toString()); // 現在値
                // The item sub screen is told which master table to list and which id is current,
                // so one screen serves both prefecture and course type.
                i.putExtra("paramExtra1", dbHelper.getPrefecturesTableNm());// 抽出対象のテーブル
                i.putExtra("paramExtra2", workingPrefectureIdx);// 抽出対象の現在値Index
                startActivityForResult(i, REQUEST_CODE_PREFECTURE);
            }
        });

        // 高校ボタン
        Button highSchoolButton = (Button) findViewById(R.id.button_profile_edit_high_school);
        highSchoolButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileEditActivity.this, ProfileEditSubActivity.class);
                i.putExtra("paramType", ParamType.AUTO_FOR_HIGH_SCHOOL); // サブ画面のレイアウト用
                i.putExtra("paramTitle",
                        ((TextView) findViewById(R.id.textView_profile_edit_label_high_school)).getText().toString()); // サブ画面のタイトル
                // With no school chosen, an empty string is passed instead of the label, so the
                // sub screen does not start with the still-setting text as its input.
                if (workingHighSchoolId == null || workingHighSchoolId == 0) {
                    i.putExtra("paramValue", "");
                } else {
                    i.putExtra("paramValue",
                            ((TextView) findViewById(R.id.textView_profile_edit_high_school)).getText().toString()); // 現在値
                }
                startActivityForResult(i, REQUEST_CODE_HIGH_SCHOOL);
            }
        });

        // コース種別
        Button coursetypeButton = (Button) findViewById(R.id.button_profile_edit_coursetype);
        coursetypeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileEditActivity.this, ProfileEditSubActivity.class);
                i.putExtra("paramType", ParamType.ITEM); // サブ画面のレイアウト用
                i.putExtra("paramTitle",
                        ((TextView) findViewById(R.id.textView_profile_edit_label_coursetype)).getText().toString()); // サブ画面のタイトル
                i.putExtra("paramValue",
                        ((TextView) findViewById(R.id.textView_profile_edit_coursetype)).getText().toString()); // 現在値
                i.putExtra("paramExtra1", dbHelper.getCourseTypesTableNm());// 抽出対象のテーブル
                i.putExtra("paramExtra2", workingCourseTypeIdx);// 抽出対象の現在値Index
                startActivityForResult(i, REQUEST_CODE_COURSETYPE);
            }
        });

        // 第1志望校ボタン
        Button school1Button = (Button) findViewById(R.id.button_profile_edit_school1);
        school1Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileEditActivity.this, ProfileEditSubActivity.class);
                i.putExtra("paramType", ParamType.AUTO); // サブ画面のレイアウト用
                i.putExtra("paramTitle",
                        ((TextView) findViewById(R.id.textView_profile_edit_label_school1)).getText().toString()); // サブ画面のタイトル
                // A null or empty code means no school is chosen, so the sub screen starts empty;
                // otherwise it starts from the university name shown in the row.
                if (workingSchool1 == null || (workingSchool1 != null && workingSchool1.length() == 0)) {
                    i.putExtra("paramValue", "");
                } else {
                    i.putExtra("paramValue",
                            ((TextView) findViewById(R.id.textView_profile_edit_school1)).getText().toString()); // 現在値
                }
                startActivityForResult(i, REQUEST_CODE_SCHOOL1);
            }
        });

        // 第2志望校ボタン
        Button school2Button = (Button) findViewById(R.id.button_profile_edit_school2);
        school2Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileEditActivity.this, ProfileEditSubActivity.class);
                i.putExtra("paramType", ParamType.AUTO); // サブ画面のレイアウト用
                i.putExtra("paramTitle",
                        ((TextView) findViewById(R.id.textView_profile_edit_label_school2)).getText().toString()); // サブ画面のタイトル
                // Same empty-start rule as the first choice school, based on workingSchool2.
                if (workingSchool2 == null || (workingSchool2 != null && workingSchool2.length() == 0)) {
                    i.putExtra("paramValue", "");
                } else {
                    i.putExtra("paramValue",
                            ((TextView) findViewById(R.id.textView_profile_edit_school2)).getText().toString()); // 現在値
                }
                startActivityForResult(i, REQUEST_CODE_SCHOOL2);
            }
        });

        /* 学習目標 */
        final TextView goalText = (TextView) findViewById(R.id.textView_profile_edit_goal);
        final Switch goalVisibilityView = (Switch) findViewById(R.id.toggleButton_profile_edit_goal);

        // Learning goal follows the grade pattern: display text from the enum, still-setting label
        // on null, and a one-based working index.
        Goal g2 = Goal.findByCode(app.userprofile.learning_goal);
        goalText.setText((g2 != null) ? g2.getValue() : getString(R.string.label_still_setting));
        goalVisibilityView.setChecked(Visibility.findByCode(app.userprofile.learning_goal_display).equals(
                Visibility.PUBLIC));
        // Example: a goal with enum index 0 is stored as 1, so 0 is left free to mean unset;
        // register sends Goal.findByIndex(0)'s code.
        workingGoalIdx = (g2 == null) ? 0 : g2.getIndex() + 1;

        // 学習目標ボタン
        Button goalButton = (Button) findViewById(R.id.button_profile_edit_goal);
        goalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileEditActivity.this, ProfileEditSubActivity.class);
                // Goal and target score each have their own sub screen type, but they pass the
                // same extras as the grade row: the unset label and the one-based index.
                i.putExtra("paramType", ParamType.ITEM_GOAL); // サブ画面のレイアウト用
                i.putExtra("paramTitle",
                        ((TextView) findViewById(R.id.textView_profile_edit_label_goal)).getText().toString()); // サブ画面のタイトル
                i.putExtra("paramExtra1", getString(R.string.label_still_setting)); // 未登録ラベル
                i.putExtra("paramExtra2", workingGoalIdx); // 現在値の表示用のIndex
                startActivityForResult(i, REQUEST_CODE_GOAL);
            }
        });

        ImageView goalImage = (ImageView) findViewById(R.id.imageView_profile_edit_goal);
        ViewColorUtil.tintForeColorForImageView(goalImage, app);
        ViewColorUtil.tintForSwitch(goalVisibilityView, app);

        goalVisibilityView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewColorUtil.tintForSwitch(goalVisibilityView, app);
            }
        });

        /* 目標得点 */
        final TextView goalscoreText = (TextView) findViewById(R.id.textView_profile_edit_goalscore);
        final Switch goalscoreVisibilityView = (Switch) findViewById(R.id.toggleButton_profile_edit_goalscore);

        // Target score uses the same code lookup and one-based index as grade and learning goal.
        GoalScore g3 = GoalScore.findByCode(app.userprofile.target_score);
        goalscoreText.setText((g3 != null) ? g3.getValue() : getString(R.string.label_still_setting));
        goalscoreVisibilityView
                .setChecked(Visibility.findByCode(app.userprofile.target_score_display).equals(Visibility.PUBLIC));
        // Example: a target score with enum index 4 is stored as 5, and register decodes it
        // through GoalScore.findByIndex(4).
        workingGoalScoreIdx = (g3 == null) ? 0 : g3.getIndex() + 1;

        // 目標得点ボタン
        Button goalscoreButton = (Button) findViewById(R.id.button_profile_edit_goalscore);
        goalscoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileEditActivity.this, ProfileEditSubActivity.class);
                i.putExtra("paramType", ParamType.ITEM_GOALSCORE); // サブ画面のレイアウト用
                i.putExtra("paramTitle",
                        ((TextView) findViewById(R.id.textView_profile_edit_label_goalscore)).getText().toString()); // サブ画面のタイトル
                i.putExtra("paramExtra1", getString(R.string.label_still_setting)); // 未登録ラベル
                i.putExtra("paramExtra2", workingGoalScoreIdx); // 現在値の表示用のIndex
                startActivityForResult(i, REQUEST_CODE_GOALSCORE);
            }
        });

        ImageView goalscoreImage = (ImageView) findViewById(R.id.imageView_profile_edit_goalscore);
        ViewColorUtil.tintForeColorForImageView(goalscoreImage, app);
        ViewColorUtil.tintForSwitch(goalscoreVisibilityView, app);

        goalscoreVisibilityView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewColorUtil.tintForSwitch(goalscoreVisibilityView, app);
            }
        });

        /* 登録ボタン */
        Button registButton = (Button) findViewById(R.id.button_profile_edit_regist);
        ViewColorUtil.tintForeColorSub(registButton, app);
        registButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the whole update request from the screen's state at the moment of the
                // tap; values held by sub screens that are still open are not included.
                ApiUpdateRequest r = new ApiUpdateRequest();
                // Common request fields are filled by the inherited setRequestHeader before the
                // profile part is attached.
                setRequestHeader(r);
                r.user_profile = new UserProfileRequest();

                /* 公開フラグ */
                r.user_profile.gender_display = String.valueOf((genderVisibilityView.isChecked()) ? Visibility.PUBLIC
                        .getCode() : Visibility.PRIVATE.getCode());
                // Like the gender flag above it, each flag is the PUBLIC code when its switch is
                // on and the PRIVATE code otherwise, turned into a string for the request.
                r.user_profile.prefecture_display = String
                        .valueOf((prefectureVisibilityView.isChecked()) ? Visibility.PUBLIC.getCode()
                                : Visibility.PRIVATE.getCode());
                r.user_profile.grade_display = String.valueOf((gradeVisibilityView.isChecked()) ? Visibility.PUBLIC
                        .getCode() : Visibility.PRIVATE.getCode());
                r.user_profile.high_school_display = String
                        .valueOf((highSchoolVisibilityView.isChecked()) ? Visibility.PUBLIC.getCode()
                                : Visibility.PRIVATE.getCode());
                r.user_profile.course_type_display = String
                        .valueOf((coursetypeVisibilityView.isChecked()) ? Visibility.PUBLIC.getCode()
                                : Visibility.PRIVATE.getCode());
                r.user_profile.applied_dcode1_display = String
                        .valueOf((school1VisibilityView.isChecked()) ? Visibility.PUBLIC.getCode()
                                : Visibility.PRIVATE.getCode());
                r.user_profile.applied_dcode2_display = String
                        .valueOf((school2VisibilityView.isChecked()) ? Visibility.PUBLIC.getCode()
                                : Visibility.PRIVATE.getCode());
                r.user_profile.learning_goal_display = String.valueOf((goalVisibilityView.isChecked()) ? Visibility.PUBLIC
                        .getCode() : Visibility.PRIVATE.getCode());
                r.user_profile.target_score_display = String
                        .valueOf((goalscoreVisibilityView.isChecked()) ? Visibility.PUBLIC.getCode()
                                : Visibility.PRIVATE.getCode());

                /* 各項目 */
                r.user_profile.nickname = nicknameText.getText().toString();

                // 性別は表示文字列からコードに変換
                Gender gender = Gender.findByValue(genderView.getText().toString());
                // The gender code is sent as a string; the label is the only source, since gender
                // has no working field.
                r.user_profile.gender = String.valueOf(gender.getCode());

                // Prefecture and course type go out as the ids kept from the profile or returned
                // by the sub screens.
                r.user_profile.prefecture = String.valueOf(workingPrefectureIdx);

                r.user_profile.course_type = String.valueOf(workingCourseTypeIdx);

                // The high school id goes out as the string form of the Integer field.
                r.user_profile.high_school_id = String.valueOf(workingHighSchoolId);

                // 志望校は未設定(null)の場合は空文字
                r.user_profile.applied_dcode1 = (workingSchool1 == null) ? "" : workingSchool1;
                // Both school codes are sent as empty strings when unset, which the promotion
                // check below relies on.
                r.user_profile.applied_dcode2 = (workingSchool2 == null) ? "" : workingSchool2;

                // 第1志望校の登録がなく第2志望校が登録されている場合は第1志望校に繰り上げる
                if ((workingSchool1 == null || workingSchool1.length() == 0)
                        && (workingSchool2 != null && workingSchool2.length() != 0)) {
                    // Example: first slot null or "" and second slot holding a code X gives
                    // applied_dcode1 = X and applied_dcode2 = "". When both are set, or only the
                    // first is set, nothing moves.
                    r.user_profile.applied_dcode1 = workingSchool2;
                    r.user_profile.applied_dcode2 = "";
                }

                // 画面の選択Indexは1起算(0は未設定)
                r.user_profile.grade = String.valueOf((Grade.findByIndex(workingGradeIdx - 1) == null) ? 0 : Grade
                        .findByIndex(workingGradeIdx - 1).getCode());

                // 画面の選択Indexは1起算(0は未設定)
                r.user_profile.learning_goal = String
                        .valueOf((Goal.findByIndex(workingGoalIdx - 1) == null) ? 0 : Goal.findByIndex(
                                workingGoalIdx - 1).getCode());

                // 画面の選択Indexは1起算(0は未設定)
                r.user_profile.target_score = String.valueOf((GoalScore
                        .findByIndex(workingGoalScoreIdx - 1) != null) ? GoalScore.findByIndex(
                        workingGoalScoreIdx - 1).getCode() : 0);

                // A new client carries this one request, together with app.uuid.
                ApiClient client = new ApiClient();
                client.setApiUpdateRequest(r, app.uuid);
                // complete is the only path that changes local state: it stores the server's
                // profile rather than the values typed on this screen.
                ApiSendCallback callback = new ApiSendCallback() {
                    @Override
                    public void complete(ApiClient response, String responseBody, boolean isWifi) {
                        // レスポンスのプロフィールを保存する
                        ApiUpdateResponse r = response.getApiUpdateResponse();
                        // The whole profile is replaced by the response, so any value the server
                        // changes is what the next screen opening shows.
                        app.userprofile = r.user_profile;
                        app.save();
                        // RESULT_OK tells the caller the profile changed; finish follows only
                        // after the save.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void offline(ApiClient response) {
                    }
                };

                // The client, callback and container view are handed to the inherited doApiSend,
                // which decides when complete or offline is called.
                doApiSend(client, callback, (ViewGroup) findViewById(R.id.container), true, false, true);
            }
        });

        // The active book's display value is compared with TOEIC's: TOEIC shows the target score
        // row and hides the high school row, and any other book does the opposite. Hidden rows
        // still contribute their values to the register request.
        if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
            findViewById(R.id.layout_profile_edit_target_score).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_profile_edit_high_school).setVisibility(View.GONE);

        } else {
            findViewById(R.id.layout_profile_edit_target_score).setVisibility(View.GONE);
            findViewById(R.id.layout_profile_edit_high_school).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass is called before the early return, so it sees every result, cancelled
        // ones too.
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled sub screens leave both the labels and the working fields as they were.
        if (resultCode == RESULT_CANCELED) { // パラメータを渡さずにActivityを閉じた場合やバックキー押下の場合
            return;
        }

        // Each case reads the new label from paramValue and the new id, code or index from
        // paramExtra1.
        Bundle extras = data.getExtras();
        switch (requestCode) {
        // Nickname and gender only update their labels, because register reads these two directly
        // from the TextViews.
        case REQUEST_CODE_NICKNAME:
            // ニックネーム
            ((TextView) findViewById(R.id.textView_profile_edit_nickname)).setText(extras.getString("paramValue"));
            break;
        case REQUEST_CODE_GENDER:
            // 性別
            ((TextView) findViewById(R.id.textView_profile_edit_gender)).setText(extras.getString("paramValue"));
            break;
        case REQUEST_CODE_PREFECTURE:
            // 都道府県
            ((TextView) findViewById(R.id.textView_profile_edit_prefecture)).setText(extras.getString("paramValue"));
            // Bundle.getInt returns 0 when paramExtra1 is absent, so a missing id becomes 0 rather
            // than failing.
            workingPrefectureIdx = extras.getInt("paramExtra1"); // 現在値のIDを保存
            break;
        case REQUEST_CODE_HIGH_SCHOOL:
            // 高校
            ((TextView) findViewById(R.id.textView_profile_edit_high_school)).setText(extras.getString("paramValue"));
            // The id comes back as a string: null or empty becomes 0, which marks the school as
            // unset for the next sub screen launch; any other value is parsed with
            // Integer.valueOf.
            workingHighSchoolId = (extras.getString("paramExtra1") == null || extras.getString("paramExtra1")
                    .length() == 0) ? 0 : Integer.valueOf(extras.getString("paramExtra1")); // 現在値のIDを保存
            break;
        case REQUEST_CODE_GRADE:
            // 学年
            ((TextView) findViewById(R.id.textView_profile_edit_grade)).setText(extras.getString("paramValue"));
            // Stored as the sub screen returns it; register subtracts one, so the sub screen must
            // use the same rule of 0 meaning unset and one-based indexes.
            workingGradeIdx = extras.getInt("paramExtra1"); // 現在値のIndexを保存
            break;
        case REQUEST_CODE_COURSETYPE:
            // コースタイプ
            ((TextView) findViewById(R.id.textView_profile_edit_coursetype)).setText(extras.getString("paramValue"));
            workingCourseTypeIdx = extras.getInt("paramExtra1"); // 現在値のIDを保存
            break;
        case REQUEST_CODE_SCHOOL1:
            // 第1志望校
            ((TextView) findViewById(R.id.textView_profile_edit_school1)).setText(extras.getString("paramValue"));
            // May be null; register sends null as "" and treats it as unset in the promotion
            // check.
            workingSchool1 = extras.getString("paramExtra1"); // 現在値のコードを保存
            break;
        case REQUEST_CODE_SCHOOL2:
            // 第2志望校
            ((TextView) findViewById(R.id.textView_profile_edit_school2)).setText(extras.getString("paramValue"));
            // A returned code here can be moved into the first slot on register when no first
            // choice is set.
            workingSchool2 = extras.getString("paramExtra1"); // 現在値のコードを保存
            break;
        case REQUEST_CODE_GOAL:
            // 学習目標
            ((TextView) findViewById(R.id.textView_profile_edit_goal)).setText(extras.getString("paramValue"));
            // Kept one-based like the value sent in paramExtra2; register decodes it with
            // Goal.findByIndex(workingGoalIdx - 1).
            workingGoalIdx = extras.getInt("paramExtra1"); // 現在値のIndexを保存
            break;
        case REQUEST_CODE_GOALSCORE:
            // 目標得点
            ((TextView) findViewById(R.id.textView_profile_edit_goalscore)).setText(extras.getString("paramValue"));
            workingGoalScoreIdx = extras.getInt("paramExtra1"); // 現在値のIndexを保存
            break;
        // Request codes this screen did not send are ignored.
        default:
            break;
        }

    }

    /**
     * Reports PROFILE as this screen's tab menu type for the inherited tab handling.
     */
    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.PROFILE;
    }
}
