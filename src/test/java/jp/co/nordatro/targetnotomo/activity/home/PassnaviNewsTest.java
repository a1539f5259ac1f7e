/*
 * Follows a returning user whose 2.8 upgrade tutorial is still unseen. The test goes from the
 * splash screen through the tutorial's last page to the Passnavi news list. It then checks the
 * list's titles, the screens its rows start and that no message stays unread. Granting the
 * notification permission first keeps Home from asking, so the next started screen is the
 * tutorial.
 */
package jp.co.nordatro.targetnotomo.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.SplashActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.DatabaseHelper;

/** Passnavi news, which the 2.8 upgrade tutorial leads to. */
@RunWith(RobolectricTestRunner.class)
public class PassnaviNewsTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void theNewsListsThePresetsAndEachOpensWhereTheScreenDecides() throws Exception {
        AppDriver.returningUser("reader");
        // Marks the 2.8 upgrade tutorial as unseen and saves it, so the splash leads into it.
        app.isTutorialUpgradeV2_8 = false;
        app.save();
        // notifications allowed: Home asks nothing and goes on to the news
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppDriver.launch(new Intent(app, SplashActivity.class));
        // The splash's next screen, awaited for up to 30000 ms, is the tutorial.
        Activity tutorial = AppDriver.launch(AppDriver.next(30000));
        ((ViewPager) tutorial.findViewById(R.id.viewpager_tutorial_upgrade_v2_8)).setCurrentItem(4, false);
        // The fifth page is shown without animation, and idling lays it out so its button can be
        // found.
        ShadowLooper.idleMainLooper();
        AppDriver.launch(AppDriver.click(tutorial, R.id.button_tutorial_upgrade_v2_8_page5));
        // The tutorial's button leads on to the news screen within 5000 ms.
        Activity news = AppDriver.launch(AppDriver.next(5000));
        assertEquals(PassnaviNewsActivity.class, news.getClass());

        ListView list = news.findViewById(R.id.listView_passnavi_news);
        // A ListView has no children until laid out; populateItems creates them so the rows can be
        // counted and clicked.
        shadowOf(list).populateItems();
        // Exactly two preset messages, in the order checked below.
        assertEquals(2, list.getChildCount());
        assertEquals("気になる大学の情報を見よう", ((TextView) list.getChildAt(0).findViewById(R.id.textView_passnavi_news_list_title)).getText().toString());
        assertEquals("パスナビで大学をさがそう", ((TextView) list.getChildAt(1).findViewById(R.id.textView_passnavi_news_list_title)).getText().toString());

        // message 2 opens the college screen, message 1 its page with the user's id; both are read then
        list.getChildAt(0).performClick();
        // getNextStartedActivity takes the queued intent off the queue, so the second row's intent
        // is read fresh.
        assertEquals(PassnaviCollegeActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(1).performClick();
        // The whole data string is compared, so the base address and the parameter name must match
        // exactly.
        assertEquals("http://127.0.0.1:18080/web/passnavi/college.html?tagetomo_uid=" + app.userId,
                shadowOf(news).getNextStartedActivity().getDataString());
        // Reads the unread messages from the database rather than from the screen.
        assertEquals(0, new DatabaseHelper(app).getUnreadPassnaviMessages().size());
    }
}
