/*
 * Lets the user pick a target score from a spinner and returns it to the calling activity as a
 * result. The navigation back control returns RESULT_CANCELED with an empty intent. The next
 * button returns RESULT_OK, adding the chosen score's code under "goal_score" when the selected
 * label matches a GoalScore value.
 */
package jp.co.nordatro.targetnotomo.activity.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.GoalScore;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.SpinnerUtil;

public class IntroGoalScoreActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isReboot) {
            return;
        }
        // 画面を構築します。
        setContentView(R.layout.activity_intro_goal_score);

        naviSetting(R.string.intro_goal_score_navi,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }   
                });
        
        Spinner score_spinner = (Spinner) findViewById(R.id.spinner_intro_goal_score);
        // The spinner gets its choices and the hint text from the helper, and the prompt set below
        // reuses the same hint string.
        SpinnerUtil.setGoalScore(this, score_spinner, true, getString(R.string.intro_goal_score_hint));
        score_spinner.setPromptId(R.string.intro_goal_score_hint);
        
        Button next_button = (Button) findViewById(R.id.button_intro_goal_score_next_button);
        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDownload();
            }
        });
    }

    // 選択された目標スコアを結果として返します。
    private void finishDownload() {
        Bundle bundle = new Bundle();

        Spinner score_spinner = (Spinner) findViewById(R.id.spinner_intro_goal_score);
        
        // The selected label is mapped back to a GoalScore. A label with no match leaves
        // "goal_score" out, and the result is still RESULT_OK with an empty bundle.
        if (GoalScore.findByValue(score_spinner.getSelectedItem().toString()) != null) {
            bundle.putInt("goal_score", GoalScore.findByValue(score_spinner.getSelectedItem().toString()).getCode());
        }
        
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // IntroProfileActivity receives this in onActivityResult and adds its own profile fields
        // to this same bundle.
        setResult(RESULT_OK, intent);
        
        finish();
    }

    // ダウンロードでエラーが出た時の処理です。
    private void errorDownload() {

        // 1900をリソースとして使うようにします。
        app.activeBook = Book._1900old;
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }
}
