/*
 * Collects a nickname, gender, prefecture, grade and learning goal, then continues to the TOEIC
 * score screen or the high school screen depending on the goal. Those screens are started for a
 * result. When one returns RESULT_OK, onActivityResult reads the profile widgets again, adds their
 * values to the returned bundle and passes it on as this screen's own result. The defer button
 * instead ends with RESULT_OK and an empty bundle, so no profile keys are sent. A cancel from a
 * later screen keeps the user here.
 */
package jp.co.nordatro.targetnotomo.activity.intro;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.Gender;
import jp.co.nordatro.targetnotomo.enums.Goal;
import jp.co.nordatro.targetnotomo.enums.Grade;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.SpinnerUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;

public class IntroProfileActivity extends AbstractCustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isReboot) {
			return;
		}
		// 画面を構築します。
		setContentView(R.layout.activity_intro_profile);

        naviSetting(R.string.intro_profile_navi,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }   
                });
		
		// View Definition.
		final ImageView errorNickname = (ImageView) findViewById(R.id.imageView_intro_profile_error_nickname);
		final ImageView errorGoal = (ImageView) findViewById(R.id.imageView_intro_profile_error_goal);
		final View errorNicknameTaboo = findViewById(R.id.layout_intro_profile_error_message);
		
		// あとで入力するボタンの動作です。
		Button defer_button = (Button) findViewById(R.id.button_intro_profile_defer_button);
		defer_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deferring asks for confirmation first. Only the positive choice sets a result
				// and finishes; the negative one leaves the screen as it is.
				showMessageDialog(getString(R.string.intro_profile_dialog_title),
						getString(R.string.intro_profile_dialog_message),
						getString(R.string.dialog_positive),
						getString(R.string.dialog_negative),
						new MessageDialogCallback() {
							public void positive() {
								Bundle bundle = new Bundle();
								
								Intent intent = new Intent();
								intent.putExtras(bundle);
								
								setResult(RESULT_OK, intent);
								finish();

	                            findViewById(R.id.imageView_dialog_background).setVisibility(View.INVISIBLE);
							}
							public void negative() {
							}
						});

			}

		});
		
		
		// ニックネーム
		final EditText nicknameEdit = (EditText) findViewById(R.id.editText_nickname);
		nicknameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The empty-field marker clears only once there is text, while the rejected-text
				// message clears on any change.
				if (s.length() != 0) {
					errorNickname.setVisibility(View.INVISIBLE);
				}
				errorNicknameTaboo.setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// 性別
		final ToggleButton maleToggle = (ToggleButton) findViewById(R.id.toggleButton_intro_profile_male);
		final ToggleButton femaleToggle = (ToggleButton) findViewById(R.id.toggleButton_intro_profile_female);
		final ToggleButton notChoice = (ToggleButton) findViewById(R.id.toggleButton_intro_profile_not_choice);
		// The three toggles act like a radio group: checking one unchecks the other two.
		// Unchecking the current one leaves all three off, which onActivityResult reports as
		// Gender.NONE.
		maleToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (maleToggle.isChecked()) {
					femaleToggle.setChecked(false);
					notChoice.setChecked(false);
				}
			}
		});
		femaleToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (femaleToggle.isChecked()) {
                    maleToggle.setChecked(false);
					notChoice.setChecked(false);
				}
			}
		});
        notChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notChoice.isChecked()) {
                    maleToggle.setChecked(false);
                    femaleToggle.setChecked(false);
                }
            }
        });
		
		// 都道府県
		Spinner prefecture_spinner = (Spinner) findViewById(R.id.spinner_intro_profile_prefecture);
		// Prefecture choices come from dbHelper along with a hint string. The result later stores
		// only the selected position.
		SpinnerUtil.setupView(this, dbHelper.getPrefectures(), getString(R.string.intro_profile_prefecture_spinner), prefecture_spinner);
		prefecture_spinner.setPromptId(R.string.intro_profile_prefecture_spinner);
		
		// 学年
		Spinner grade_spinner = (Spinner) findViewById(R.id.spinner_intro_profile_grade);
		SpinnerUtil.setGrade(this, grade_spinner, true, getString(R.string.intro_profile_grade_spinner), null);
		grade_spinner.setPromptId(R.string.intro_profile_grade_spinner);
		
		// ゴール
		Spinner goal_spinner = (Spinner) findViewById(R.id.spinner_intro_profile_goal);
		// Touching the goal spinner hides the goal error marker through this callback.
		SpinnerUtil.setGoal(this, goal_spinner, true, getString(R.string.label_goal),
				new SpinnerUtil.SpinnerTouchCallback() {
                    @Override
                    public void onTouch() {
                        errorGoal.setVisibility(View.INVISIBLE);
                    }   
                });
		goal_spinner.setPromptId(R.string.label_goal);
		
		// This final copy lets the click listener below read the spinner.
		final Spinner goalSpinner = goal_spinner;
		
		// 「次に進む」ボタン
		Button next_button = (Button) findViewById(R.id.button_intro_profile_next_button);
		next_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 入力チェックを行います。
				boolean isError = false;
				// Both checks run before returning, so both error views can show at once.
				if (nicknameEdit.getText().length() == 0) {
					errorNickname.setVisibility(View.VISIBLE);
					isError = true;
				}
				if (!TextUtil.isInputableText(nicknameEdit.getText().toString())) {
					errorNicknameTaboo.setVisibility(View.VISIBLE);
					isError = true;
				}
				if (isError) {
					return;
				}
				
				// どのアクティビティに進むか、目標で判断します。
				if (goalSpinner.getSelectedItem().toString().equals(Goal.TOEIC.getValue())) {
					// TOEIC編に進みます。
					Intent intent = new Intent(IntroProfileActivity.this, IntroGoalScoreActivity.class);
					// Both screens use request code 0, and onActivityResult does not check the
					// code.
					startActivityForResult(intent, 0);
				} else {
					// Every selection other than the TOEIC label, including one that matches no
					// Goal value, goes to the high school and university screens.
					Intent intent = new Intent(IntroProfileActivity.this, IntroHighSchoolActivity.class);
					startActivityForResult(intent, 0);
				}
			}

		});

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen's back control or system Back gives RESULT_CANCELED. Returning here keeps
        // the entered profile so the user can choose again.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        
        // The widgets are looked up again because the references from onCreate were locals, held
        // only by the listeners.
        EditText nicknameEdit = (EditText) findViewById(R.id.editText_nickname);
        ToggleButton maleToggle = (ToggleButton) findViewById(R.id.toggleButton_intro_profile_male);
        ToggleButton femaleToggle = (ToggleButton) findViewById(R.id.toggleButton_intro_profile_female);
        ToggleButton notChoiceToggle = (ToggleButton) findViewById(R.id.toggleButton_intro_profile_not_choice);
        Spinner prefecture_spinner = (Spinner) findViewById(R.id.spinner_intro_profile_prefecture);
        Spinner grade_spinner = (Spinner) findViewById(R.id.spinner_intro_profile_grade);
        Spinner goal_spinner = (Spinner) findViewById(R.id.spinner_intro_profile_goal);

        // The child's bundle is extended in place. It already holds whichever keys the child set:
        // goal_score from the score screen, or high_school, coursetype, school1 and school2 from
        // the school path.
        Bundle bundle = data.getExtras();
        // 入力項目をBundleに保存します。
        bundle.putString("nickname", nicknameEdit.getText().toString());
        // The toggles are checked in the order male, female, not chosen. When none is checked, the
        // value is Gender.NONE.
        if (maleToggle.isChecked()) {
            bundle.putInt("gender", Gender.MALE.getCode());
        } else if (femaleToggle.isChecked()) {
            bundle.putInt("gender", Gender.FEMALE.getCode());
        } else if (notChoiceToggle.isChecked()) {
            bundle.putInt("gender", Gender.NOT_CHOICE.getCode());
        } else {
            bundle.putInt("gender", Gender.NONE.getCode());
        }
        // The prefecture is stored as the spinner position, not as a code looked up from the
        // prefecture list.
        bundle.putInt("prefecture", prefecture_spinner.getSelectedItemPosition());
        // Grade and goal are mapped back from their labels. A label with no match leaves out its
        // key.
        if (Grade.findByValue(grade_spinner.getSelectedItem().toString()) != null) {
            bundle.putInt("grade", Grade.findByValue(grade_spinner.getSelectedItem().toString()).getCode());
        }
        if (Goal.findByValue(goal_spinner.getSelectedItem().toString()) != null) {
            bundle.putInt("learning_goal", Goal.findByValue(goal_spinner.getSelectedItem().toString()).getCode());
        }

        // Putting the bundle back into data keeps the child's extras and the profile fields
        // together in one result.
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        
        finish();
    }

    @Override
	public TabMenuType getTabMenuType() {
		return TabMenuType.OTHER;
	}
}
