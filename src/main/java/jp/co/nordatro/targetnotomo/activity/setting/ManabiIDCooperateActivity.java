/*
 * Shows the screen for linking a マナびID. onCreate swaps the navigation back button for a close
 * icon, sets the title and renders four caution strings as HTML. onResume rebuilds the execute
 * button from app.manabiId. When it is null, the button starts linking through relationManabiId,
 * opens the completion screen on success, and the intro image is shown. Otherwise the button opens
 * the edit screen and the details layout is shown. Because this runs in onResume, returning from
 * another screen after app.manabiId has changed switches the button and layout.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * マナびID紐付け
 */
public class ManabiIDCooperateActivity extends AbstractCustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isReboot) return;

		setContentView(R.layout.activity_setting_manabi_id_cooperate);

		// The back button's image is replaced with the close icon, and its click handler, set
		// next, closes this screen.
		findViewById(R.id.button_navi_back).setBackgroundResource(R.drawable.input_button_close);
		naviSetting(R.string.manabi_id_cooperate_navi, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, false);

		// ご注意：htmlタグ対応
		((TextView)findViewById(R.id.textView_setting_manabi_id_cooperate_caution_item1)).setText(Html.fromHtml(getString(R.string.manabi_id_cooperate_caution_item1)));
		((TextView)findViewById(R.id.textView_setting_manabi_id_cooperate_caution_item2)).setText(Html.fromHtml(getString(R.string.manabi_id_cooperate_caution_item2)));
		((TextView)findViewById(R.id.textView_setting_manabi_id_cooperate_caution_item3)).setText(Html.fromHtml(getString(R.string.manabi_id_cooperate_caution_item3)));
		((TextView)findViewById(R.id.textView_setting_manabi_id_cooperate_caution_item4)).setText(Html.fromHtml(getString(R.string.manabi_id_cooperate_caution_item4)));
	}

	@Override
	public void onResume() {
		super.onResume();

		// 紐付け
		Button execute = (Button)findViewById(R.id.button_setting_manabi_id_cooperate_execute);
		ViewColorUtil.tintForeColor(execute, getResources().getColor(R.color.appBlueColor));

		// app.manabiId decides the mode. Null means not yet linked; any value means already
		// linked.
		if (app.manabiId == null) {
			// 未登録
			execute.setText(R.string.manabi_id_cooperate_button_cooperate);
			execute.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// relationManabiId comes from the base class. Only its success callback acts
					// here.
					relationManabiId(new RelationManabiIdCallback() {
						@Override
						public void onSuccess() {
							// The completion screen is started without a result request, so this
							// screen stays underneath it in the stack.
							startActivity(new Intent(ManabiIDCooperateActivity.this, ManabiIDCompleteActivity.class));
						}

						@Override
						public void onError() {
						}
					}, false);
				}
			});
			findViewById(R.id.imaegView_setting_manabi_id_cooperate).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_setting_manabi_id_cooperate).setVisibility(View.GONE);
		} else {
			// 登録済
			execute.setText(R.string.manabi_id_cooperate_button_confirm);
			// In the linked state the same button is relabelled and rewired to open the edit
			// screen instead.
			execute.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// マナビID編集画面へ遷移
					startActivity(new Intent(ManabiIDCooperateActivity.this, ManabiIDEditActivity.class));
				}
			});
			// This layout toggle mirrors the unlinked branch: the intro image is hidden and the
			// details layout shown.
			findViewById(R.id.imaegView_setting_manabi_id_cooperate).setVisibility(View.GONE);
			findViewById(R.id.layout_setting_manabi_id_cooperate).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public TabMenuType getTabMenuType() {
		// Reports the SETTING tab to the shared navigation menu.
		return TabMenuType.SETTING;
	}

}
