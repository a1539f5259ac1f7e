/*
 * Shows the screen that confirms account deletion. It sets the navigation title, tints the title
 * block and the third description line with the app's colours, and at once opens a one-button
 * message dialog whose callbacks take no further action.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * 退会完了画面
 */
public class AccountDeleteCompleteActivity extends AbstractCustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isReboot) return;

		setContentView(R.layout.activity_account_delete_complete);

		// ナビゲーション
		naviSetting(R.string.account_delete_complete_navi, null);

		// タイトル表示の色変更
		ViewColorUtil.tintBackColor(findViewById(R.id.layout_account_delete_complete_title), app);
		// The title container gets the back-colour tint, while its text gets the sub text tint.
		ViewColorUtil.tintTextSub((TextView) findViewById(R.id.textView_account_delete_complete_title), app);

		ViewColorUtil.tintText((TextView) findViewById(R.id.textView_account_delete_complete_description3), app);

		// The dialog is shown straight from onCreate, so it appears every time this screen is
		// created.
		showOneButtonMessageDialog(getString(R.string.account_delete_complete_message_title),
				getString(R.string.account_delete_complete_message_description),
				getString(R.string.account_delete_complete_message_positive),
				new AbstractCustomActivity.MessageDialogCallback() {
					@Override
					public void positive() {
						// 処理なし
					}
					@Override
					public void negative() {
						// 処理なし
					}
				});
	}

	@Override
	public jp.co.nordatro.targetnotomo.enums.TabMenuType getTabMenuType() {
		// Reports the OTHER tab to the shared navigation menu.
		return TabMenuType.OTHER;
	}

}
