/*
 * Collects a course type and up to two university choices, checks them against the university list
 * from dbHelper, and returns them as this screen's result. The result bundle starts as a copy of
 * the extras this screen was started with, so values from the previous screen, such as
 * high_school, travel on with the new keys. Any university text with no match blocks the result
 * and shows that field's own error message. The navigation back control cancels with an empty
 * intent.
 */
package jp.co.nordatro.targetnotomo.activity.intro;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;

import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.dto.MasterDto;
import jp.co.nordatro.targetnotomo.db.entity.UniversityEntity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.AutoCompleteUtil;
import jp.co.nordatro.targetnotomo.util.SpinnerUtil;

public class IntroSchoolActivity extends AbstractCustomActivity {

	private List<MasterDto> courseTypes;
	/**
	 * Loaded in onCreate and shared by both autocomplete fields and by the lookups in the next
	 * button.
	 */
	private List<UniversityEntity> universities;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isReboot) {
			return;
		}
		// 画面を構築します。
		setContentView(R.layout.activity_intro_school);

        naviSetting(R.string.intro_school_navi,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }   
                });

		Spinner coursetype_spinner = (Spinner) findViewById(R.id.spinner_coursetype);
		// Course types from dbHelper fill the spinner along with a hint string. The result keeps
		// only the selected position.
		SpinnerUtil.setupView(this, dbHelper.getCourseTypes(), getString(R.string.intro_school_coursetype_spinner), coursetype_spinner);
		coursetype_spinner.setPromptId(R.string.intro_school_coursetype_spinner);
		
		universities = dbHelper.getUniversityList();
		
		// School1.
		final AutoCompleteTextView school1Edit = (AutoCompleteTextView) findViewById(R.id.autocomplete_school1);
		AutoCompleteUtil.setupSchoolEdit(this, school1Edit, universities);
		school1Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing in the first field hides only that field's own not-found message.
				findViewById(R.id.layout_intro_school_error_message1).setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		
		// School2.
		final AutoCompleteTextView school2Edit = (AutoCompleteTextView) findViewById(R.id.autocomplete_school2);
		AutoCompleteUtil.setupSchoolEdit(this, school2Edit, universities);
		school2Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				findViewById(R.id.layout_intro_school_error_message2).setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		
        // 「決定して次へ」ボタンの動作
        final Spinner coursetypeSpinner = coursetype_spinner;
        Button next_button = (Button) findViewById(R.id.button_intro_school_next_button);
        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cloning leaves the launching intent's extras untouched while keys are added.
                // getExtras must be non-null here. That holds when IntroHighSchoolActivity starts
                // this screen, because it always attaches a bundle, even an empty one.
                Bundle bundle = (Bundle) getIntent().getExtras().clone();

                // コースタイプ
                bundle.putInt("coursetype", coursetypeSpinner.getSelectedItemPosition());

                // Both choices are checked before returning, so both errors can show together. An
                // empty field is allowed and leaves out its key.
                boolean isError = false;
                // 第一志望です。
                if (school1Edit.getText().length() != 0) {
                    UniversityEntity u = AutoCompleteUtil.searchUniversity(universities, school1Edit.getText().toString());
                    if (u == null) {
                        findViewById(R.id.layout_intro_school_error_message1).setVisibility(View.VISIBLE);
                        isError = true;
                    } else {
                        // The result carries the university's dcode, not the typed text.
                        bundle.putString("school1", u.dcode);
                    }
                }

                // 第二志望です。
                if (school2Edit.getText().length() != 0) {
                    UniversityEntity u = AutoCompleteUtil.searchUniversity(universities, school2Edit.getText().toString());
                    if (u == null) {
                        findViewById(R.id.layout_intro_school_error_message2).setVisibility(View.VISIBLE);
                        isError = true;
                    } else {
                        bundle.putString("school2", u.dcode);
                    }
                }

                // When there is any error, no result is set and the screen stays open for
                // correction.
                if (isError) {
                    return;
                }

                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
	public TabMenuType getTabMenuType() {
		return TabMenuType.OTHER;
	}
}
