/*
 * Plays a new user's first rookie-league match through the shared answer helper and checks what
 * follows: the finish screen's score, the counts sent to the server, the rank, and the wrong words
 * kept after returning Home. firstRookieMatch is the shared path. Its right argument sets how many
 * pages, counted from the first, get the right answer.
 */
package jp.co.nordatro.targetnotomo.activity.league;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.StudyScreens;
import standin.server.StandInServer;

/** The league: a new user's first rookie-league match from Home, its result, ranking and wrong words. */
public class LeagueTest extends StudyScreens {

    /** Home → league tab → (the league tutorial the first time) → the rookie league's first section. */
    private Intent firstRookieMatch(String uuid, int right) throws Exception {
        // For a new user the league tab shows its tutorial first. Its pager is moved to the fifth
        // page so the page-5 button exists.
        Activity tutorial = AppDriver.open(AppDriver.home(uuid), R.id.button_tabmenu3);
        ((ViewPager) tutorial.findViewById(R.id.viewpager_tutorial_league)).setCurrentItem(4, false);
        // The top screen's third league button opens the rookie league.
        Activity rookie = AppDriver.open(AppDriver.open(tutorial, R.id.button_tutorial_league_page5), R.id.button_league_top_league3);
        Activity question = AppDriver.open(rookie, R.id.button_league_rookie_start);
        // Returns the intent started after the last question.
        return answer(question, R.id.viewpager_league_question, right);
    }

    @Test
    public void aNewUsersFirstMatchShowsItsScoreAndTheServerRanksIt() throws Exception {
        Intent result = firstRookieMatch("rookie", 1);
        assertEquals(LeagueFinishActivity.class.getName(), result.getComponent().getClassName());
        Activity finish = AppDriver.launch(result);
        AppDriver.idle(2000);

        // one English-to-Japanese question right, at 4 points
        assertEquals(app.getString(R.string.format_score1, 4), ((TextView) finish.findViewById(R.id.TextView_league_finish_score)).getText().toString());
        // The server receives the score, the correct count and the total of 20 questions, all as
        // strings.
        Map<String, String> sent = StandInServer.received("/user_scores/apiApply").get(0);
        assertEquals("4", sent.get("user_score[score]"));
        assertEquals("1", sent.get("user_score[correct_question]"));
        assertEquals("20", sent.get("user_score[total_question]"));
        // Rank 1 is formatted with the ranking resource.
        assertEquals(app.getString(R.string.format_ranking1, 1), ((TextView) finish.findViewById(R.id.textView_league_finish_rank)).getText().toString());
    }

    @Test
    public void theWrongWordsOfAMatchAreKeptAndShownAfterARestart() throws Exception {
        // the choice questions right, the four typing questions wrong
        Intent result = firstRookieMatch("wrong", 16);
        // With 20 questions and 16 right, 4 are wrong, matching the size checked below.
        List<Integer> wrong = new ArrayList<>();
        for (String number : result.getStringArrayListExtra("mistakeWordList")) {
            wrong.add(Integer.valueOf(number));
        }
        // Sorted because the list is expected to show the words in ascending number order.
        Collections.sort(wrong);
        assertEquals(4, wrong.size());
        // The finish screen is launched and idled before Home is reopened, so it runs before the
        // list is read.
        AppDriver.launch(result);
        AppDriver.idle(2000);

        // The second visit to the league tab goes straight to the top screen, with no tutorial
        // step.
        Activity leagueTop = AppDriver.open(AppDriver.home("wrong"), R.id.button_tabmenu3);
        Activity rookie = AppDriver.open(leagueTop, R.id.button_league_top_league3);
        ListView words = AppDriver.open(rookie, R.id.imageView_league_rookie_input_button_wrong_word).findViewById(R.id.listView_league_my_wrong_word);
        assertEquals(wrong, wordNumbers(words));
    }
}
