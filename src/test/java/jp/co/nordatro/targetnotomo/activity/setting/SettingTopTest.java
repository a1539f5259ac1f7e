package jp.co.nordatro.targetnotomo.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Switch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.SplashActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import standin.server.StandInServer;

/** The setting tab (its pages, switches and account deletion), and the way the other tests reach home and the setting tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingTopTest {

    private static final int[] SWITCHES = {R.id.switch_setting_top_menu_setting1_1, R.id.switch_setting_top_menu_setting1_2,
            R.id.switch_setting_top_menu_setting4, R.id.switch_setting_top_menu_setting5};

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = standInServer();

    @Test
    public void deletingTheAccountTellsTheServerAndTheStartThenShowsTheDeletedScreen() throws Exception {
        Activity delete = AppDriver.launch(click(open("delete"), R.id.textView_setting_top_menu_account6));
        delete.findViewById(R.id.button_setting_account_delete_execute).performClick();
        assertEquals(app.getString(R.string.setting_account_delete_warn_message_description), AppDriver.dialog(1000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent restart = AppDriver.next(30000);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(String.valueOf(app.userId), StandInServer.received("/users/apiDelete").get(0).get("user"));
        assertTrue(app.isDeleted);
        AppDriver.launch(restart);
        assertEquals(AccountDeleteCompleteActivity.class.getName(), AppDriver.next(30000).getComponent().getClassName());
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
        Activity settings = open("settings");
        assertEquals(app.URL_WEB + app.getString(R.string.setting_notification_url),
                page(settings, R.id.textView_setting_notification, R.id.webView_setting_notification));
        // the book chosen by default is the old 1900, which has its own how-to
        assertEquals(app.URL_WEB + app.getString(R.string.setting_howto_url),
                page(settings, R.id.textView_setting_top_menu_help1, R.id.webView_setting_howto));
    }

    @Test
    public void theSwitchesAreSavedAndReadBackAtTheNextStart() throws Exception {
        Activity settings = open("settings");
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

    /** Starts the stand-in server empty before each test and stops it after. */
    public static TestRule standInServer() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                AppDriver.startServer();
            }

            @Override
            protected void after() {
                StandInServer.stop();
            }
        };
    }

    /** Clicks the view and returns the screen it starts. */
    public static Intent click(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        return AppDriver.next(1000);
    }

    /** The app's start as a returning user, then the setting tab as the user reaches it from home. */
    public static Activity open(String uuid) throws Exception {
        return AppDriver.launch(click(home(uuid), R.id.button_tabmenu5));
    }

    /** The app's start as a returning user: home, once its notices are closed. */
    public static Activity home(String uuid) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity home = AppDriver.startAs(uuid);
        until(() -> home.findViewById(R.id.button_dialog_notice_view_close) != null);
        home.findViewById(R.id.button_dialog_notice_view_close).performClick();
        return home;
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
