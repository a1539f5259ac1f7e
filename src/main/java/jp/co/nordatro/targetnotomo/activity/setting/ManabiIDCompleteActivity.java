/*
 * Shows the screen offered when linking has succeeded, with a choice between two buttons. The
 * register button opens ManabiIDRegistActivity for a result, and cancel just closes this screen.
 * When that screen returns under REQUEST_CODE with any result except RESULT_CANCELED, this screen
 * passes RESULT_OK to its own caller and closes, so both screens unwind together.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * マナびID登録完了画面
 */
public class ManabiIDCompleteActivity extends AbstractCustomActivity {

	/**
	 * Request code for the registration screen. onActivityResult matches on it before forwarding a
	 * result.
	 */
	public static final int REQUEST_CODE = 7001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isReboot) return;

		setContentView(R.layout.activity_setting_manabi_id_complete);

		// ナビゲーションバー
		naviSetting(R.string.manabi_id_complete_navi, null, false);

		// マナびID登録
		Button regist = (Button)findViewById(R.id.button_setting_manabi_id_complete_button_regist);
		ViewColorUtil.tintForeColor(regist, getResources().getColor(R.color.appBlueColor));
		regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// マナびID登録画面へ画面遷移
				Intent intent = new Intent(ManabiIDCompleteActivity.this, ManabiIDRegistActivity.class);
				// startActivityForResult is used so that the registration outcome comes back
				// through onActivityResult.
				startActivityForResult(intent, REQUEST_CODE);
			}
		});

		// キャンセル
		findViewById(R.id.button_setting_manabi_id_complete_button_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled result, which is also what Android returns by default when the user backs
		// out, leaves this screen open.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		if (requestCode == REQUEST_CODE) {
			// Only a non-cancelled result for REQUEST_CODE reaches here, and it is passed upward
			// as RESULT_OK.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public jp.co.nordatro.targetnotomo.enums.TabMenuType getTabMenuType() {
		return TabMenuType.SETTING;
	}

}
