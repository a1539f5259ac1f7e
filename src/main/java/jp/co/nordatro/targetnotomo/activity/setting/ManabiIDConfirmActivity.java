/*
 * Shows the registration details for final confirmation before submitting them. onCreate decodes
 * the ManabiIdUserInfo passed as JSON in the intent and copies each non-null field into its text
 * view. It shows the DM row only when an email exists, and the high-school row only for an
 * occupation starting with 高校. The register button shows a loading indicator and submits the
 * decoded info. On success it returns RESULT_OK and closes; cancel closes with no result set.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

import net.arnx.jsonic.JSON;

/**
 * マナびID登録情報確認画面
 */
public class ManabiIDConfirmActivity extends AbstractCustomActivity {

	/**
	 * Intent extra key. Its value must be a JSON string that decodes into ManabiIdUserInfo, since
	 * the fields are dereferenced right after decoding.
	 */
	public static final String KEY_PARAM_USER_INFO = "paramUserInfo";

	/**
	 * Assigned near the end of onCreate and read when the register button is clicked.
	 */
	private ManabiIdUserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isReboot) return;

		setContentView(R.layout.activity_setting_manabi_id_confirm);

		naviSetting(R.string.manabi_id_confirm_navi, null, false);
		findViewById(R.id.button_setting_manabi_id_confirm_button_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		Button regist = (Button)findViewById(R.id.button_setting_manabi_id_confirm_button_regist);
		ViewColorUtil.tintForeColor(regist, getResources().getColor(R.color.appBlueColor));
		regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loading = showLoading();
				// The listener reads userInfo at click time, not when it is built. So the decode
				// further down, which still runs inside onCreate, happens before any click can
				// occur.
				requestManabiIdRegist(userInfo, true, new ManabiIdRegistCallback() {
					@Override
					public void onSuccess() {
						// RESULT_OK lets the calling screen know that registration went through.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onError() {
					}
				});
			}
		});

		// マナびID（JSON）を取得
		userInfo = JSON.decode(getIntent().getStringExtra(KEY_PARAM_USER_INFO), ManabiIdUserInfo.class);

		// ニックネーム
		TextView nickView = (TextView)findViewById(R.id.textView_setting_manabi_id_confirm_nickname);
		// A null field leaves the layout's default text in place rather than clearing it.
		if (userInfo.username != null) {
			nickView.setText(userInfo.username);
		}
		// 進路状況
		TextView occupationView = (TextView)findViewById(R.id.textView_setting_manabi_id_confirm_occupation);
		if (userInfo.occupation_name != null) {
			occupationView.setText(userInfo.occupation_name);
		}

		// 高等学校
		TextView highSchoolView = (TextView)findViewById(R.id.textView_setting_manabi_id_confirm_highschool);
		if (userInfo.high_school_name != null) {
			highSchoolView.setText(userInfo.high_school_name);
		}

		// 都道府県
		TextView prefectureView = (TextView)findViewById(R.id.textView_setting_manabi_id_confirm_prefecture);
		if (userInfo.prefecture_name != null) {
			prefectureView.setText(userInfo.prefecture_name);
		}

		// 生年月日
		TextView birthdayView = (TextView)findViewById(R.id.textView_setting_manabi_id_confirm_birthday);
		if (userInfo.birthdate != null) {
			birthdayView.setText(userInfo.birthdate);
		}

		// 性別
		TextView genderView = (TextView)findViewById(R.id.textView_setting_manabi_id_confirm_gender);
		if (userInfo.gender_name != null) {

			genderView.setText(userInfo.gender_name);
		}

		// E-MAIL
		TextView emailView = (TextView)findViewById(R.id.textView_setting_manabi_id_confirm_email);
		if (userInfo.email != null) {
			emailView.setText(userInfo.email);
		}

		// DM配信
		TextView dmView = (TextView)findViewById(R.id.textView_setting_manabi_id_confirm_dm);
		if (userInfo.dm_opt_in_name != null) {
			dmView.setText(userInfo.dm_opt_in_name);
		}

		// 項目の表示制御
		// 高校の設定欄は進路状況が高校生の場合のみ表示
		if (userInfo.email != null) {
			// The DM delivery row is shown only when an email is present. A null email hides it
			// entirely.
			findViewById(R.id.layout_setting_manabi_id_edit_dm).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_setting_manabi_id_edit_dm).setVisibility(View.GONE);
		}
		// For example, an occupation name that begins with 高校 shows the high-school row, while a
		// null or any other name hides it.
		if (userInfo.occupation_name != null && userInfo.occupation_name.startsWith("高校")) {
			findViewById(R.id.layout_setting_manabi_id_edit_highschool).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_setting_manabi_id_edit_highschool).setVisibility(View.GONE);
		}
	}

	@Override
	public TabMenuType getTabMenuType() {
		// Reports the SETTING tab to the shared navigation menu.
		return TabMenuType.SETTING;
	}

}
