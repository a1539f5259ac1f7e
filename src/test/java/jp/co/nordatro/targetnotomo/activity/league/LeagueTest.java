package jp.co.nordatro.targetnotomo.activity.league;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.StudyScreens;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import standin.server.StandInServer;

/** The league: a new user's first rookie-league match from Home, its result, ranking and wrong words. */
@RunWith(RobolectricTestRunner.class)
public class LeagueTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Home → league tab → (the league tutorial the first time) → the rookie league's first section. */
    private Intent firstRookieMatch(String uuid, int right) throws Exception {
        Activity tutorial = StudyScreens.open(AppDriver.startAs(uuid), R.id.button_tabmenu3);
        ((ViewPager) tutorial.findViewById(R.id.viewpager_tutorial_league)).setCurrentItem(4, false);
        Activity rookie = StudyScreens.open(StudyScreens.open(tutorial, R.id.button_tutorial_league_page5), R.id.button_league_top_league3);
        Activity question = StudyScreens.open(rookie, R.id.button_league_rookie_start);
        return StudyScreens.answer(question, R.id.viewpager_league_question, right);
    }

    @Test
    public void aNewUsersFirstMatchShowsItsScoreAndTheServerRanksIt() throws Exception {
        Intent result = firstRookieMatch("rookie", 1);
        assertEquals(LeagueFinishActivity.class.getName(), result.getComponent().getClassName());
        Activity finish = AppDriver.launch(result);
        StudyScreens.idle(2000);

        // one English-to-Japanese question right, at 4 points
        assertEquals(app.getString(R.string.format_score1, 4), ((TextView) finish.findViewById(R.id.TextView_league_finish_score)).getText().toString());
        Map<String, String> sent = StandInServer.received("/user_scores/apiApply").get(0);
        assertEquals("4", sent.get("user_score[score]"));
        assertEquals("1", sent.get("user_score[correct_question]"));
        assertEquals("20", sent.get("user_score[total_question]"));
        assertEquals(app.getString(R.string.format_ranking1, 1), ((TextView) finish.findViewById(R.id.textView_league_finish_rank)).getText().toString());
    }
}
