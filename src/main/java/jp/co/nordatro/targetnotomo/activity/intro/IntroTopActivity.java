/*
 * Serves as the intro entry screen, with four actions: start profile registration, run
 * relationManabiId and then open the same profile screen on success, open the takeover-code
 * screen, or open the rules URL. The profile screen's result comes back in onActivityResult. There
 * it is turned into an update request with every field marked public. After the update, the user's
 * own profile is fetched and stored on the application object, the launch and agreement flags are
 * saved, and the home screen opens in a cleared task.
 */
package jp.co.nordatro.targetnotomo.activity.intro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.home.HomeActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Gender;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.Visibility;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;

/**
 * プロフィール登録を呼び出すアクティビティ.
 *
 */
public class IntroTopActivity extends AbstractCustomActivity {

	// プロフィール登録で取得するパラメータ
	public static final String BUNDLE_KEY_NICKNAME = "nickname";
	/**
	 * The returned bundle is read with these keys in onActivityResult, so the values must be
	 * stored under these exact strings.
	 */
	public static final String BUNDLE_KEY_GENDER = "gender";
	public static final String BUNDLE_KEY_PREFECTURE = "prefecture";
	public static final String BUNDLE_KEY_GRADE = "grade";
	public static final String BUNDLE_KEY_COURSETYPE = "coursetype";
	public static final String BUNDLE_KEY_SCHOOL1 = "school1";
	public static final String BUNDLE_KEY_SCHOOL2 = "school2";
	public static final String BUNDLE_KEY_HIGH_SCHOOL = "high_school";
	public static final String BUNDLE_KEY_GOAL = "learning_goal";
	public static final String BUNDLE_KEY_GOALSCORE = "goal_score";

	// メニュー表示
	@Override
	public TabMenuType getTabMenuType() {
		return TabMenuType.OTHER;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isReboot is set, no layout or listeners are set up.
		if (isReboot) {
			return;
		}
		this.setContentView(R.layout.activity_intro_top);

		// タイトル調整
		((TextView) findViewById(R.id.textView_navi)).setText(R.string.intro_top_navi);
		// 戻るボタン非表示
		findViewById(R.id.button_navi_back).setVisibility(View.GONE);

		// はじめる
		((Button) findViewById(R.id.button_intro_top_button)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntroTopActivity.this, IntroProfileActivity.class);
				// Both the start and the relationManabiId paths use request code 0, so
				// onActivityResult cannot tell them apart.
				startActivityForResult(intent, 0);
			}
		});
		// ひきつぐ
		((Button) findViewById(R.id.button_intro_top_takeover)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 学びID連携
				relationManabiId(new RelationManabiIdCallback() {

					@Override
					public void onSuccess() {
						Intent intent = new Intent(IntroTopActivity.this, IntroProfileActivity.class);
						startActivityForResult(intent, 0);
					}

					@Override
					public void onError() {
					}
				}, true);
			}
		});
		// 引き継ぎIDで引き継ぐ
		((Button) findViewById(R.id.button_intro_top_takeover_code)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen is started without a request code, so its outcome never reaches
				// onActivityResult.
				startActivity(new Intent(IntroTopActivity.this, IntroTakeoverActivity.class));
			}
		});
		// リンク
		((TextView) findViewById(R.id.textView_intro_top_link)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The rules URL comes from a string resource and is opened by whatever app handles
				// ACTION_VIEW for it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.setting_myself_rule_url)));
				startActivity(intent);
			}
		});
		CustomApplication app = this.app;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// キャンセルされた場合
		if (resultCode == Activity.RESULT_CANCELED) {
			// A cancelled profile screen sends nothing to the server.
			return;
		}
		// 対象外のリクエスト
		if (requestCode == 7777) {
			// Results for request code 7777 are ignored whatever their result code.
			return;
		}

		// プロフィール登録画面からの返り
		Bundle bundle = data.getExtras();
		// パラメータ群
		ServerInterface.ApiUpdateRequest request = new ServerInterface.ApiUpdateRequest();
		setRequestHeader(request);
		request.user_profile = new ServerInterface.UserProfileRequest();
		// A missing nickname falls back to the default nickname string; any other value is
		// converted with toString.
		request.user_profile.nickname = bundle.get(BUNDLE_KEY_NICKNAME) == null ? getString(R.string.intro_top_default_nickname) : bundle.get(BUNDLE_KEY_NICKNAME).toString();
		// Missing integer values default to Gender.NONE's code or 0 and are sent as strings. For
		// example, a missing grade becomes "0".
		request.user_profile.gender = String.valueOf(bundle.getInt(BUNDLE_KEY_GENDER, Gender.NONE.getCode()));
		request.user_profile.prefecture = String.valueOf(bundle.getInt(BUNDLE_KEY_PREFECTURE, 0));
		request.user_profile.grade = String.valueOf(bundle.getInt(BUNDLE_KEY_GRADE, 0));
		request.user_profile.course_type = String.valueOf(bundle.getInt(BUNDLE_KEY_COURSETYPE, 0));
		// Absent school codes stay null rather than becoming "0" like the integer fields.
		request.user_profile.applied_dcode1 = bundle.get(BUNDLE_KEY_SCHOOL1) == null ? null : bundle.get(BUNDLE_KEY_SCHOOL1).toString();
		request.user_profile.applied_dcode2 = bundle.get(BUNDLE_KEY_SCHOOL2) == null ? null : bundle.get(BUNDLE_KEY_SCHOOL2).toString();
		// If only the second school code is present, it moves into the first slot. For example,
		// (null, "X") becomes ("X", null).
		if (request.user_profile.applied_dcode1 == null && request.user_profile.applied_dcode2 != null) {
			// 2を1に詰める
			request.user_profile.applied_dcode1 = request.user_profile.applied_dcode2;
			request.user_profile.applied_dcode2 = null;
		}
		request.user_profile.high_school_id = String.valueOf(bundle.getInt(BUNDLE_KEY_HIGH_SCHOOL, 0));
		request.user_profile.learning_goal = String.valueOf(bundle.getInt(BUNDLE_KEY_GOAL, 0));
		request.user_profile.target_score = String.valueOf(bundle.getInt(BUNDLE_KEY_GOALSCORE, 0));
		// 全て公開
		request.user_profile.gender_display = String.valueOf(Visibility.PUBLIC.getCode());
		// Every display setting is sent as the PUBLIC visibility code, whatever the profile screen
		// returned.
		request.user_profile.prefecture_display = String.valueOf(Visibility.PUBLIC.getCode());
		request.user_profile.grade_display = String.valueOf(Visibility.PUBLIC.getCode());
		request.user_profile.course_type_display = String.valueOf(Visibility.PUBLIC.getCode());
		request.user_profile.applied_dcode1_display = String.valueOf(Visibility.PUBLIC.getCode());
		request.user_profile.applied_dcode2_display = String.valueOf(Visibility.PUBLIC.getCode());
		request.user_profile.high_school_display = String.valueOf(Visibility.PUBLIC.getCode());
		request.user_profile.learning_goal_display = String.valueOf(Visibility.PUBLIC.getCode());
		request.user_profile.target_score_display = String.valueOf(Visibility.PUBLIC.getCode());
		ApiClient client = new ApiClient();
		client.setApiUpdateRequest(request, app.uuid);
		// プロフィール更新
		doApiSend(client, new ApiSendCallback() {

			@Override
			public void offline(ApiClient clientSend) {
			}

			@Override
			public void complete(ApiClient clientReceive, String responseCode, boolean forceUpdate) {
				// データの更新
				clientReceive.getApiUpdateResponse();

				// ステータス取得
				ServerInterface.ApiProfileRequest profile = new ServerInterface.ApiProfileRequest();
				setRequestHeader(profile);
				// 自分
				if (app.newestResponseHeader != null) {
					// target_user_id is set only when a response header has been recorded;
					// otherwise it is left unset.
					profile.target_user_id = String.valueOf(app.newestResponseHeader.user_id);
				}
				// The same ApiClient that delivered the update response is reused to send the
				// profile request.
				clientReceive.setApiProfileRequest(profile, app.uuid);
				doApiSend(clientReceive, new ApiSendCallback() {

					@Override
					public void offline(ApiClient clientSend) {
					}

					@Override
					public void complete(ApiClient clientReceive, String responseCode, boolean forceUpdate) {
						// ステータスに登録
						ServerInterface.ApiProfileResponse response = clientReceive.getApiProfileResponse();
						// The fetched status, best scores and profile replace the copies held on
						// the application object.
						app.currentUserStatus = response.user_status;
						app.currentUserBestScores = response.user_best_scores;
						app.userprofile = response.user_profile;
						// 起動済み
						app.isLaunched = true;
						app.isAgreement = true;
						// Both flags are set before save, so they are persisted together with the
						// fetched profile data.
						app.save();
						// ホームへ移動
						Intent intent = new Intent(IntroTopActivity.this, HomeActivity.class);
						intent.putExtra("loginCalled", true);
						intent.putExtra("moveToBookSelect", true);
						// The task is cleared so the home screen starts without the intro screens
						// beneath it.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						// 終了
						finish();
					}
				}, ((ViewGroup) findViewById(R.id.container)), false, false, false);
			}
		}, ((ViewGroup) findViewById(R.id.container)), true, false, false);
	}
}
