/*
 * Shows the league-1 screen with a choice-quiz panel and, for most books, a typing-quiz panel.
 * onCreate sets up the parts that do not change: navigation, the tinted description, the league
 * image and the tab menu. onResume rebuilds each panel through setupView, which reads shared state
 * held on app: the unlock flag for league 1, the currentUserBestScores map and the user's mistake
 * words. The start button opens LeagueQuestionActivity and the mistake icon opens
 * LeagueMyWrongWordActivity. Both pass the panel's LeagueParameter under the extra "leagueParam"
 * and use request code 0.
 */
package jp.co.nordatro.targetnotomo.activity.league;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.Rank;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.firestore.entity.UserMistakeWord;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * リーグプレミアムActivity.
 */
public class LeaguePremiumActivity extends AbstractCustomActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the inherited isReboot flag is set after super.onCreate, the rest is skipped, so no
        // layout is set and no views are looked up.
        if (isReboot) return;

        setContentView(R.layout.activity_league_premium);

        // The navigation back action only finishes this activity, which returns to the screen that
        // opened it.
        naviSetting(R.string.league1_name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView description = findViewById(R.id.textView_league_premium_description);
        ViewColorUtil.tintText(description, app);

        // リーグイメージセット
        ((ImageView) findViewById(R.id.imageView_league_premium_image_exercise)).setImageResource(app.activeBook.getLeague1TagetomoImageId());


        ActivityMenuUtil.setting(this);
    }

    /**
     * Panels are rebuilt on every resume, not once in onCreate, so returning from a quiz or the
     * mistake list refreshes the rank icon, lock state and mistake button.
     */
    @Override protected void onResume() {
        super.onResume();

        // The choice panel uses league param 1 and the typing panel uses param 2, both from the
        // same League1 details of the active book. The choice param's string also becomes the
        // panel title.
        LeagueParameter target_choice = LeagueParameter.findLeagueParam(app.activeBook, LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE1, false), 1);

        // リーグ名セット
        TextView textView_choice_name = findViewById(R.id.textView_league_premium_choice_title);
        textView_choice_name.setText(target_choice.getLeagueParamStringId());

        // 選択クイズ
        setupView(
                findViewById(R.id.imageView_league_premium_choice_label_rank),
                findViewById(R.id.imageView_league_premium_choice_locked),
                findViewById(R.id.layout_league_premium_choice_disable),
                findViewById(R.id.layout_league_premium_choice_input_button_wrong_word),
                findViewById(R.id.imageView_league_premium_choice_input_button_wrong_word),
                findViewById(R.id.button_league_premium_choice_start),
                findViewById(R.id.textView_league_premium_choice_title),
                target_choice);

        // The typing panel is hidden for the TOEIC book, matched by getValue, and for books where
        // isRContents is true. INVISIBLE keeps its space in the layout, and its setupView is not
        // called.
        if (app.activeBook.getValue().equals(Book._TOEIC.getValue()) || app.activeBook.isRContents()) {
            findViewById(R.id.layout_league_premium_typing).setVisibility(View.INVISIBLE);
        }
        else {
            findViewById(R.id.layout_league_premium_typing).setVisibility(View.VISIBLE);

            LeagueParameter target_typing = LeagueParameter.findLeagueParam(app.activeBook, LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE1, false), 2);

            // タイピングクイズ
            setupView(
                    findViewById(R.id.imageView_league_premium_typing_label_rank),
                    findViewById(R.id.imageView_league_premium_typing_locked),
                    findViewById(R.id.layout_league_premium_typing_disable),
                    findViewById(R.id.layout_league_premium_typing_input_button_wrong_word),
                    findViewById(R.id.imageView_league_premium_typing_input_button_wrong_word),
                    findViewById(R.id.button_league_premium_typing_start),
                    findViewById(R.id.textView_league_premium_typing_title),
                    target_typing);
        }
    }

    @Override
    public TabMenuType getTabMenuType() { return TabMenuType.LEAGUE; }

    /**
     * Applies one panel's state to the given views in three parts: lock and best-score rank, the
     * start button, and the mistake-word button. The same code serves the choice and typing
     * panels.
     */
    private void setupView(ImageView imageView_rank, ImageView imageView_locked, View layout_disable,
                           View layout_wrong_word, ImageView imageView_wrong_word
            , Button button_start, TextView textView_title, final LeagueParameter targetParam) {

        // The unlock check depends only on user and book, so both panels are always locked or
        // unlocked together.
        if (app.unlockedLeague1(getUserId_2(), app.activeBook)) {
            imageView_locked.setVisibility(View.INVISIBLE);
            layout_disable.setVisibility(View.INVISIBLE);

            // クイズやリーグのベストスコアを取得.
            Map<String, String> best_score = app.currentUserBestScores;
            // Best scores are keyed by joinLeagueParamString. A null map, or no entry for this
            // key, counts as no score and hides the rank image.
            String result_score = best_score == null ? null : best_score.get(targetParam.joinLeagueParamString());
            if (result_score != null) {
                // The stored score is a string and is parsed to int before Rank.judgeRank maps it,
                // with the book and league details, to the rank image.
                Rank rank = Rank.judgeRank(app.activeBook, targetParam.getLeagueDetails(), Integer.parseInt(result_score));
                imageView_rank.setVisibility(View.VISIBLE);
                imageView_rank.setImageResource(rank.getImageId());
            }
            else {
                imageView_rank.setVisibility(View.INVISIBLE);
            }

            button_start.setEnabled(true);
            button_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LeaguePremiumActivity.this, LeagueQuestionActivity.class);
                    intent.putExtra("leagueParam", targetParam);
                    // Request code 0 is used both here and for the mistake-word list.
                    startActivityForResult(intent, 0);
                }
            });
        }
        else {
            // When locked, the overlay and lock icon show and the start button is disabled. Any
            // listener set on an earlier resume stays attached but cannot fire.
            imageView_locked.setVisibility(View.VISIBLE);
            layout_disable.setVisibility(View.VISIBLE);
            button_start.setEnabled(false);

            imageView_rank.setVisibility(View.INVISIBLE);
        }

        // The mistake-word button is set up whether or not the league is unlocked.
        UserMistakeWord wrong_words = app.wrongWords(getUserId_2(), app.activeBook);
        // The button has three states, chosen by the entry keyed by createDataKey(targetParam).
        // With no data or no entry it is hidden. An entry of length 0 shows the all-correct icon.
        // Any other entry makes it clickable.
        if (wrong_words.data != null && wrong_words.data.get(UserMistakeWord.createDataKey(targetParam)) != null) {
            if (wrong_words.data.get(UserMistakeWord.createDataKey(targetParam)).length() == 0) {
                layout_wrong_word.setBackground(null);
                imageView_wrong_word.setImageResource(R.drawable.icon_all_collect);
                imageView_wrong_word.setVisibility(View.VISIBLE);
                // The listener is cleared so one attached on an earlier resume cannot open the
                // mistake list after all words are answered.
                imageView_wrong_word.setOnClickListener(null);
                imageView_wrong_word.clearColorFilter();
            }
            else {
                layout_wrong_word.setBackground(getResources().getDrawable(R.drawable.layout_white_radius_selector));
                // Jukugo books get their own button image; other books use the word image.
                if (app.activeBook.isJukugo())
                    imageView_wrong_word.setImageResource(R.drawable.input_button_wrong_jukugo);
                else
                    imageView_wrong_word.setImageResource(R.drawable.input_button_wrong_word);
                imageView_wrong_word.setVisibility(View.VISIBLE);
                imageView_wrong_word.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(LeaguePremiumActivity.this, LeagueMyWrongWordActivity.class);
                        intent.putExtra("leagueParam", targetParam);
                        startActivityForResult(intent, 0);
                    }
                });
            }
        }
        else {
            // The background and listener are reset as well as the visibility, because the views
            // keep their state from the previous resume.
            layout_wrong_word.setBackground(null);
            imageView_wrong_word.setVisibility(View.INVISIBLE);
            imageView_wrong_word.setOnClickListener(null);
        }

        // The title is tinted last, after both branches have run.
        ViewColorUtil.tintText(textView_title, app);
    }
}
