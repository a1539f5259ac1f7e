package jp.co.nordatro.targetnotomo.activity.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import standin.server.StandInServer;

/** Home as the tests that go on from it use it: started as a returning user, taking taps. */
public final class HomeScreen {

    private HomeScreen() {
    }

    /** The stand-in server, started empty before each test and stopped after it. */
    public static ExternalResource standInServer() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                AppDriver.startServer();
            }

            @Override
            protected void after() {
                StandInServer.stop();
            }
        };
    }

    /** Home once it takes taps: the notice or tips it opens with are closed. */
    public static Activity open(String uuid) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AbstractCustomActivity home = (AbstractCustomActivity) AppDriver.startAs(uuid);
        for (int i = 0; i < 300 && !home.canOperation(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (int id : new int[] {R.id.button_dialog_notice_view_close, R.id.button_dialog_tagetomo_tips_close}) {
                if (home.findViewById(id) != null) home.findViewById(id).performClick();
            }
        }
        return home;
    }

    /** The next screen started, past the system's permission request that home makes. */
    public static Intent next() throws Exception {
        Intent next = AppDriver.next(5000);
        return next.getComponent() != null ? next : next();
    }
}
