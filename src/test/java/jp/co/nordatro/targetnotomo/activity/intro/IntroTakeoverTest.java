/*
 * Covers moving an account between installs. An ID and password issued from Home's settings are
 * received on a fresh install's intro: once successfully, then refused on a further install. A
 * wrong password is refused. A second sign-in with the same account continues as the earlier user.
 * The helpers work in one order: saveMemo stores progress for the current user, freshInstall
 * clears local state and returns the intro, issue and receive drive the two take-over screens, and
 * register answers the profile form.
 */
package jp.co.nordatro.targetnotomo.activity.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.UUID;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.SplashActivity;
import jp.co.nordatro.targetnotomo.activity.setting.TakeoverCompleteActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarMemo;
import jp.co.nordatro.targetnotomo.util.DateUtil;

import standin.server.StandInServer;

/** Taking an account over to a new install: from the intro's entries, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class IntroTakeoverTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = AppDriver.server();

    /** The old install's progress: a calendar memo for today, kept in Firestore under its user. */
    private String saveMemo(String text) {
        UserCalendarMemo memos = new UserCalendarMemo();
        // The memo document is keyed by the current user id, so the user restored later finds it.
        memos.id = UserCalendarMemo.createKey(app.userId);
        memos.documentId = UUID.randomUUID().toString();
        // The date key comes from the app's current time and is returned so the test can look the
        // memo up afterwards.
        String key = UserCalendarMemo.createDataKey(DateUtil.getNowTime(app), app);
        UserCalendarMemo.UserCalendarMemoData memo = new UserCalendarMemo.UserCalendarMemoData();
        memo.memo = text;
        // Map.of gives an immutable map with a single entry.
        memos.userCalendarMemoMap = Map.of(key, memo);
        app.firestoreHelper.saveUserCalendarMemos(memos);
        return key;
    }

    /** A fresh install on the new device (the servers keep their data); returns its intro. */
    private Activity freshInstall() throws Exception {
        // clear drops the app's local state; the splash then leads to the intro, awaited for up to
        // 30000 ms.
        app.clear();
        AppDriver.launch(new Intent(app, SplashActivity.class));
        return AppDriver.launch(AppDriver.next(30000));
    }

    /** The profile form answers with a nickname; the intro registers it and goes home. */
    private static void register(Activity intro, Intent form, String nickname) throws Exception {
        // The form's result carries only the nickname under the intro's key. next waits for the
        // screen that registration starts.
        shadowOf(intro).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra(IntroTopActivity.BUNDLE_KEY_NICKNAME, nickname));
        AppDriver.next(30000);
    }

    /** Setting tab → take-over: issues the ID and password for this install. */
    private static void issue(Activity home, String id, String password) throws Exception {
        // Opens the fifth tab, then its third account entry, the screen that issues the ID.
        Activity issue = AppDriver.open(AppDriver.open(home, R.id.button_tabmenu5), R.id.textView_setting_top_menu_account3);
        type(issue, R.id.editText_takeover_before_id, id);
        type(issue, R.id.editText_takeover_before_password, password);
        issue.findViewById(R.id.button_takeover_before_execute).performClick();
        // Issuing counts as done only if the completion screen starts within 30000 ms.
        assertEquals(TakeoverCompleteActivity.class.getName(), AppDriver.next(30000).getComponent().getClassName());
    }

    /** The intro's take-over code entry, sent with the ID and password; returns the message it shows. */
    private static String receive(Activity intro, String id, String password) throws Exception {
        Activity receive = AppDriver.open(intro, R.id.button_intro_top_takeover_code);
        type(receive, R.id.editText_intro_takeover_id, id);
        type(receive, R.id.editText_intro_takeover_password, password);
        receive.findViewById(R.id.button_intro_takeover_button_execute).performClick();
        // Returns the dialog text, which may take up to 30000 ms to appear, so callers can tell
        // success from refusal.
        return AppDriver.dialog(30000);
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void anIdIssuedInTheSettingsIsReceivedOnceOnAFreshInstallAndTheNextStartIsTheOldUser() throws Exception {
        Activity home = AppDriver.home("takeover-old");
        // Kept before the fresh install replaces userId.
        Integer oldUser = app.userId;
        String key = saveMemo("前の端末のメモ");

        issue(home, "oldphone1", "pass1");

        // The success message may carry more text after the resource string, so only its start is
        // compared.
        assertTrue(receive(freshInstall(), "oldphone1", "pass1").startsWith(app.getString(R.string.intro_takeover_complete_take_over_dialog_message)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The dialog's OK starts the next screen. Launching it and waiting again reaches the
        // restored user's state.
        AppDriver.launch(AppDriver.next(1000));
        AppDriver.next(30000);
        assertEquals(oldUser, app.userId);
        assertEquals("前の端末のメモ", app.userCalendarMemo.userCalendarMemoMap.get(key).memo);

        // the ID has been taken over: a further install is refused and stays a new user
        assertEquals(app.getString(R.string.intro_takeover_has_finished_take_over_dialog_message), receive(freshInstall(), "oldphone1", "pass1"));
        // The refused install keeps its own new id, and the server saw exactly one finish call,
        // the one from the first take-over.
        assertNotEquals(oldUser, app.userId);
        assertEquals(1, StandInServer.received("/new_take_overs/apiFinishTakeOver").size());
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheFreshInstallStaysANewUser() throws Exception {
        // Issues with one password, then enters another on a fresh install.
        issue(AppDriver.home("takeover-wrong"), "oldphone2", "pass2");
        Activity intro = freshInstall();
        // The fresh install's own id, which must survive the refusal.
        Integer newUser = app.userId;

        // No finish call reaches the server when the password does not match.
        assertEquals(app.getString(R.string.intro_takeover_is_not_match_take_over_code_dialog_message), receive(intro, "oldphone2", "pass3"));
        assertEquals(newUser, app.userId);
        assertTrue(StandInServer.received("/new_take_overs/apiFinishTakeOver").isEmpty());
    }

    @Test
    public void aFreshInstallTakingOverWithAnEarlierInstallsManabiIdContinuesAsThatUser() throws Exception {
        // The sign-in runs in a browser, so one is installed for the sign-in intent to resolve.
        AppDriver.installBrowser();
        Activity intro = freshInstall();
        intro.findViewById(R.id.button_intro_top_takeover).performClick();
        // The first install signs in and registers, creating the user whose memo is then saved.
        register(intro, AppDriver.signIn(intro, "taro@example.jp"), "たろう");
        Integer oldUser = app.userId;
        String key = saveMemo("まなびIDの前の端末のメモ");

        intro = freshInstall();
        intro.findViewById(R.id.button_intro_top_takeover).performClick();
        // Signing in with the same account on the next install already switches to the earlier
        // user, before the profile form is answered.
        Intent form = AppDriver.signIn(intro, "taro@example.jp");
        assertEquals(oldUser, app.userId);
        register(intro, form, "たろう");
        // A restart from the splash confirms the user and the memo are kept through startup.
        AppDriver.launch(new Intent(app, SplashActivity.class));
        AppDriver.next(30000);
        assertEquals(oldUser, app.userId);
        assertEquals("まなびIDの前の端末のメモ", app.userCalendarMemo.userCalendarMemoMap.get(key).memo);
    }
}
