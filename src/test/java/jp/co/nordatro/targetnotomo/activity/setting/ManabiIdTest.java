/*
 * Runs the setting tab's account7 entry against the sign-in service: linking through the browser,
 * registering and editing the user's details, and backing out of the browser without signing in.
 * The first test goes link → complete → registration → confirm. It then reopens the edit screen
 * through openEdit twice, to read back what was registered and what was changed. The second test
 * drives AppAuth's AuthorizationManagementActivity by hand. fill sets the three form fields that
 * registration and edit share.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import standin.server.StandInServer;

/** The Manabi ID entry of the setting tab, against the stand-in sign-in service. */
@RunWith(RobolectricTestRunner.class)
public class ManabiIdTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void linkRegisterAndEditAreKeptByTheSignInService() throws Exception {
        // AppAuth needs an activity to handle its browser request, so one is installed before the
        // click.
        AppDriver.installBrowser();
        Activity setting = AppDriver.open(AppDriver.home("manabi"), R.id.button_tabmenu5);
        Activity cooperate = AppDriver.open(setting, R.id.textView_setting_top_menu_account7);
        cooperate.findViewById(R.id.button_setting_manabi_id_cooperate_execute).performClick();

        // link → complete → registration → confirm
        Activity complete = AppDriver.launch(AppDriver.signIn(cooperate, "manabu@example.jp"));
        // The id the app stored must be the one sent to apiLinkManabiId.
        assertEquals(app.manabiId, StandInServer.received("/users/apiLinkManabiId").get(0).get("manabi_id"));
        Activity regist = AppDriver.open(complete, R.id.button_setting_manabi_id_complete_button_regist);
        Spinner occupation = regist.findViewById(R.id.spinner_setting_manabi_id_edit_occupation);
        // fill's selections need the occupation spinner's adapter, so the test waits for it to be
        // set.
        AppDriver.until(() -> occupation.getAdapter() != null);
        fill(regist, "まなぶ", 2);
        ((CheckBox) regist.findViewById(R.id.checkBox_setting_manabi_id_edit_female)).setChecked(true);
        Activity confirm = AppDriver.open(regist, R.id.button_setting_manabi_id_regist_button_regist);
        confirm.findViewById(R.id.button_setting_manabi_id_confirm_button_regist).performClick();
        // The confirm screen finishing marks the registration as done, and sscId must then be set.
        AppDriver.until(confirm::isFinishing);
        assertNotNull(app.sscId);

        // the edit screen shows what the service keeps, and saves a change there
        Activity edit = openEdit(setting);
        assertEquals("まなぶ", ((EditText) edit.findViewById(R.id.editText_setting_manabi_id_edit_nickname)).getText().toString());
        // Occupation index 2 from fill must come back as this entry.
        assertEquals("高校2年生", ((Spinner) edit.findViewById(R.id.spinner_setting_manabi_id_edit_occupation)).getSelectedItem());
        assertTrue(((CheckBox) edit.findViewById(R.id.checkBox_setting_manabi_id_edit_female)).isChecked());
        // Prefecture position 13 must read back as the entry asserted below.
        fill(edit, "まなび", 13);
        edit.findViewById(R.id.button_setting_manabi_id_edit_button_save).performClick();
        AppDriver.until(edit::isFinishing);
        // The edit screen is reopened so the saved change is read from what the service returns.
        edit = openEdit(setting);
        assertEquals("まなび", ((EditText) edit.findViewById(R.id.editText_setting_manabi_id_edit_nickname)).getText().toString());
        assertEquals("東京都", ((Spinner) edit.findViewById(R.id.spinner_setting_manabi_id_edit_prefecture)).getSelectedItem());
    }

    @Test
    public void backingOutOfTheSignInInTheBrowserShowsNoErrorAndLinksNothing() throws Exception {
        AppDriver.installBrowser();
        Activity cooperate = AppDriver.open(AppDriver.open(AppDriver.home("manabi-back"), R.id.button_tabmenu5), R.id.textView_setting_top_menu_account7);
        // The id is captured before the attempt, so the test can show it is unchanged afterwards.
        String manabiId = app.manabiId;
        // Dialogs are reset, so a null latest dialog below means this flow showed none.
        ShadowAlertDialog.reset();
        cooperate.findViewById(R.id.button_setting_manabi_id_cooperate_execute).performClick();

        // AppAuth opens the browser; resumed again without a redirect, the user came back without signing in
        Intent request = AppDriver.next(1000);
        // Setting up the management activity starts the browser, whose intent the next call takes.
        ActivityController<AuthorizationManagementActivity> auth = Robolectric.buildActivity(AuthorizationManagementActivity.class, request).setup();
        AppDriver.next(1000);
        auth.pause().resume();
        // The management activity's result code and intent are handed to the cooperate screen as
        // the answer to its request.
        shadowOf(cooperate).receiveResult(request, shadowOf(auth.get()).getResultCode(), shadowOf(auth.get()).getResultIntent());
        // Idling the looper lets the result handling run before the checks.
        shadowOf(cooperate.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(StandInServer.received("/users/apiLinkManabiId").isEmpty());
        assertEquals(manabiId, app.manabiId);
    }

    /** Setting tab → Manabi ID → the edit screen, once it shows the service's user info. */
    private static Activity openEdit(Activity setting) throws Exception {
        Activity edit = AppDriver.open(AppDriver.open(setting, R.id.textView_setting_top_menu_account7), R.id.button_setting_manabi_id_cooperate_execute);
        Spinner prefecture = edit.findViewById(R.id.spinner_setting_manabi_id_edit_prefecture);
        // The edit screen fills its spinners from the service's master, so the test waits until
        // the prefecture adapter is set.
        AppDriver.until(() -> prefecture.getAdapter() != null);
        return edit;
    }

    /** Nickname, occupation (高校2年生) and prefecture as its position in the service's master. */
    private static void fill(Activity form, String nickname, int prefecture) {
        ((EditText) form.findViewById(R.id.editText_setting_manabi_id_edit_nickname)).setText(nickname);
        ((Spinner) form.findViewById(R.id.spinner_setting_manabi_id_edit_occupation)).setSelection(2);
        ((Spinner) form.findViewById(R.id.spinner_setting_manabi_id_edit_prefecture)).setSelection(prefecture);
    }
}
