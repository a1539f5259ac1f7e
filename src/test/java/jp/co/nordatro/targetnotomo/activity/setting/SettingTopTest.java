package jp.co.nordatro.targetnotomo.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import standin.server.StandInServer;

/** The settings tab, reached from home after the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingTopTest {

    private static final int[] SWITCHES = {R.id.switch_setting_top_menu_setting1_1, R.id.switch_setting_top_menu_setting1_2,
            R.id.switch_setting_top_menu_setting4, R.id.switch_setting_top_menu_setting5};

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** The settings tab, once the notice home shows after the login is closed. */
    private Activity settings() throws Exception {
        Activity home = AppDriver.startAs("settings");
        until(() -> home.findViewById(R.id.button_dialog_notice_view_close) != null);
        home.findViewById(R.id.button_dialog_notice_view_close).performClick();
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.button_tabmenu5).performClick();
        return AppDriver.launch(AppDriver.next(1000));
    }

    /** Opens the row's page and returns the address its web view loaded, which the server answers. */
    private static String page(Activity settings, int row, int webView) throws Exception {
        settings.findViewById(row).performClick();
        String url = shadowOf((WebView) AppDriver.launch(AppDriver.next(1000)).findViewById(webView)).getLastLoadedUrl();
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        return url;
    }

    @Test
    public void theNoticesAndTheHowToPagesLoadFromTheirRows() throws Exception {
        Activity settings = settings();
        assertEquals(app.URL_WEB + app.getString(R.string.setting_notification_url),
                page(settings, R.id.textView_setting_notification, R.id.webView_setting_notification));
        // the book chosen by default is the old 1900, which has its own how-to
        assertEquals(app.URL_WEB + app.getString(R.string.setting_howto_url),
                page(settings, R.id.textView_setting_top_menu_help1, R.id.webView_setting_howto));
    }

    @Test
    public void theSwitchesAreSavedAndReadBackAtTheNextStart() throws Exception {
        Activity settings = settings();
        boolean[] before = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            before[i] = ((Switch) settings.findViewById(SWITCHES[i])).isChecked();
            settings.findViewById(SWITCHES[i]).performClick();
        }

        app.load();
        Activity again = AppDriver.launch(new Intent(app, SettingTopActivity.class));
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(!before[i], ((Switch) again.findViewById(SWITCHES[i])).isChecked());
        }
    }

    /** Lets the main looper and the server calls run until the condition holds (30 s at most). */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++, Thread.sleep(20)) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
