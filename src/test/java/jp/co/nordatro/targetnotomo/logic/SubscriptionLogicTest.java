/*
 * Runs SubscriptionLogic against BillingClient and logs each callback as one entry in events, so a
 * whole exchange is checked as one ordered list. The main looper is idled after construction and
 * after launching a flow, so that callbacks delivered through it have run before events is read.
 * The first test shows a fresh account: products found, nothing owned, and a flow that ends in
 * cancel. The second preloads owned purchases through the test hook and checks which of them are
 * reported.
 */
package jp.co.nordatro.targetnotomo.logic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionLogicTest {
    /**
     * Callbacks in call order: foundSku adds the product count, foundPurchaseList adds the list
     * itself, and the others add a fixed word.
     */
    private final List<Object> events = new ArrayList<>();

    private final SubscriptionLogic.Callback callback = new SubscriptionLogic.Callback() {
        public void foundSku(List<ProductDetails> skuDetailsList) { events.add(skuDetailsList.size()); }
        public void foundPurchaseList(List<Purchase> purchaseList) { events.add(purchaseList); }
        public void onSkuError() { events.add("skuError"); }
        public void onPurchaseComplete(Purchase purchase) { events.add("complete"); }
        public void onPurchasePending(Purchase purchase) { events.add("pending"); }
        public void onCancel() { events.add("cancel"); }
        public void onError() { events.add("error"); }
    };

    @Test
    public void theStoreAnswersUnpaidAndABillingFlowEndsWithoutPurchase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubscriptionLogic logic = new SubscriptionLogic(activity, callback, false);
        ShadowLooper.idleMainLooper();
        logic.launchBillingFlow(SubscriptionLogic.PURCHASE_ID_1400);
        ShadowLooper.idleMainLooper();

        // 12 is the number of products found, the empty list is the owned purchases, and cancel
        // ends the flow with nothing bought.
        assertEquals(Arrays.asList(12, Collections.emptyList(), "cancel"), events);
    }

    @Test
    public void onlyCompletedPurchasesAreListed() {
        // the stand-in's test hook: no app code gives the account a purchase
        Purchase bought = new Purchase(SubscriptionLogic.PURCHASE_ID_1400, Purchase.PurchaseState.PURCHASED);
        // Of the two owned purchases, only the PURCHASED one is expected in foundPurchaseList; the
        // PENDING set purchase is left out.
        BillingClient.setOwnedPurchasesForTest(
                new Purchase(SubscriptionLogic.PURCHASE_SET_ID, Purchase.PurchaseState.PENDING), bought);
        try {
            new SubscriptionLogic(Robolectric.buildActivity(Activity.class).get(), callback, true);
            ShadowLooper.idleMainLooper();
        } finally {
            // The owned purchases are set on the class, not on an instance, so they are cleared in
            // finally to keep them out of other tests even if construction throws.
            BillingClient.setOwnedPurchasesForTest();
        }

        assertEquals(Arrays.asList(12, Collections.singletonList(bought)), events);
    }
}
