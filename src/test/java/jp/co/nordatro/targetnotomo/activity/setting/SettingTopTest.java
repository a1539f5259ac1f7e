package jp.co.nordatro.targetnotomo.activity.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import standin.server.StandInServer;

/** The setting tab's account rows: restore and account deletion. */
@RunWith(RobolectricTestRunner.class)
public class SettingTopTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** The app's start as a returning user, then the setting tab as the user reaches it from home. */
    public static Activity open(String uuid) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity home = AppDriver.startAs(uuid);
        until(() -> home.findViewById(R.id.button_dialog_notice_view_close) != null);
        home.findViewById(R.id.button_dialog_notice_view_close).performClick();
        home.findViewById(R.id.button_tabmenu5).performClick();
        return AppDriver.launch(AppDriver.next(1000));
    }

    /** Lets timers and background work run until the condition holds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
