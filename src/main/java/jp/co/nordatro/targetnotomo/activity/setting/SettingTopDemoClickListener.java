/*
 * Click listener that opens DemoActivity from a SettingTopActivity and reuses its
 * REQUEST_CODE_SETTING_ACTIVITY, so the settings menu is redrawn when the demo returns.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.content.Intent;
import android.view.View;

import jp.co.nordatro.targetnotomo.activity.DemoActivity;

class SettingTopDemoClickListener  implements View.OnClickListener {
	final SettingTopActivity settingTopActivity;
	SettingTopDemoClickListener(SettingTopActivity theActivity) {
		settingTopActivity = theActivity;
	}
	@Override
	public void onClick(View v) {
		settingTopActivity.startActivityForResult(new Intent(settingTopActivity, DemoActivity.class), settingTopActivity.REQUEST_CODE_SETTING_ACTIVITY);
	}
}
