/*
 * Shows another user's profile, fetched from the server, on a single screen. onCreate sends a
 * profile request for the user id passed in the intent. On completion it stores the profile, the
 * best-score map and the status in fields, then calls display(). Going offline closes the screen
 * instead. display() reads those fields to fill in the nickname, the level icon and total score,
 * each profile item according to its own visibility setting, and three high-score badges. Finally
 * it shows either the target-score row or the high-school row, depending on the active book.
 */
package jp.co.nordatro.targetnotomo.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.dto.MasterDto;
import jp.co.nordatro.targetnotomo.db.entity.HighSchoolEntity;
import jp.co.nordatro.targetnotomo.db.entity.UniversityEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.Gender;
import jp.co.nordatro.targetnotomo.enums.Goal;
import jp.co.nordatro.targetnotomo.enums.GoalScore;
import jp.co.nordatro.targetnotomo.enums.Grade;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.Level;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.Visibility;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * 他ユーザのプロフィール表示画面
 */
public class ProfileOtherActivity extends AbstractCustomActivity {

	/**
	 * Intent extra key for the target user's id. It is read as an int and sent to the server as a
	 * decimal string.
	 */
	public static final String INTENT_KEY_USER_ID = "targetUserId";
	/**
	 * This and the next two fields stay null until the API callback fills them, and display()
	 * reads all three.
	 */
	private ServerInterface.UserProfileResponse userprofile;
	private Map<String, String> userBestScores;
	private ServerInterface.UserStatus userStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class has set isReboot, the rest of setup is skipped, including the API
		// call.
		if (isReboot) return;

		setContentView(R.layout.activity_profile_other);

		// サーバからユーザ情報を取得
		ServerInterface.ApiProfileRequest request = new ServerInterface.ApiProfileRequest();
		setRequestHeader(request);
		// A missing extra falls back to 0, so the request then asks for user "0" rather than
		// failing here.
		request.target_user_id = String.valueOf(getIntent().getIntExtra(INTENT_KEY_USER_ID, 0));
		ApiClient client = new ApiClient();
		client.setApiProfileRequest(request, app.uuid);
		doApiSend(client, new ApiSendCallback() {
			@Override
			public void complete(ApiClient api, String url, boolean responsed) {
				// All three fields come from one response and are assigned before display() runs,
				// because display() dereferences userprofile and userBestScores directly.
				ServerInterface.ApiProfileResponse response = api.getApiProfileResponse();
				userprofile = response.user_profile;
				userBestScores = response.user_best_scores;
				userStatus = response.user_status;
				display();
			}

			@Override
			public void offline(ApiClient api) {
				// Without a response there is nothing to render, so the screen closes rather than
				// calling display().
				finish();
			}
		}, (ViewGroup)findViewById(R.id.container), true, false, true);

		// ナビゲーションメニュー初期化
		ActivityMenuUtil.setting(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void display() {

		// Navigation 初期化
		TextView nick1 = (TextView)findViewById(R.id.textView_profile_other_nickname);
		TextView nick2 = (TextView)findViewById(R.id.textView_profile_other_profile_nickname);
		// The same nickname fills both the header label and the profile-detail row.
		nick1.setText(userprofile.nickname);
		nick2.setText(userprofile.nickname);
		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_other_label_nickname), app);

		// The navigation title is the user's nickname, and the back action just closes this
		// screen.
		naviSetting(userprofile.nickname, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// プロフィール
		int score = getUserTotalScore(userBestScores);
		// The total comes from the best-score map via the base-class helper. The level is then
		// judged against the active book, so the same score can map to different levels in
		// different books.
		final Level level = Level.judgeLevelByScore(app.activeBook, score);
		ImageView character = (ImageView)findViewById(R.id.imageView_profile_other_character);
		// The character image follows the computed level, not a value stored in the profile.
		character.setImageResource(level.getUserIconId());
		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_other_label_total_score), app);
		((TextView)findViewById(R.id.textView_profile_other_total_score)).setText(getString(R.string.format_score1, score));
		((TextView)findViewById(R.id.textView_profile_other_level)).setText(getString(R.string.format_level, level.getLevel()));
		
		// プロフィール（基本情報）
		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_other_label_gendar), app);
		TextView view = (TextView)findViewById(R.id.textView_profile_other_gendar);
		// Each profile item below follows the same pattern. The item's display code is decoded
		// into a Visibility. Only PUBLIC shows the real value; any other visibility shows that
		// visibility's own string resource instead.
		Visibility visility = Visibility.findByCode(userprofile.gender_display);
		if(visility.equals(Visibility.PUBLIC)) {
			Gender gender = Gender.findByCode(userprofile.gender);
			view.setText(gender.getValue());
		} else {
			view.setText(getString(visility.getStringId()));
		}

		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_other_label_prefecture), app);
		view = (TextView)findViewById(R.id.textView_profile_other_prefecture);
		visility = Visibility.findByCode(userprofile.prefecture_display);
		if(visility.equals(Visibility.PUBLIC)) {
			MasterDto pref = dbHelper.findPrefecture(userprofile.prefecture);
			// A public prefecture code with no master row falls back to the "still setting" label
			// rather than an empty text.
			view.setText(pref !=  null ? pref.name : getString(R.string.label_still_setting));
		} else {
			view.setText(getString(visility.getStringId()));
		}

		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_other_label_grade), app);
		view = (TextView)findViewById(R.id.textView_profile_other_grade);
		visility = Visibility.findByCode(userprofile.grade_display);
		if(visility.equals(Visibility.PUBLIC)) {
			Grade grade = Grade.findByCode(userprofile.grade);
			// The grade code is resolved through the Grade enum. An unknown code gives null and
			// shows the "still setting" label.
			view.setText(grade !=  null ? grade.getValue() : getString(R.string.label_still_setting));
		}
		else {
			view.setText(getString(visility.getStringId()));
		}

		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_other_label_high_school), app);
		view = (TextView)findViewById(R.id.textView_profile_other_high_school);
		visility = Visibility.findByCode(userprofile.high_school_display);
		if(visility.equals(Visibility.PUBLIC)) {
			// The high school is looked up by id in the local database, so the shown name depends
			// on that table being populated.
			HighSchoolEntity school = dbHelper.findHighSchoolById(userprofile.high_school_id);
			view.setText(school != null ? school.name : getString(R.string.label_still_setting));
		}
		else {
			view.setText(getString(visility.getStringId()));
		}

		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_other_label_coursetype), app);
		view = (TextView)findViewById(R.id.textView_profile_other_coursetype);
		visility = Visibility.findByCode(userprofile.course_type_display);
		if(visility.equals(Visibility.PUBLIC)) {
			// The course type is resolved from master data in the same way as the prefecture, with
			// the same fallback label.
			MasterDto dto = dbHelper.findCourseType(userprofile.course_type);
			view.setText(dto !=  null ? dto.name : getString(R.string.label_still_setting));
		}
		else {
			view.setText(getString(visility.getStringId()));
		}

		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_other_label_school1), app);
		view = (TextView)findViewById(R.id.textView_profile_other_school1);
		visility = Visibility.findByCode(userprofile.applied_dcode1_display);
		if(visility.equals(Visibility.PUBLIC)) {
			// The first and second applied schools are each looked up by their DCode and shown
			// independently. One can be public while the other is hidden.
			UniversityEntity school = dbHelper.findUniversityByDCode(userprofile.applied_dcode1);
			view.setText(school != null ? school.name : getString(R.string.label_still_setting));
		}
		else {
			view.setText(getString(visility.getStringId()));
		}

		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_other_label_school2), app);
		view = (TextView)findViewById(R.id.textView_profile_other_school2);
		visility = Visibility.findByCode(userprofile.applied_dcode2_display);
		if(visility.equals(Visibility.PUBLIC)) {
			UniversityEntity school = dbHelper.findUniversityByDCode(userprofile.applied_dcode2);
			view.setText(school != null ? school.name : getString(R.string.label_still_setting));
		}
		else {
			view.setText(getString(visility.getStringId()));
		}

		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_other_label_goal), app);
		view = (TextView)findViewById(R.id.textView_profile_other_goal);
		visility = Visibility.findByCode(userprofile.learning_goal_display);
		if(visility.equals(Visibility.PUBLIC)) {
			// The learning goal and the target score both come from enum lookups, and a code with
			// no match shows the "still setting" label.
			Goal goal = Goal.findByCode(userprofile.learning_goal);
			view.setText(goal != null ? goal.getValue() : getString(R.string.label_still_setting));
		}
		else {
			view.setText(getString(visility.getStringId()));
		}

		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_profile_other_label_goal_score), app);
		view = (TextView)findViewById(R.id.textView_profile_other_goal_score);
		visility = Visibility.findByCode(userprofile.target_score_display);
		if(visility.equals(Visibility.PUBLIC)) {
			GoalScore goal = GoalScore.findByCode(userprofile.target_score);
			view.setText(goal != null ? goal.getValue() : getString(R.string.label_still_setting));
		}
		else {
			view.setText(getString(visility.getStringId()));
		}
		
		ImageView highScore = null;
		boolean badge = false;

		// The rookie badge needs both LEAGUE3 details, the false and the true variant, to qualify.
		// The LEAGUE2 and LEAGUE1 badges below each check only the false variant.
		if (hasHighscoreBadge(LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, false), userBestScores) &&
				hasHighscoreBadge(LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, true), userBestScores)) {
			badge = true;
		}
		highScore = (ImageView)findViewById(R.id.imageView_profile_other_rookie_highscore);
		if (badge) {
			highScore.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so the other badges do not shift
			// when one is missing.
			highScore.setVisibility(View.INVISIBLE);
		}

		badge = false;
		// badge was reset just above, so this result reflects LEAGUE2 alone and not the previous
		// check.
		if (hasHighscoreBadge(LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, false), userBestScores)) {
			badge = true;
		}
		highScore = (ImageView)findViewById(R.id.imageView_profile_other_major_highscore);
		if (badge) {
			highScore.setVisibility(View.VISIBLE);
		} else {
			highScore.setVisibility(View.INVISIBLE);
		}

		badge = false;
		// The premium badge is checked against LEAGUE1 on the same best-score map.
		if (hasHighscoreBadge(LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE1, false), userBestScores)) {
			badge = true;
		}
		highScore = (ImageView)findViewById(R.id.imageView_profile_other_premium_highscore);
		if (badge) {
			highScore.setVisibility(View.VISIBLE);
		} else {
			highScore.setVisibility(View.INVISIBLE);
		}

		// 科目別ユーザ属性の表示制御
		if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
			// Books are compared by getValue(). The TOEIC book shows the target-score row and
			// hides the high-school row; every other book does the reverse.
			findViewById(R.id.layout_profile_other_target_score).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_profile_other_high_school).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layout_profile_other_target_score).setVisibility(View.GONE);
			findViewById(R.id.layout_profile_other_high_school).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public TabMenuType getTabMenuType() {
		// Reports the PROFILE tab for the shared navigation menu, even though this is another
		// user's profile.
		return TabMenuType.PROFILE;
	}
}
