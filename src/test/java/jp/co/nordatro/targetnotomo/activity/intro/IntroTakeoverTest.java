package jp.co.nordatro.targetnotomo.activity.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.SplashActivity;
import jp.co.nordatro.targetnotomo.activity.setting.TakeoverCompleteActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarMemo;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;
import standin.server.StandInServer;

/** Taking an account over to a new install: from the intro's entries, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class IntroTakeoverTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** The old install's progress: a calendar memo for today, kept in Firestore under its user. */
    private String saveMemo(String text) {
        UserCalendarMemo memos = new UserCalendarMemo();
        memos.id = UserCalendarMemo.createKey(app.userId);
        memos.documentId = UUID.randomUUID().toString();
        String key = UserCalendarMemo.createDataKey(DateUtil.getNowTime(app), app);
        UserCalendarMemo.UserCalendarMemoData memo = new UserCalendarMemo.UserCalendarMemoData();
        memo.memo = text;
        memos.userCalendarMemoMap = Map.of(key, memo);
        app.firestoreHelper.saveUserCalendarMemos(memos);
        return key;
    }

    /** A fresh install on the new device (the servers keep their data); returns its intro. */
    private Activity freshInstall() throws Exception {
        app.clear();
        AppDriver.launch(new Intent(app, SplashActivity.class));
        return AppDriver.launch(AppDriver.next(30000));
    }

    /** A browser on the device, which AppAuth opens the Manabi ID sign-in in. */
    private void installBrowser() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
        pm.getInternalMutablePackageInfo("test.browser").signatures = new Signature[] {new Signature("00")};
    }

    /**
     * The Manabi ID sign-in as the device goes through it: AppAuth's activity opens the browser on
     * the auth endpoint, the user signs in there with the email, the service redirects back to the
     * app, and AppAuth hands the result to the screen that asked for it; returns the screen the app
     * goes on to.
     */
    private Intent signIn(Activity screen, String email) throws Exception {
        Intent request = AppDriver.next(1000);
        ActivityController<AuthorizationManagementActivity> auth = Robolectric.buildActivity(AuthorizationManagementActivity.class, request).setup();
        HttpURLConnection browser = (HttpURLConnection) new URL(AppDriver.next(1000).getDataString() + "&login_hint=" + email).openConnection();
        browser.setInstanceFollowRedirects(false);
        Uri redirect = Uri.parse(browser.getHeaderField("Location"));
        // the receiver finishes in onCreate, so the system runs nothing after it
        Robolectric.buildActivity(RedirectUriReceiverActivity.class, new Intent(Intent.ACTION_VIEW, redirect)).create();
        auth.pause().newIntent(AppDriver.next(1000)).resume();
        shadowOf(screen).receiveResult(request, shadowOf(auth.get()).getResultCode(), shadowOf(auth.get()).getResultIntent());
        return AppDriver.next(30000);
    }

    /** The profile form answers with a nickname; the intro registers it and goes home. */
    private static void register(Activity intro, Intent form, String nickname) throws Exception {
        shadowOf(intro).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra(IntroTopActivity.BUNDLE_KEY_NICKNAME, nickname));
        AppDriver.next(30000);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void anIdIssuedInTheSettingsIsReceivedOnAFreshInstallAndTheNextStartIsTheOldUser() throws Exception {
        Activity home = AppDriver.startAs("takeover-old");
        Integer oldUser = app.userId;
        String key = saveMemo("前の端末のメモ");

        until(() -> home.findViewById(R.id.button_dialog_notice_view_close) != null);
        home.findViewById(R.id.button_dialog_notice_view_close).performClick();
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.button_tabmenu5).performClick();
        Activity setting = AppDriver.launch(AppDriver.next(1000));
        setting.findViewById(R.id.textView_setting_top_menu_account3).performClick();
        Activity issue = AppDriver.launch(AppDriver.next(1000));
        type(issue, R.id.editText_takeover_before_id, "oldphone1");
        type(issue, R.id.editText_takeover_before_password, "pass1");
        issue.findViewById(R.id.button_takeover_before_execute).performClick();
        assertEquals(TakeoverCompleteActivity.class.getName(), AppDriver.next(30000).getComponent().getClassName());

        Activity intro = freshInstall();
        intro.findViewById(R.id.button_intro_top_takeover_code).performClick();
        Activity receive = AppDriver.launch(AppDriver.next(1000));
        type(receive, R.id.editText_intro_takeover_id, "oldphone1");
        type(receive, R.id.editText_intro_takeover_password, "pass1");
        receive.findViewById(R.id.button_intro_takeover_button_execute).performClick();
        assertTrue(AppDriver.dialog(30000).startsWith(app.getString(R.string.intro_takeover_complete_take_over_dialog_message)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AppDriver.launch(AppDriver.next(1000));
        AppDriver.next(30000);
        assertEquals(oldUser, app.userId);
        assertEquals("前の端末のメモ", app.userCalendarMemo.userCalendarMemoMap.get(key).memo);
    }

    @Test
    public void aFreshInstallTakingOverWithAnEarlierInstallsManabiIdContinuesAsThatUser() throws Exception {
        installBrowser();
        Activity intro = freshInstall();
        intro.findViewById(R.id.button_intro_top_takeover).performClick();
        register(intro, signIn(intro, "taro@example.jp"), "たろう");
        Integer oldUser = app.userId;
        String key = saveMemo("まなびIDの前の端末のメモ");

        intro = freshInstall();
        intro.findViewById(R.id.button_intro_top_takeover).performClick();
        Intent form = signIn(intro, "taro@example.jp");
        assertEquals(oldUser, app.userId);
        register(intro, form, "たろう");
        AppDriver.launch(new Intent(app, SplashActivity.class));
        AppDriver.next(30000);
        assertEquals(oldUser, app.userId);
        assertEquals("まなびIDの前の端末のメモ", app.userCalendarMemo.userCalendarMemoMap.get(key).memo);
    }

    /** Lets the main looper and the server calls run until the condition holds (30 s at most). */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++, Thread.sleep(20)) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
