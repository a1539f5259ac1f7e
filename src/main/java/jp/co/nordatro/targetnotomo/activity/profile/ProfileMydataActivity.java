/*
 * Shows the signed-in user's own profile summary. It covers nickname, level and total score, login
 * statistics, daily challenge and passage quiz progress, each profile field with its visibility
 * setting, and league badges. The data comes from shared state on the inherited `app` object and
 * from lookups through `dbHelper`. onCreate sets the layout, wires the edit button and the tab
 * menu, and onResume calls display to fill every view, so the values are rebuilt each time the
 * screen comes back to the foreground. When the edit screen returns with any result other than
 * canceled, onActivityResult calls display again. The active book decides which sections are
 * shown.
 */
package jp.co.nordatro.targetnotomo.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.dto.MasterDto;
import jp.co.nordatro.targetnotomo.db.entity.HighSchoolEntity;
import jp.co.nordatro.targetnotomo.db.entity.UniversityEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.Gender;
import jp.co.nordatro.targetnotomo.enums.Goal;
import jp.co.nordatro.targetnotomo.enums.GoalScore;
import jp.co.nordatro.targetnotomo.enums.Grade;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.Level;
import jp.co.nordatro.targetnotomo.enums.PassageQuizStatus;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.Visibility;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordPassageStatus;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * Relies on inherited members that are not declared here, namely app, dbHelper, isReboot,
 * naviSetting, getUserId_2 and getUserTotalScore, so changes to the base activity affect every
 * read below.
 */
public class ProfileMydataActivity extends AbstractCustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has flagged a reboot during super.onCreate, the method stops before
        // the layout is set, so no listener, tint or menu setup below runs in that case.
        if(isReboot){
            return;
        }
        setContentView(R.layout.activity_profile_mydata);
        // The nickname is written into the navigation bar only here; display refreshes the
        // nickname text views but never calls naviSetting, so the bar keeps the value it had when
        // the activity was created.
        naviSetting(app.userprofile.nickname, null);

        Button btnEdit = (Button)findViewById(R.id.button_profile_mydata_edit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen with request code 0; onActivityResult looks only at the
                // result code, so the request code is not used to tell results apart.
                startActivityForResult(new Intent(ProfileMydataActivity.this, ProfileEditActivity.class), 0);
            }
        });
        // Both the background and the text of the edit button are tinted from the theme held on
        // app, so they follow the same colour scheme as the rest of the screen.
        ViewColorUtil.tintBackColor(btnEdit, app);
        ViewColorUtil.tintTextSub(btnEdit, app);

        ImageView dailyChallengeMark = (ImageView)findViewById(R.id.imageView_profile_mydata_label_daily_challenge);
        ViewColorUtil.tintForeColorForImageView(dailyChallengeMark, app);

        // The generic menu setup runs before the profile-tab specific setup, which takes app for
        // its theme and user state.
        ActivityMenuUtil.setting(this);
        ActivityMenuUtil.settingProfileTab(this, app);
        CustomApplication app = this.app;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is filled here rather than in onCreate, so data changed on other screens
        // (scores, login counts, profile edits) shows up whenever this activity resumes.
        display();
    }

    /**
     * Looks up every view again on each call and overwrites its text, visibility and colour, so
     * calling it repeatedly is harmless and always reflects the current state of app and the
     * database.
     */
    private void display(){
        TextView txtNickname = (TextView)findViewById(R.id.textView_profile_mydata_nickname);
        // The view id suggests a ranking or profile name slot, but it receives the same nickname
        // as the main nickname view.
        TextView txtRanking = (TextView)findViewById(R.id.textView_profile_mydata_profile_nickname);
        txtNickname.setText(app.userprofile.nickname);
        txtRanking.setText(app.userprofile.nickname);
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_nickname), app);

        // レベル表示
        int totalScore = getUserTotalScore(app.currentUserBestScores);
        Level lv = Level.judgeLevelByScore(app.activeBook, totalScore);

        // レベルによるアイコン表示
        ImageView img = (ImageView)findViewById(R.id.imageView_profile_mydata_character);
        img.setImageResource(lv.getUserIconId());

        // スコア表示
        TextView score = (TextView)findViewById(R.id.textView_profile_mydata_total_score);
        // Score and level share one Level lookup, so the icon, the score text and the level number
        // always come from the same totalScore.
        score.setText(getString(R.string.format_score1, totalScore));
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_total_score), app);

        // レベル
        TextView level =         (TextView)findViewById(R.id.textView_profile_mydata_level);
        level.setText(getString(R.string.format_level, lv.getLevel()));

        // 最長と現在の連続ログイン日数
        TextView continuousMaxCount = (TextView)findViewById(R.id.textView_profile_mydata_continuity_last_login_date);
        TextView continuousCount = (TextView)findViewById(R.id.textView_profile_mydata_continuity_login_day_count);
        TextView participate = (TextView)findViewById(R.id.textView_profile_mydata_participation_count);
        TextView loginCount = (TextView)findViewById(R.id.textView_profile_mydata_total_login_count);
        continuousMaxCount.setText(String.valueOf(app.currentUserStatus.max_continual_login_count));
        continuousCount.setText(String.valueOf(app.currentUserStatus.continual_login_count));
        participate.setText(String.valueOf(app.currentUserStatus.question_count));
        loginCount.setText(String.valueOf(app.currentUserStatus.login_count));
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_continuity_last_login_date), app);
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_continuity_login_day_count), app);
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_participation_count), app);
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_total_login_count), app);

        TextView dailyChallengeLabelRound = (TextView)findViewById(R.id.textView_profile_mydata_daily_challenge_round);
        TextView dailyChallengeLabelUnit = (TextView)findViewById(R.id.textView_profile_mydata_daily_challenge_clear_word);
        // The round counter and the remaining word list are both keyed by the numeric user id and
        // the active book.
        dailyChallengeLabelRound.setText(getString(R.string.format_round, app.roundOfDailyChallenge(getUserId_2().intValue(), app.activeBook)));
        // Cleared count is the book's total word count minus the words still left in the daily
        // challenge. For example, with 1900 words and 400 left, the format receives 1500 and 1900.
        dailyChallengeLabelUnit.setText(getString(R.string.profile_mydata_daily_challenge_clear_word_format,
                                            app.activeBook.getWordCount() - app.dailyChallengeWords(getUserId_2().intValue(), app.activeBook).size(),
                                            app.activeBook.getWordCount()));
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_daily_challenge_round), app);
        TextView dailyChallengeLabelClearWord = ((TextView)findViewById(R.id.textView_profile_mydata_label_daily_challenge_clear_word));
        // Idiom books (jukugo) get their own label string for the cleared count, while all other
        // books use the word label.
        if(app.activeBook.isJukugo()) {
            dailyChallengeLabelClearWord.setText(getString(R.string.profile_mydata_label_daily_challenge_clear_word_jukugo));
        }else {
            dailyChallengeLabelClearWord.setText(getString(R.string.profile_mydata_label_daily_challenge_clear_word));
        }
        ViewColorUtil.tintText(dailyChallengeLabelClearWord, app);

        // センテンスクイズ表示切替
        View sentenceName = findViewById(R.id.layout_profile_mydata_passage_quiz);
        // The passage quiz block is shown only for books that run a weekly passage; otherwise the
        // whole layout is removed with GONE so it takes no space.
        if(app.activeBook.isWeeklyPassage()) {
            sentenceName.setVisibility(View.VISIBLE);
            TextView sentenceQuizLabelRound = (TextView)findViewById(R.id.textView_profile_mydata_passage_quiz_round);
            TextView sentenceQuizLabelUnit = (TextView)findViewById(R.id.textView_profile_mydata_passage_quiz_clear_unit);
            // The status is fetched by a key built from the user id and the book and is
            // dereferenced straight away, so an entry must already exist in
            // app.userWordPassageStatus for every weekly-passage book.
            UserWordPassageStatus userWordPassageStatus = app.userWordPassageStatus.get(UserWordPassageStatus.createKey(getUserId_2(), app.activeBook));
            List<UserWordPassageStatus.UserWordPassageStatusData> passageResultList = userWordPassageStatus.getAllDataOrderByUnitNum();
            sentenceQuizLabelRound.setText(getString(R.string.format_round, app.roundOfPassageQuiz(getUserId_2().intValue(), app.activeBook)));
            // Shows how many units have a PASS weekly result against the total number of units in
            // the ordered result list, for example 3 passed out of 10 units.
            sentenceQuizLabelUnit.setText(getString(R.string.profile_mydata_daily_passage_quiz_unit_format,
                    userWordPassageStatus.getWeeklyResultCdCount(PassageQuizStatus.PASS),
                    passageResultList.size()));

            ViewColorUtil.tintForeColorForImageView((ImageView)findViewById(R.id.imageView_profile_mydata_label_passage_quiz), app);
            ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_passage_quiz_round), app);
            ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_passage_quiz_clear_unit), app);
        }else{
            sentenceName.setVisibility(View.GONE);
        }

        // 性別
        TextView gendar = (TextView)findViewById(R.id.textView_profile_mydata_gendar);
        // Unlike the fields below, the gender lookup has no null fallback, so the stored gender
        // code is expected to always match a Gender entry.
        gendar.setText(Gender.findByCode(app.userprofile.gender).getValue());
        TextView gendarV = (TextView)findViewById(R.id.textView_profile_mydata_visibility_gendar);
        // Each profile field follows the same pattern: a value text plus a visibility label whose
        // text and colour both come from the Visibility entry for that field's display code.
        Visibility gendarVis = Visibility.findByCode(app.userprofile.gender_display);
        gendarV.setText(getString(gendarVis.getStringId()));
        gendarV.setTextColor(getResources().getColor(gendarVis.getTextColorId()));
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_gendar), app);

        // 住所
        TextView prefecture = (TextView)findViewById(R.id.textView_profile_mydata_prefecture);
        // The prefecture comes from the local master table; a null result, meaning no match for
        // the stored code, shows the not-yet-set placeholder instead.
        MasterDto prefectureDto = dbHelper.findPrefecture(app.userprofile.prefecture);
        prefecture.setText((prefectureDto != null) ?prefectureDto.name :getString(R.string.label_still_setting));
        TextView prefectureV = (TextView)findViewById(R.id.textView_profile_mydata_visibility_prefecture);
        Visibility prefectureVis = Visibility.findByCode(app.userprofile.prefecture_display);
        prefectureV.setText(getString(prefectureVis.getStringId()));
        prefectureV.setTextColor(getResources().getColor(prefectureVis.getTextColorId()));
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_prefecture), app);

        // 学年
        TextView grade = (TextView)findViewById(R.id.textView_profile_mydata_grade);
        // Grade, goal and goal score are resolved through enums rather than the database, but they
        // fall back to the same placeholder when the code has no match.
        Grade gradeDto = Grade.findByCode(app.userprofile.grade);
        grade.setText((gradeDto != null) ? gradeDto.getValue() : getString(R.string.label_still_setting));
        TextView gradeV = (TextView)findViewById(R.id.textView_profile_mydata_visibility_grade);
        Visibility gradeVis = Visibility.findByCode(app.userprofile.grade_display);
        gradeV.setText(getString(gradeVis.getStringId()));
        gradeV.setTextColor(getResources().getColor(gradeVis.getTextColorId()));
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_grade), app);

        // 高校
        TextView high_school = (TextView)findViewById(R.id.textView_profile_mydata_high_school);
        // The high school is looked up by id in the local database; its row is hidden later for
        // the TOEIC book, yet its values are still filled here on every call.
        HighSchoolEntity highSchoolEntity = dbHelper.findHighSchoolById(app.userprofile.high_school_id);
        high_school.setText((highSchoolEntity != null) ?highSchoolEntity.name :getString(R.string.label_still_setting));
        TextView highSchoolV = (TextView)findViewById(R.id.textView_profile_mydata_visibility_high_school);
        Visibility highSchoolVis = Visibility.findByCode(app.userprofile.high_school_display);
        highSchoolV.setText(getString(highSchoolVis.getStringId()));
        highSchoolV.setTextColor(getResources().getColor(highSchoolVis.getTextColorId()));
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_high_school), app);

        // コース
        TextView coursetype = (TextView)findViewById(R.id.textView_profile_mydata_coursetype);
        MasterDto courseTypeDto = dbHelper.findCourseType(app.userprofile.course_type);
        coursetype.setText((courseTypeDto != null) ?courseTypeDto.name :getString(R.string.label_still_setting));
        TextView coursetypeV = (TextView)findViewById(R.id.textView_profile_mydata_visibility_coursetype);
        Visibility coursetypeVis = Visibility.findByCode(app.userprofile.course_type_display);
        coursetypeV.setText(getString(coursetypeVis.getStringId()));
        coursetypeV.setTextColor(getResources().getColor(coursetypeVis.getTextColorId()));
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_coursetype), app);

        // 志望1
        TextView school1 = (TextView)findViewById(R.id.textView_profile_mydata_school1);
        // Both target universities are matched by their dcode; each one falls back to the
        // placeholder on its own, so one can be set while the other is not.
        UniversityEntity University1Dto = dbHelper.findUniversityByDCode(app.userprofile.applied_dcode1);
        school1.setText((University1Dto != null) ?University1Dto.name :getString(R.string.label_still_setting));
        TextView schoolV1 = (TextView)findViewById(R.id.textView_profile_mydata_visibility_school1);
        Visibility schoolV1Vis = Visibility.findByCode(app.userprofile.applied_dcode1_display);
        schoolV1.setText(getString(schoolV1Vis.getStringId()));
        schoolV1.setTextColor(getResources().getColor(schoolV1Vis.getTextColorId()));
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_school1), app);

        // 志望2
        TextView school2 = (TextView)findViewById(R.id.textView_profile_mydata_school2);
        UniversityEntity University2Dto = dbHelper.findUniversityByDCode(app.userprofile.applied_dcode2);
        school2.setText((University2Dto != null) ?University2Dto.name :getString(R.string.label_still_setting));
        TextView schoolV2 = (TextView)findViewById(R.id.textView_profile_mydata_visibility_school2);
        Visibility schoolV2Vis = Visibility.findByCode(app.userprofile.applied_dcode2_display);
        schoolV2.setText(getString(schoolV2Vis.getStringId()));
        schoolV2.setTextColor(getResources().getColor(schoolV2Vis.getTextColorId()));
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_school2), app);

        // 目標
        TextView goal = (TextView)findViewById(R.id.textView_profile_mydata_goal);
        Goal goalDto = Goal.findByCode(app.userprofile.learning_goal);
        goal.setText((goalDto != null) ?goalDto.getValue() :getString(R.string.label_still_setting));
        TextView goalV = (TextView)findViewById(R.id.textView_profile_mydata_visibility_goal);
        Visibility goalVis = Visibility.findByCode(app.userprofile.learning_goal_display);
        goalV.setText(getString(goalVis.getStringId()));
        goalV.setTextColor(getResources().getColor(goalVis.getTextColorId()));
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_goal), app);

        // 目標スコア
        TextView goalscore = (TextView)findViewById(R.id.textView_profile_mydata_goalscore);
        // The goal score value is filled for every book but becomes visible only for TOEIC,
        // through the switch at the end of this method.
        GoalScore goalscoreDto = GoalScore.findByCode(app.userprofile.target_score);
        goalscore.setText((goalscoreDto != null) ?goalscoreDto.getValue() :getString(R.string.label_still_setting));
        TextView goalscoreV = (TextView)findViewById(R.id.textView_profile_mydata_visibility_goalscore);
        Visibility goalscoreVis = Visibility.findByCode(app.userprofile.target_score_display);
        goalscoreV.setText(getString(goalscoreVis.getStringId()));
        goalscoreV.setTextColor(getResources().getColor(goalscoreVis.getTextColorId()));
        ViewColorUtil.tintText((TextView)findViewById(R.id.textView_profile_mydata_label_goalscore), app);


        // Each league badge is shown once app reports it unlocked for this user and book: LEAGUE3
        // drives the rookie image, LEAGUE2 the major image and LEAGUE1 the premium image.
        // INVISIBLE keeps the badge's space so the remaining badges stay in place.
        ImageView rookie = (ImageView)findViewById(R.id.imageView_profile_mydata_rookie_highscore);
        if(app.hasUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE3)){
            rookie.setVisibility(View.VISIBLE);
        }else{
            rookie.setVisibility(View.INVISIBLE);
        }

        ImageView major = (ImageView)findViewById(R.id.imageView_profile_mydata_major_highscore);
        if(app.hasUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE2)){
            major.setVisibility(View.VISIBLE);
        }else{
            major.setVisibility(View.INVISIBLE);
        }

        ImageView premium = (ImageView)findViewById(R.id.imageView_profile_mydata_premium_highscore);
        if(app.hasUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE1)){
            premium.setVisibility(View.VISIBLE);
        }else{
            premium.setVisibility(View.INVISIBLE);
        }


        // TOEIC時のみ
        if(app.activeBook.getValue().equals(Book._TOEIC.getValue())){
            findViewById(R.id.layout_profile_mydata_target_score).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_profile_mydata_high_school).setVisibility(View.GONE);
        }else {
            findViewById(R.id.layout_profile_mydata_target_score).setVisibility(View.GONE);
            findViewById(R.id.layout_profile_mydata_high_school).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled edit leaves the screen as it is. Any other result code, including RESULT_OK,
        // triggers a refresh, and onResume, which follows on return, calls display as well.
        if(resultCode == RESULT_CANCELED){
            return;
        }
        display();
    }

    @Override
    public TabMenuType getTabMenuType() {
        // Tells the base class that this screen belongs to the profile tab.
        return TabMenuType.PROFILE;
    }

}
