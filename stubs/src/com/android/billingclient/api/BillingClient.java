// Stand-in for Play Billing's BillingClient (a billing service): the store answers unpaid. It
// knows every product asked for, the account holds no purchase, and a billing flow ends with the
// user backing out, so nothing is bought. Only a test's own call may give the account a purchase
// (setOwnedPurchasesForTest); a billing flow for a product so held ends with that purchase.
// Listeners are called on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingClient {
    public static class ProductType {
        public static final String INAPP = "inapp";
    }

    public static class BillingResponseCode {
        /**
         * Play Billing defines more codes than these three; the three keep its values.
         */
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook, called by no app code: the purchases the device's account holds. */
    public static void setOwnedPurchasesForTest(Purchase... purchases) {
        synchronized (owned) {
            owned.clear();
            owned.addAll(Arrays.asList(purchases));
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even with no listener or without enablePendingPurchases, where Play Billing's
         * build throws IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds and onBillingServiceDisconnected is never called, unlike Play
        // Billing, whose connection to the Play Store service can fail.
        post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /**
     * The body is empty, so later calls still answer, where Play Billing reports
     * SERVICE_DISCONNECTED after endConnection.
     */
    public void endConnection() {
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Every id asked for gets details, even one that Play Billing would leave out as
            // unknown to the store.
            details.add(new ProductDetails(product.productId));
        }
        post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases;
        synchronized (owned) {
            purchases = new ArrayList<>(owned);
        }
        post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    /**
     * The flow opens for the product. When a test's own call gave the account a purchase of it,
     * the flow ends with that purchase; otherwise the user backs out and no purchase is made.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        synchronized (owned) {
            for (BillingFlowParams.ProductDetailsParams product : params.productDetailsParamsList) {
                for (Purchase purchase : owned) {
                    if (product.productDetails != null && purchase.getProducts().contains(product.productDetails.getProductId())) {
                        bought.add(purchase);
                    }
                }
            }
        }
        int code = bought.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK;
        post(() -> listener.onPurchasesUpdated(result(code), bought.isEmpty() ? null : bought));
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean found;
        synchronized (owned) {
            found = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        }
        int code = found ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(() -> responseListener.onConsumeResponse(result(code), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                    code = BillingResponseCode.OK;
                }
            }
        }
        int answer = code;
        post(() -> responseListener.onAcknowledgePurchaseResponse(result(answer)));
    }
}
