/*
 * Drives the settings tab through AppDriver under Robolectric, with the AppDriver server rule
 * wrapped around every test. Each test opens a Home screen for its own user id and goes to the tab
 * from there. The tests check three things: account deletion reaches the server and restarts
 * through the splash screen, the notices and how-to rows load web pages that the server answers
 * with 200, and four switches keep their values across a save and reload. The app field is the
 * running Robolectric application, so the flags and settings that one screen sets are visible to
 * the next screen and to the asserts.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.SplashActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import standin.server.StandInServer;

/** The setting tab: its pages, switches and account deletion. */
@RunWith(RobolectricTestRunner.class)
public class SettingTopTest {

    /**
     * The switch views the toggle test flips and reads back, by index, against its before array.
     * Adding an id here extends that check with no other change.
     */
    private static final int[] SWITCHES = {R.id.switch_setting_top_menu_setting1_1, R.id.switch_setting_top_menu_setting1_2,
            R.id.switch_setting_top_menu_setting4, R.id.switch_setting_top_menu_setting5};

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    /**
     * A JUnit rule wraps each test. The delete test reads requests from StandInServer, and page()
     * expects an HTTP 200, so both depend on what this rule sets up.
     */
    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void deletingTheAccountTellsTheServerAndTheStartThenShowsTheDeletedScreen() throws Exception {
        Activity delete = AppDriver.open(AppDriver.open(AppDriver.home("delete"), R.id.button_tabmenu5), R.id.textView_setting_top_menu_account6);
        delete.findViewById(R.id.button_setting_account_delete_execute).performClick();
        // The warning dialog must appear within the 1000 passed to AppDriver.dialog, because the
        // next line presses its positive button through the latest shadowed dialog.
        assertEquals(app.getString(R.string.setting_account_delete_warn_message_description), AppDriver.dialog(1000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the deletion yields an Intent for SplashActivity, not the completion screen.
        // The completion screen appears only once that intent is launched with isDeleted already
        // set.
        Intent restart = AppDriver.next(30000);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The first form recorded at /users/apiDelete must carry the app's userId as text in its
        // user field.
        assertEquals(String.valueOf(app.userId), StandInServer.received("/users/apiDelete").get(0).get("user"));
        assertTrue(app.isDeleted);
        AppDriver.launch(restart);
        assertEquals(AccountDeleteCompleteActivity.class.getName(), AppDriver.next(30000).getComponent().getClassName());
    }

    /** Opens the row's page and returns the address its web view loaded, which the server answers. */
    private static String page(Activity settings, int row, int webView) throws Exception {
        // The web view is read through its Robolectric shadow, so getLastLoadedUrl gives the
        // address the activity asked for. A real HttpURLConnection then fetches that address to
        // show the server serves it.
        String url = shadowOf((WebView) AppDriver.open(settings, row).findViewById(webView)).getLastLoadedUrl();
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        return url;
    }

    @Test
    public void theNoticesAndTheHowToPagesLoadFromTheirRows() throws Exception {
        Activity settings = AppDriver.open(AppDriver.home("settings"), R.id.button_tabmenu5);
        // Both expected addresses are URL_WEB followed by a string resource, the same way the
        // screens are checked to build them.
        assertEquals(app.URL_WEB + app.getString(R.string.setting_notification_url),
                page(settings, R.id.textView_setting_notification, R.id.webView_setting_notification));
        // the book chosen by default is the old 1900, which has its own how-to
        assertEquals(app.URL_WEB + app.getString(R.string.setting_howto_url),
                page(settings, R.id.textView_setting_top_menu_help1, R.id.webView_setting_howto));
    }

    @Test
    public void theSwitchesAreSavedAndReadBackAtTheNextStart() throws Exception {
        Activity settings = AppDriver.open(AppDriver.home("settings"), R.id.button_tabmenu5);
        boolean[] before = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            // Each switch's state is recorded before its click, so the check holds whatever the
            // defaults are.
            before[i] = ((Switch) settings.findViewById(SWITCHES[i])).isChecked();
            settings.findViewById(SWITCHES[i]).performClick();
        }

        // load() rereads the stored settings into the same application object. The new activity
        // therefore sees only what was persisted, not the in-memory values the clicks left.
        app.load();
        Activity again = AppDriver.launch(new Intent(app, SettingTopActivity.class));
        for (int i = 0; i < SWITCHES.length; i++) {
            // Every switch must now be the opposite of its starting state: one click each, then
            // saved and read back.
            assertEquals(!before[i], ((Switch) again.findViewById(SWITCHES[i])).isChecked());
        }
    }
}
