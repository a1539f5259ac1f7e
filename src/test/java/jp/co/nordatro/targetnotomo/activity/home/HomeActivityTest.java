package jp.co.nordatro.targetnotomo.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.daily.DailyChallengeQuestionActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import standin.server.StandInServer;

/** Home as a returning user reaches it from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Lets timers and background work run until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Closes the notice that Home shows after the login from the splash; until then Home takes no taps. */
    private static void closeNotice(Activity home) throws InterruptedException {
        until(() -> home.findViewById(R.id.button_dialog_notice_view_close) != null);
        home.findViewById(R.id.button_dialog_notice_view_close).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyChallengeOpensInTheWindowTheLoginGaveAndNotOutsideIt() throws Exception {
        AppDriver.returningUser("daily");
        app.isTutorialDailyChallenged = true;
        app.save();
        StandInServer.dailyChallenge(0, 24, 2, 0, 0, 0);
        Activity home = AppDriver.startAs("daily");
        closeNotice(home);
        assertEquals(app.getString(R.string.home_daily_remaining, 2), text(home, R.id.textView_home_challenge_remaining));
        assertEquals(app.getString(R.string.home_daily_morning), text(home, R.id.textView_home_challenge_caption));
        home.findViewById(R.id.button_home_challenge).performClick();
        Intent daily = AppDriver.next(1000);
        assertEquals(DailyChallengeQuestionActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals("朝のデイリーチャレンジ 1回目",
                text(AppDriver.launch(daily), R.id.textView_daily_challenge_question_intro_message));

        // a window two hours on (the hour may turn during the test) refuses the challenge
        int later = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        StandInServer.dailyChallenge(later, later + 1, 2, 0, 0, 0);
        Activity refused = AppDriver.startAs("daily");
        closeNotice(refused);
        refused.findViewById(R.id.button_home_challenge).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.layout_home_tutorial).getVisibility());
    }
}
