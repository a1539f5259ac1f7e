/*
 * Wraps a Play Billing client for one-time (in-app) products. The constructor builds the client
 * and connects at once. When the connection succeeds, it asks the store for the details of all
 * twelve product ids and for the purchases the user owns, and hands both results to the Callback
 * it was given. Purchase results from the store come back through the client's listener, which
 * acknowledges new purchases and reports complete, pending, cancelled or failed outcomes.
 * launchBillingFlow needs the product details cached by that first query, so it only finds a
 * product after foundSku has fired. finish ends the connection and drops the cached state; static
 * helpers look up purchases in a list and map a Book to its product id.
 */
package jp.co.nordatro.targetnotomo.logic;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import jp.co.nordatro.targetnotomo.enums.Book;

public class SubscriptionLogic {
    /**
     * The twelve store product ids. Each one appears both in getSkuIdList and in the query list
     * built in the constructor, so a new id has to be added in both places for both to know it.
     */
    public static final String PURCHASE_LISTENING_ID = "jp.co.nordatro.targetnotomo.listeningonly";
    public static final String PURCHASE_TRAINING_ID = "jp.co.nordatro.targetnotomo.trainingonly";
    public static final String PURCHASE_SET_ID = "jp.co.nordatro.targetnotomo.listeningandtraining";
    public static final String PURCHASE_ID_TOEIC = "jp.co.nordatro.targetnotomo.upgradetoeic";
    public static final String PURCHASE_ID_1900 = "jp.co.nordatro.targetnotomo.upgrade1900";
    public static final String PURCHASE_ID_1400 = "jp.co.nordatro.targetnotomo.upgrade1400";
    public static final String PURCHASE_ID_1200 = "jp.co.nordatro.targetnotomo.upgrade1200";
    public static final String PURCHASE_ID_1000 = "jp.co.nordatro.targetnotomo.upgrade1000";
    public static final String PURCHASE_ID_1900r = "jp.co.nordatro.targetnotomo.upgrade1900r";
    public static final String PURCHASE_ID_1400r = "jp.co.nordatro.targetnotomo.upgrade1400r";
    public static final String PURCHASE_ID_1200r = "jp.co.nordatro.targetnotomo.upgrade1200r";
    public static final String PURCHASE_ID_1000r = "jp.co.nordatro.targetnotomo.upgrade1000r";
    public static final int REQUEST_CODE_PURCHASE_FOR_LISTENING = 6001;
    public static final int REQUEST_CODE_PURCHASE_FOR_TRAINING = 6002;
    public static final int REQUEST_CODE_PURCHASE_FOR_SET = 6003;
    public static final int REQUEST_CODE_PURCHASE_FOR_UPGRADE = 6004;
    private BillingClient billingClient;
    private Context context;
    private Callback callback;
    /**
     * Product details from the last successful query. It is null until that query answers and
     * again after finish; while it is null, findSkuDetails returns null.
     */
    private List<ProductDetails> skuDetailsList;
    /**
     * When true, the purchase listener ignores every store update, so purchases it would see are
     * neither acknowledged nor reported to the callback.
     */
    private boolean isReadOnly;
    private List<String> purchasedIds;
    /**
     * Every product is queried as a one-time in-app type, which matches the INAPP filter used in
     * getPurchasedList.
     */
    public static final String SKU_TYPE = BillingClient.ProductType.INAPP;

    /**
     * Builds a new mutable list on each call, in the same order as the product query in the
     * constructor, so a caller can change the list without affecting any other caller.
     */
    public static List<String> getSkuIdList() {
        List<String> skuIds = new ArrayList<>();

        skuIds.add(PURCHASE_LISTENING_ID);
        skuIds.add(PURCHASE_TRAINING_ID);
        skuIds.add(PURCHASE_SET_ID);
        skuIds.add(PURCHASE_ID_1900);
        skuIds.add(PURCHASE_ID_1400);
        skuIds.add(PURCHASE_ID_1200);
        skuIds.add(PURCHASE_ID_1000);
        skuIds.add(PURCHASE_ID_TOEIC);
        skuIds.add(PURCHASE_ID_1900r);
        skuIds.add(PURCHASE_ID_1400r);
        skuIds.add(PURCHASE_ID_1200r);
        skuIds.add(PURCHASE_ID_1000r);

        return skuIds;
    }

    public class ValidateReceiptResponse {
        public String s;
        public String ec;
        public String exp;
        public String uid;
        public String msg;
    }

    /**
     * Receives the connection-time query results and the store purchase updates. The instance
     * passed to the constructor gets all of them. getPurchasedList can also be given a separate
     * instance, and that instance only ever receives foundPurchaseList.
     */
    public interface Callback {
        void foundSku(List<ProductDetails> skuDetailsList);

        void foundPurchaseList(List<Purchase> purchaseList);

        void onSkuError();

        void onPurchaseComplete(Purchase purchase);

        void onPurchasePending(Purchase purchase);

        void onCancel();

        void onError();
    }

    /**
     * Used by consume: onSuccess fires after the store accepts a consume, and onError fires when a
     * consume request fails or when no owned purchase matches the id.
     */
    public interface ConsumeCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Used by doAcknowledge: onSuccess fires for an OK response and onError for any other response
     * code.
     */
    public interface AcknowledgeCallback {
        void onSuccess();

        void onError();
    }

    /**
     * The connection starts inside the constructor, so the queries run without any further call.
     * The context is cast to Activity in launchBillingFlow, so it has to be an Activity if that
     * method will be used.
     */
    public SubscriptionLogic(Context context, final Callback callback, boolean isReadOnly) {

        this.context = context;
        this.callback = callback;
        this.isReadOnly = isReadOnly;

        purchasedIds = new ArrayList<>();

        // enablePendingPurchases lets the store deliver purchases in the PENDING state; the
        // listener reports these through onPurchasePending instead of completing them.
        billingClient = BillingClient.newBuilder(this.context).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult,
                                           List<Purchase> purchases) {
                if (SubscriptionLogic.this.isReadOnly) {
                    return;
                }

                // A purchase list is walked only for an OK result with a non-null list.
                // USER_CANCELED maps to onCancel, and every other response code maps to onError.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // An unacknowledged purchase is acknowledged in the background and the
                            // result is ignored. onPurchaseComplete fires straight away without
                            // waiting for it, so a failed acknowledgement is only logged by
                            // doAcknowledge.
                            if (!purchase.isAcknowledged()) {
                                SubscriptionLogic.this.doAcknowledge(purchase, new AcknowledgeCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                            }

                            callback.onPurchaseComplete(purchase);
                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            callback.onPurchasePending(purchase);
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError();
                }
            }
        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("tagetomo", "SubscriptionLogic called onBillingSetupFinished:" + billingResult.getResponseCode());
                // If setup fails, only onSkuError is sent and neither the details query nor the
                // purchase query runs.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    callback.onSkuError();
                    return;
                }

                // Asks for the same twelve ids, in the same order, as getSkuIdList.
                ImmutableList productList = ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PURCHASE_LISTENING_ID)
                                .setProductType(SKU_TYPE)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PURCHASE_TRAINING_ID)
                                .setProductType(SKU_TYPE)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PURCHASE_SET_ID)
                                .setProductType(SKU_TYPE)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PURCHASE_ID_1900)
                                .setProductType(SKU_TYPE)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PURCHASE_ID_1400)
                                .setProductType(SKU_TYPE)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PURCHASE_ID_1200)
                                .setProductType(SKU_TYPE)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PURCHASE_ID_1000)
                                .setProductType(SKU_TYPE)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PURCHASE_ID_TOEIC)
                                .setProductType(SKU_TYPE)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PURCHASE_ID_1900r)
                                .setProductType(SKU_TYPE)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PURCHASE_ID_1400r)
                                .setProductType(SKU_TYPE)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PURCHASE_ID_1200r)
                                .setProductType(SKU_TYPE)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PURCHASE_ID_1000r)
                                .setProductType(SKU_TYPE)
                                .build()
                );
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> skuDetailsList) {
                        Log.d("tagetomo", "SubscriptionLogic called querySkuDetailsAsync:" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            callback.onSkuError();
                            return;
                        }

                        // The details are cached before foundSku is called, so findSkuDetails and
                        // launchBillingFlow already work from inside that callback.
                        SubscriptionLogic.this.skuDetailsList = skuDetailsList;
                        Log.d("tagetomo", "SubscriptionLogic called skuDetailsList count:" + SubscriptionLogic.this.skuDetailsList.size());
                        callback.foundSku(SubscriptionLogic.this.skuDetailsList);
                    }
                });

                // This purchase query runs alongside the details query, so foundPurchaseList and
                // foundSku can reach the callback in either order.
                getPurchasedList(callback);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged, and nothing in this class reconnects.
                Log.d("tagetomo", "SubscriptionLogic called onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Looks up the cached details for productId and opens the store's purchase screen for that
     * single product. The outcome arrives later through the purchase listener set in the
     * constructor; the result returned here is only logged.
     */
    public void launchBillingFlow(String productId) {
        ProductDetails skuDetails = findSkuDetails(productId);

        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(skuDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

// Launch the billing flow
        BillingResult billingResult = billingClient.launchBillingFlow((Activity) context, billingFlowParams);
        Log.d("tagetomo", "SubscriptionLogic called launchBillingFlow:" + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());

    }

    /**
     * Re-queries the owned purchases, then consumes every purchase whose first product id equals
     * itemId. For example, consume(PURCHASE_SET_ID, cb) with an owned set purchase sends
     * consumeAsync with that purchase's token and calls cb.onSuccess on an OK reply. Only
     * foundPurchaseList does any work, because getPurchasedList calls nothing else on the
     * callback; the other methods are empty.
     */
    public void consume(final String itemId, final ConsumeCallback callback) {
        getPurchasedList(new Callback() {
            @Override
            public void foundSku(List<ProductDetails> skuDetailsList) {

            }

            @Override
            public void foundPurchaseList(List<Purchase> purchaseList) {
                boolean found = false;

                for (Purchase purchase : purchaseList) {
                    // Only the first product id of each purchase is compared.
                    if (purchase.getProducts().get(0).equals(itemId)) {
                        found = true;
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                        // One consume request is sent per matching purchase, and each request
                        // reports to the same callback.
                        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    Log.d("tagetomo", "SubscriptionLogic consume error:" + outToken);
                                    callback.onError();
                                    return;
                                }

                                callback.onSuccess();
                            }
                        });
                    }
                }

                // When nothing matches, onError fires at once and no request is sent.
                if (!found) {
                    callback.onError();
                }
            }

            @Override
            public void onSkuError() {

            }

            @Override
            public void onPurchaseComplete(Purchase purchase) {

            }

            @Override
            public void onPurchasePending(Purchase purchase) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Asks the store for owned in-app purchases and keeps only those in the PURCHASED state, so
     * pending ones are dropped. It then starts acknowledging any kept purchase that is not yet
     * acknowledged, and passes the filtered list to callback.foundPurchaseList.
     */
    public void getPurchasedList(final Callback callback) {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        List<Purchase> purchaseList = new ArrayList<>();

                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                purchaseList.add(purchase);
                            }
                        }

                        // The acknowledgement pass runs whenever the store returned anything. If
                        // every returned purchase was filtered out, the loop over the empty list
                        // does nothing.
                        if (purchases.size() > 0) {
                            checkAcknowledge(purchaseList);
                        }

                        // The callback gets the list before any acknowledgement completes, so
                        // isAcknowledged on its items shows the state at query time.
                        callback.foundPurchaseList(purchaseList);
                    }
                }
        );
    }

    /**
     * Acknowledges each unacknowledged purchase without waiting for a result. Outcomes appear only
     * in doAcknowledge's log lines, because the callbacks are empty.
     */
    private void checkAcknowledge(final List<Purchase> purchaseList) {
        for (Purchase purchase : purchaseList) {
            if (purchase.isAcknowledged()) {
                Log.d("tagetomo", "SubscriptionLogic called checkAcknowledge: isAcknowledged:true");
                continue;
            }

            Log.d("tagetomo", "SubscriptionLogic called checkAcknowledge: isAcknowledged:false");
            doAcknowledge(purchase, new AcknowledgeCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Sends the purchase token to the store for acknowledgement, logs the outcome and forwards it
     * to the given callback.
     */
    private void doAcknowledge(Purchase purchase, final AcknowledgeCallback callback) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("tagetomo", "SubscriptionLogic called onAcknowledgePurchaseResponse: success");
                    callback.onSuccess();
                } else {
                    Log.d("tagetomo", "SubscriptionLogic called onAcknowledgePurchaseResponse: failure");
                    callback.onError();
                }
            }
        });
    }

    // 表示終了
    public void finish() {
        if (billingClient != null) {
            billingClient.endConnection();
        }

        // After these are cleared, findSkuDetails returns null and the client is disconnected.
        // Only the constructor connects, so a new instance is needed to use billing again.
        skuDetailsList = null;
        context = null;
        callback = null;
    }

    /**
     * Returns true only when a purchase whose first product id equals skuId is in the PURCHASED
     * state; a null list gives false. For example, a list holding only a PENDING purchase of
     * PURCHASE_SET_ID gives false for that id.
     */
    public static boolean isPurchased(List<Purchase> purchases, String skuId) {
        if (purchases == null) {
            return false;
        }

        for (Purchase purchase : purchases) {
            if (purchase.getProducts().get(0).equals(skuId)) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the first purchase whose first product id equals skuId, whatever its state, so it
     * can return a pending purchase. A null list or no match gives null.
     */
    public static Purchase findPurchase(List<Purchase> purchases, String skuId) {
        if (purchases == null) {
            return null;
        }

        for (Purchase purchase : purchases) {
            if (purchase.getProducts().get(0).equals(skuId)) {
                return purchase;
            }
        }

        return null;
    }

    /**
     * Linear search of the cached details by product id. It returns null before the details query
     * succeeds, after finish, or when the id was not returned by the store.
     */
    public ProductDetails findSkuDetails(String skuId) {
        if(skuDetailsList == null){
            return null;
        }

        for(ProductDetails sku : skuDetailsList){
            if(sku.getProductId().equals(skuId)){
                return sku;
            }
        }

        return null;
    }

    /**
     * Compares the book's value with each listed Book constant's value in turn and returns the
     * matching product id. For example, Book._1400R gives PURCHASE_ID_1400r, and any book not
     * listed falls through to PURCHASE_SET_ID.
     */
    public static String findPurchaseIdByBook(Book book) {
        if (book.getValue().equals(Book._1900.getValue())) {
            return PURCHASE_ID_1900;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return PURCHASE_ID_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return PURCHASE_ID_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return PURCHASE_ID_1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return PURCHASE_ID_TOEIC;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return PURCHASE_ID_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return PURCHASE_ID_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return PURCHASE_ID_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return PURCHASE_ID_1000r;
        }

        return PURCHASE_SET_ID;
    }
}
