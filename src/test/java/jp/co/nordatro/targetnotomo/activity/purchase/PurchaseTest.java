/*
 * Runs the upgrade purchase and the restore of the setting tab with BillingClient's owned
 * purchases set for each test. The checks cover the unlock flags on the shared application and the
 * purchase requests that the server receives. setUp empties the owned purchases before each test.
 * The upgrade tests reach the set button through setButton, while the restore tests use the tab's
 * second account entry and read its dialogs through AppDriver.dialog.
 */
package jp.co.nordatro.targetnotomo.activity.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialMyListeningActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.logic.SubscriptionLogic;
import standin.server.StandInServer;

/** The upgrade purchase from the setting tab, and the setting tab's restore, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * The purchase screens set these flags on this same application object.
     */
    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = AppDriver.server();

    @Before
    public void setUp() {
        // Called with no purchases, so a test owns something only when it sets a purchase itself.
        BillingClient.setOwnedPurchasesForTest();
    }

    /** Setting tab → upgrade → the set (listening and training) of the first book, once the screen knows what the account holds. */
    private View setButton(String uuid) throws Exception {
        View button = AppDriver.open(AppDriver.open(AppDriver.home(uuid), R.id.button_tabmenu5), R.id.textView_setting_top_menu_account1).findViewById(R.id.button_purchase_button_set);
        // A click before the listener is attached would do nothing, so the wait ends only once the
        // screen has set it.
        AppDriver.until(button::hasOnClickListeners);
        return button;
    }

    @Test
    public void unpaidTheFlowEndsWithNothingUnlocked() throws Exception {
        View set = setButton("unpaid");
        set.performClick();
        // The wait ends after the apiCanPurchase request and once the screen accepts operations
        // again. No flag may be set and no apiPurchaseAndroid may be sent.
        AppDriver.until(() -> !StandInServer.received("/purchases/apiCanPurchase").isEmpty()
                && ((PurchaseActivity) set.getContext()).canOperation());
        assertFalse(app.isPurchasedSet || app.isPurchasedListening || app.isPurchasedTraining);
        assertTrue(StandInServer.received("/purchases/apiPurchaseAndroid").isEmpty());
    }

    @Test
    public void aPurchaseTheAccountHoldsCompletesTellsTheServerAndUnlocksListeningAndTraining() throws Exception {
        View set = setButton("paid");
        // The owned purchase is set after the screen is ready and before the click. The flow must
        // end by starting TutorialMyListeningActivity and report the set's product id.
        BillingClient.setOwnedPurchasesForTest(new Purchase(SubscriptionLogic.PURCHASE_SET_ID, Purchase.PurchaseState.PURCHASED));
        set.performClick();
        assertEquals(TutorialMyListeningActivity.class.getName(), AppDriver.next(30000).getComponent().getClassName());
        assertEquals(SubscriptionLogic.PURCHASE_SET_ID, StandInServer.received("/purchases/apiPurchaseAndroid").get(0).get("product_id"));
        assertTrue(app.isPurchasedSet && app.isPurchasedListening && app.isPurchasedTraining);
    }

    @Test
    public void restoreSetsTheFlagsOfAnOwnedPurchase() throws Exception {
        // The purchase is owned before Home opens, yet the flag stays false until restore is
        // chosen.
        BillingClient.setOwnedPurchasesForTest(new Purchase(SubscriptionLogic.PURCHASE_SET_ID, Purchase.PurchaseState.PURCHASED));
        Activity setting = AppDriver.open(AppDriver.home("restore"), R.id.button_tabmenu5);
        assertFalse(app.isPurchasedSet);
        setting.findViewById(R.id.textView_setting_top_menu_account2).performClick();
        assertEquals(app.getString(R.string.setting_top_menu_account2_dialog_message), AppDriver.dialog(1000));
        // The positive button confirms the restore, after which the finish message must appear
        // within 3000 ms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.setting_top_menu_account2_dialog_finish_message), AppDriver.dialog(3000));
        assertTrue(app.isPurchasedSet && app.isPurchasedListening && app.isPurchasedTraining);
    }

    @Test
    public void restoreWithNothingOwnedRestoresNothing() throws Exception {
        Activity setting = AppDriver.open(AppDriver.home("restore-none"), R.id.button_tabmenu5);
        setting.findViewById(R.id.textView_setting_top_menu_account2).performClick();
        // With nothing owned, the second message is shown and every flag stays false.
        assertEquals(app.getString(R.string.setting_top_menu_account2_dialog_message2), AppDriver.dialog(1000));
        assertFalse(app.isPurchasedSet || app.isPurchasedListening || app.isPurchasedTraining);
    }
}
