package jp.co.nordatro.targetnotomo.activity.profile;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.SplashActivity;
import jp.co.nordatro.targetnotomo.activity.intro.IntroTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import standin.server.StandInServer;

/** The profile's monthly cumulative ranking, reached by its tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAddingUpRankingTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = AppDriver.server();

    /** Another user's device: its login and a public nickname. */
    private static void otherUser(String uuid, String nickname) throws Exception {
        post("/users/apiLogin", "user[uuid]=" + uuid);
        post("/user_profiles/apiUpdate", "uuid=" + uuid + "&user_profile[nickname]=" + URLEncoder.encode(nickname, "UTF-8")
                + "&user_profile[prefecture_display]=1&user_profile[applied_dcode1_display]=1");
    }

    /** League scores a user's device has sent this month, for the 1900 and 1000 books. */
    private static void scores(String uuid, int score1900, int score1000) throws Exception {
        post("/user_scores/apiApply", "uuid=" + uuid + "&book_cd=TG1900&user_score[league]=12&user_score[league_param]=1&user_score[score]=" + score1900);
        post("/user_scores/apiApply", "uuid=" + uuid + "&book_cd=TG1000&user_score[league]=12&user_score[league_param]=1&user_score[score]=" + score1000);
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + "/api" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(UTF_8));
        c.getInputStream().readAllBytes();
    }

    @Test
    public void theCumulativeTabListsThisMonthsOrderFromTheServer() throws Exception {
        AppDriver.launch(new Intent(app, SplashActivity.class));
        Activity intro = AppDriver.launch(AppDriver.next(30000));
        shadowOf(intro).receiveResult(AppDriver.click(intro, R.id.button_intro_top_button), Activity.RESULT_OK, new Intent().putExtra(IntroTopActivity.BUNDLE_KEY_NICKNAME, "じぶん"));
        AppDriver.next(30000);
        AppDriver.launch(new Intent(app, SplashActivity.class));
        Activity home = AppDriver.ready(AppDriver.launch(AppDriver.next(30000)));
        shadowOf(app).clearNextStartedActivities();
        otherUser("ranking-a", "Aさん");
        otherUser("ranking-b", "Bさん");
        scores("ranking-a", 150, 0);
        scores("ranking-b", 100, 100);
        scores(app.uuid, 0, 120);

        AppDriver.open(AppDriver.open(home, R.id.button_tabmenu4), R.id.button_profile_tabmenu_adding_up_ranking);
        Activity month = AppDriver.launch(AppDriver.next(1000));
        ListView list = month.findViewById(R.id.listView_profile_adding_up_detail);
        AppDriver.until(() -> list.getAdapter() != null);

        List<String> shown = new ArrayList<>();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            shown.add(((TextView) rows.getView(i, null, list).findViewById(R.id.textView_profile_adding_up_detail_listitem_nickname)).getText().toString());
        }
        assertEquals(List.of("Bさん", "Aさん", "じぶん"), shown);
    }
}
