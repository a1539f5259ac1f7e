package jp.co.nordatro.targetnotomo.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import standin.server.StandInServer;

/** The Manabi ID entry of the setting tab, against the stand-in sign-in service. */
@RunWith(RobolectricTestRunner.class)
public class ManabiIdTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = SettingTopTest.standInServer();

    @Test
    public void linkRegisterAndEditAreKeptByTheSignInService() throws Exception {
        installBrowser();
        Activity setting = SettingTopTest.open("manabi");
        Activity cooperate = open(setting, R.id.textView_setting_top_menu_account7);
        cooperate.findViewById(R.id.button_setting_manabi_id_cooperate_execute).performClick();
        signIn(cooperate);

        // link → complete → registration → confirm
        Activity complete = AppDriver.launch(AppDriver.next(30000));
        assertEquals(app.manabiId, StandInServer.received("/users/apiLinkManabiId").get(0).get("manabi_id"));
        Activity regist = open(complete, R.id.button_setting_manabi_id_complete_button_regist);
        Spinner occupation = regist.findViewById(R.id.spinner_setting_manabi_id_edit_occupation);
        SettingTopTest.until(() -> occupation.getAdapter() != null);
        fill(regist, "まなぶ", 2);
        ((CheckBox) regist.findViewById(R.id.checkBox_setting_manabi_id_edit_female)).setChecked(true);
        Activity confirm = open(regist, R.id.button_setting_manabi_id_regist_button_regist);
        confirm.findViewById(R.id.button_setting_manabi_id_confirm_button_regist).performClick();
        SettingTopTest.until(confirm::isFinishing);
        assertNotNull(app.sscId);

        // the edit screen shows what the service keeps, and saves a change there
        Activity edit = openEdit(setting);
        assertEquals("まなぶ", ((EditText) edit.findViewById(R.id.editText_setting_manabi_id_edit_nickname)).getText().toString());
        assertEquals("高校2年生", ((Spinner) edit.findViewById(R.id.spinner_setting_manabi_id_edit_occupation)).getSelectedItem());
        assertTrue(((CheckBox) edit.findViewById(R.id.checkBox_setting_manabi_id_edit_female)).isChecked());
        fill(edit, "まなび", 13);
        edit.findViewById(R.id.button_setting_manabi_id_edit_button_save).performClick();
        SettingTopTest.until(edit::isFinishing);
        edit = openEdit(setting);
        assertEquals("まなび", ((EditText) edit.findViewById(R.id.editText_setting_manabi_id_edit_nickname)).getText().toString());
        assertEquals("東京都", ((Spinner) edit.findViewById(R.id.spinner_setting_manabi_id_edit_prefecture)).getSelectedItem());
    }

    /** A browser on the device, which AppAuth hands the sign-in page to. */
    private void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new Signature[] {new Signature(new byte[] {1})};
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(browser);
        ComponentName activity = new ComponentName(browser.packageName, "org.example.browser.Browser");
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(activity, filter);
    }

    /**
     * What the device does after relationManabiId: AppAuth's activity opens the browser, the
     * browser follows the service to the redirect URI, whose receiver hands the code back to
     * AppAuth's activity, whose result reaches the screen that asked.
     */
    private void signIn(Activity caller) throws Exception {
        Intent request = AppDriver.next(1000);
        ActivityController<AuthorizationManagementActivity> management =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, request).setup();
        HttpURLConnection page = (HttpURLConnection) new URL(AppDriver.next(1000).getDataString()).openConnection();
        management.pause().stop();
        page.setInstanceFollowRedirects(false);
        Uri redirect = Uri.parse(page.getHeaderField("Location"));
        AppDriver.launch(new Intent(Intent.ACTION_VIEW, redirect).setClass(app, RedirectUriReceiverActivity.class));
        management.newIntent(AppDriver.next(1000)).restart().resume();
        ShadowActivity result = shadowOf(management.get());
        shadowOf(caller).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }

    private static Activity open(Activity from, int viewId) throws Exception {
        return AppDriver.launch(SettingTopTest.click(from, viewId));
    }

    /** Setting tab → Manabi ID → the edit screen, once it shows the service's user info. */
    private static Activity openEdit(Activity setting) throws Exception {
        Activity edit = open(open(setting, R.id.textView_setting_top_menu_account7), R.id.button_setting_manabi_id_cooperate_execute);
        Spinner prefecture = edit.findViewById(R.id.spinner_setting_manabi_id_edit_prefecture);
        SettingTopTest.until(() -> prefecture.getAdapter() != null);
        return edit;
    }

    /** Nickname, occupation (高校2年生) and prefecture as its position in the service's master. */
    private static void fill(Activity form, String nickname, int prefecture) {
        ((EditText) form.findViewById(R.id.editText_setting_manabi_id_edit_nickname)).setText(nickname);
        ((Spinner) form.findViewById(R.id.spinner_setting_manabi_id_edit_occupation)).setSelection(2);
        ((Spinner) form.findViewById(R.id.spinner_setting_manabi_id_edit_prefecture)).setSelection(prefecture);
    }
}
