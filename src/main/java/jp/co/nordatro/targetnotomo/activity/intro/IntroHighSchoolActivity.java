/*
 * Asks for a high school through an autocomplete field backed by the high school list from
 * dbHelper, then opens IntroSchoolActivity with the chosen school's id. This screen's own result
 * is whatever IntroSchoolActivity returns, passed unchanged to its caller, so the school screen's
 * extras reach the profile screen. The navigation back control cancels with an empty intent.
 */
package jp.co.nordatro.targetnotomo.activity.intro;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.entity.HighSchoolEntity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.AutoCompleteUtil;

public class IntroHighSchoolActivity extends AbstractCustomActivity {

	/**
	 * Loaded once in onCreate and used by both the autocomplete setup and the lookup in the next
	 * button.
	 */
	private List<HighSchoolEntity> highSchools;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isReboot) {
			return;
		}
		// 画面を構築します。
		setContentView(R.layout.activity_intro_high_school);

        naviSetting(R.string.intro_high_school_navi,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }   
                });
        
		highSchools = dbHelper.getHighSchoolList();
		
		// High school.
		final AutoCompleteTextView highSchoolEdit = (AutoCompleteTextView) findViewById(R.id.autocomplete_high_school);
		AutoCompleteUtil.setupHighSchoolEdit(this, highSchoolEdit, highSchools);
		highSchoolEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit hides the not-found message that the next button may have shown.
				findViewById(R.id.layout_intro_high_school_error_message).setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		// 「決定して次へ」ボタンの動作
		Button next_button = (Button) findViewById(R.id.button_intro_high_school_next_button);
		next_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The field is optional. Empty text skips the lookup, and the school screen is
				// started with an empty bundle.
				if (highSchoolEdit.getText().length() != 0) {
					HighSchoolEntity hs = AutoCompleteUtil.searchHighSchool(highSchools, highSchoolEdit.getText().toString());
					// Text that matches no list entry shows the error and stays on this screen
					// without starting the next one.
					if (hs == null) {
						findViewById(R.id.layout_intro_high_school_error_message).setVisibility(View.VISIBLE);
						return;
					}
					bundle.putInt("high_school", hs.high_school_id);
				}

				Intent intent = new Intent(IntroHighSchoolActivity.this, IntroSchoolActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the school screen is cancelled, this screen stays open so the user can change the
        // high school.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        
        data.getExtras();
        // Forwarding data as it is passes up the school screen's bundle, which already carries
        // high_school when one was chosen.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
	public TabMenuType getTabMenuType() {
		return TabMenuType.OTHER;
	}
}
