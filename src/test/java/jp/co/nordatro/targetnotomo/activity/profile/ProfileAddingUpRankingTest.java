/*
 * Checks that the profile tab's cumulative ranking lists nicknames in the order the server returns
 * after several users' scores are posted. The test first goes from splash through intro to
 * register this device with a nickname, then launches splash again to reach Home. It then posts
 * two other users and the scores of all three. Finally it opens the profile tab's cumulative page
 * and reads the nickname column.
 */
package jp.co.nordatro.targetnotomo.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.SplashActivity;
import jp.co.nordatro.targetnotomo.activity.intro.IntroTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;

/** The profile's monthly cumulative ranking, reached by its tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAddingUpRankingTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = AppDriver.server();

    /** Another user's device: its login and a public nickname. */
    private static void otherUser(String uuid, String nickname) throws Exception {
        // Login first, then a profile update that marks the prefecture and applied_dcode1 fields
        // as displayed.
        AppDriver.post("/users/apiLogin", "user[uuid]", uuid);
        AppDriver.post("/user_profiles/apiUpdate", "uuid", uuid, "user_profile[nickname]", nickname,
                "user_profile[prefecture_display]", "1", "user_profile[applied_dcode1_display]", "1");
    }

    /** League scores a user's device has sent this month, for the 1900 and 1000 books. */
    private static void scores(String uuid, int score1900, int score1000) throws Exception {
        // The two posts differ only in book code and score.
        AppDriver.post("/user_scores/apiApply", "uuid", uuid, "book_cd", "TG1900", "user_score[league]", "12", "user_score[league_param]", "1",
                "user_score[score]", String.valueOf(score1900));
        AppDriver.post("/user_scores/apiApply", "uuid", uuid, "book_cd", "TG1000", "user_score[league]", "12", "user_score[league_param]", "1",
                "user_score[score]", String.valueOf(score1000));
    }

    @Test
    public void theCumulativeTabListsThisMonthsOrderFromTheServer() throws Exception {
        AppDriver.launch(new Intent(app, SplashActivity.class));
        Activity intro = AppDriver.launch(AppDriver.next(30000));
        // RESULT_OK with the nickname extra is delivered to the intro for the request that its
        // button started.
        shadowOf(intro).receiveResult(AppDriver.click(intro, R.id.button_intro_top_button), Activity.RESULT_OK, new Intent().putExtra(IntroTopActivity.BUNDLE_KEY_NICKNAME, "じぶん"));
        AppDriver.next(30000);
        AppDriver.launch(new Intent(app, SplashActivity.class));
        Activity home = AppDriver.ready(AppDriver.launch(AppDriver.next(30000)));
        // The queue of started activities is cleared, so the next() below returns the ranking
        // page's intent and not one left from startup.
        shadowOf(app).clearNextStartedActivities();
        otherUser("ranking-a", "Aさん");
        otherUser("ranking-b", "Bさん");
        scores("ranking-a", 150, 0);
        scores("ranking-b", 100, 100);
        // The totals are A 150+0=150, B 100+100=200 and this device 0+120=120, so the order B, A,
        // じぶん follows the totals from highest to lowest.
        scores(app.uuid, 0, 120);

        AppDriver.open(AppDriver.open(home, R.id.button_tabmenu4), R.id.button_profile_tabmenu_adding_up_ranking);
        Activity month = AppDriver.launch(AppDriver.next(1000));
        ListView list = month.findViewById(R.id.listView_profile_adding_up_detail);
        // The adapter is set only once the server's answer arrives.
        AppDriver.until(() -> list.getAdapter() != null);

        assertEquals(List.of("Bさん", "Aさん", "じぶん"),
                AppDriver.texts(month, R.id.listView_profile_adding_up_detail, R.id.textView_profile_adding_up_detail_listitem_nickname));
    }
}
