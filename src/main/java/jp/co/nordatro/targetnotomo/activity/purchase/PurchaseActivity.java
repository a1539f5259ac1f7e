/*
 * Shows the upgrade screen, loads the user's purchase state, and runs in-app purchases through
 * Google Play Billing. onCreate picks the WebView page and which button layout to show, then asks
 * the server for purchase info. Only when that answer arrives does it create SubscriptionLogic,
 * whose foundPurchaseList callback draws the buttons from app.purchaseInfo and the billing
 * purchase list. Tapping a button calls purchase(), which checks with the server and records the
 * product and price in nowPurchaseItemId and nowPurchasePrice before starting the billing flow.
 * onPurchaseComplete matches the result against those fields, reports it to the server, sets the
 * app's purchase flags, saves them and restarts the task at a tutorial or league screen.
 */
package jp.co.nordatro.targetnotomo.activity.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.league.LeagueTopActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialListenPassageForListActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialMyListeningActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialMyListeningRActivity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.logic.SubscriptionLogic;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.WebViewUtil;

/**
 * Callback methods run inside nested anonymous classes and share the activity's fields. Every
 * button handler and billing callback toggles the inherited canOperation flag, so at most one
 * purchase attempt is in progress at a time.
 */
public class PurchaseActivity extends AbstractCustomActivity {

    /**
     * These three product keys are not read anywhere in this class; the billing product IDs below
     * are written out as full string literals instead.
     */
    public static final String PRODUCT_LISTENING = "listening";
    public static final String PRODUCT_TRAINING = "training";
    public static final String PRODUCT_SET = "set";
    /**
     * Intent extra keys that callers set. onCreate reads them once into calledProductId,
     * isRContents and callFromListen.
     */
    public static final String INTENT_KEY_PRODUCT_ID = "productId";
    public static final String INTENT_KEY_IS_R_CONTENTS = "isRContents";
    public static final String INTENT_KEY_CALL_FROM_LISTEN = "callFromListen";

    /**
     * Created only after the purchase-info API call completes. It stays null if onCreate returned
     * early on reboot or that call never completed, which is why onDestroy checks for null.
     */
    private SubscriptionLogic subscriptionLogic;
    /**
     * The billing library's current purchases, stored by foundPurchaseList. The refresh methods
     * use it as a second source of ownership beside the app's saved flags.
     */
    private List<Purchase> purchaseList;
    private String calledProductId;
    /**
     * When true, every step uses the active book's getMyRContents() instead of the book itself:
     * the WebView URL, the title, the product ID, the upgrade flag and the target book code.
     */
    private boolean isRContents;
    private boolean callFromListen;

    /**
     * Set by purchase() just before the billing flow starts. A completed purchase whose first
     * product ID differs from this value is ignored. The same value then picks which flags to set
     * and which screen to open.
     */
    private String nowPurchaseItemId;
    /**
     * Price copied from app.purchaseInfo when the purchase starts. It is sent to the server as a
     * string with the completed purchase, so a later refresh of purchaseInfo cannot change the
     * reported price.
     */
    private int nowPurchasePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class sets isReboot, all setup is skipped. No layout, fields, API call or
        // SubscriptionLogic are created in that case.
        if (isReboot) {
            return;
        }
        setContentView(R.layout.activity_purchase);
        calledProductId = getIntent().getStringExtra(INTENT_KEY_PRODUCT_ID);
        isRContents = getIntent().getBooleanExtra(INTENT_KEY_IS_R_CONTENTS, false);
        callFromListen = getIntent().getBooleanExtra(INTENT_KEY_CALL_FROM_LISTEN, false);
        // ナビゲーション設定
        if (isRContents) {
            // The WebView URL and the title text depend on whether the secondary R contents or the
            // book itself is being upgraded. Both back actions only cancel with RESULT_CANCELED
            // and close the screen.
            WebViewUtil.setup((WebView) findViewById(R.id.webView_purchase), PurchaseActivity.this, getString(app.activeBook.getPurchaseRContentsUriStringId()));
            naviSetting(R.string.upgrade_passage_plus, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        } else {
            WebViewUtil.setup((WebView) findViewById(R.id.webView_purchase), PurchaseActivity.this, getString(app.activeBook.getPurchaseUriStringId()));
            naviSetting(R.string.upgrade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }

        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread. Billing callbacks post their UI work through it so views and dialogs are touched
        // on that thread.
        final Handler handler = new Handler();

        // 購入状態取得
        ServerInterface.ApiPurchaseInfoRequest request = new ServerInterface.ApiPurchaseInfoRequest();
        // Purchase state is fetched from the server before billing is set up, because the refresh
        // methods and purchase() read price and trial strings from app.purchaseInfo.
        setRequestHeader(request);
        ApiClient client = new ApiClient();
        client.setApiPurchasesInfoRequest(request, app.uuid);
        doApiSend(client, new ApiSendCallback() {
            @Override
            public void complete(ApiClient client, String message, boolean send) {
                // Overwrites the app-wide purchaseInfo with the server's answer. The send flag and
                // message are not checked here.
                app.purchaseInfo= client.getApiPurchaseInfoResponse().purchase_info;

                // SubscriptionLogic is built only here, after purchaseInfo is set. Its
                // foundPurchaseList callback attaches the buttons' click listeners, so by the time
                // a button can call purchase(), both subscriptionLogic and purchaseInfo exist.
                subscriptionLogic = new SubscriptionLogic(PurchaseActivity.this, new SubscriptionLogic.Callback() {

                    @Override
                    public void onPurchaseComplete(final Purchase purchase) {
                        Log.d("tagetomo", "PurchaseActivity called onPurchaseComplete");
                        // Each callback first checks isFinishing(), so results that arrive after
                        // the screen has started closing change no views and start no requests.
                        if (isFinishing()) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Drops a null purchase, and any purchase whose first product ID
                                // is not the one this screen started. For example, if
                                // nowPurchaseItemId is still null because no button was tapped,
                                // equals returns false and nothing is sent.
                                if (purchase == null || !purchase.getSkus().get(0).equals(nowPurchaseItemId)) {
                                    return;
                                }

                                ServerInterface.ApiPurchasePurchaseRequest request = new ServerInterface.ApiPurchasePurchaseRequest();
                                setRequestHeader(request);
                                // The raw purchase JSON and its signature are forwarded with the
                                // product ID and the cached price, so the server receives exactly
                                // what the billing library returned.
                                request.data = purchase.getOriginalJson();
                                request.signature = purchase.getSignature();
                                request.product_id = nowPurchaseItemId;
                                request.price = String.valueOf(nowPurchasePrice);

                                ApiClient client = new ApiClient();
                                client.setApiPurchasePurchaseRequest(request, app.uuid);
                                doApiSend(client, new ApiSendCallback() {
                                    @Override
                                    public void complete(ApiClient client, String message, boolean send) {
                                        // nowPurchaseItemId cannot be null here, because the
                                        // earlier check required it to equal the purchase's
                                        // product ID. The three fixed product IDs are handled by
                                        // name, and any other ID is treated as a per-book upgrade.
                                        if (nowPurchaseItemId.equals("jp.co.nordatro.targetnotomo.listeningonly")) {
                                            // リスニング機能購入状態の変更
                                            app.isPurchasedListening = true;
                                            // The flag is saved before navigating, so the new
                                            // activity and later launches see the listening
                                            // feature as owned.
                                            app.save();
                                            // マイリスニングのチュートリアルへ遷移する
                                            Intent intent = new Intent(PurchaseActivity.this, TutorialMyListeningActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            // NEW_TASK together with CLEAR_TASK removes the
                                            // existing task's activities before the tutorial
                                            // starts, so back navigation cannot return to this
                                            // purchase screen.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                            // finish() still runs after startActivity so this
                                            // instance does not stay around while the task is
                                            // being cleared.
                                            finish();
                                        } else if (nowPurchaseItemId.equals("jp.co.nordatro.targetnotomo.trainingonly")) {
                                            // トレーニング機能購入状態の変更
                                            app.isPurchasedTraining = true;
                                            app.save();
                                            // リーグモードへ遷移する
                                            Intent intent = new Intent(PurchaseActivity.this, LeagueTopActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                            finish();
                                        } else if (nowPurchaseItemId.equals("jp.co.nordatro.targetnotomo.listeningandtraining")) {
                                            // セット商品の場合はリスニングと特訓のフラグも立てる
                                            //購入状態の変更
                                            app.isPurchasedSet = true;
                                            app.isPurchasedListening = true;
                                            app.isPurchasedTraining = true;
                                            app.save();
                                            // マイリスニングのチュートリアルへ遷移する
                                            Intent intent = new Intent(PurchaseActivity.this, TutorialMyListeningActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            // Upgrade products mark either the R contents or the
                                            // active book as upgraded, matching the product ID
                                            // that purchase() was given for the same isRContents
                                            // value.
                                            if (isRContents) {
                                                app.setPurchaseUpgrade(app.activeBook.getMyRContents(), true);
                                            } else {
                                                app.setPurchaseUpgrade(app.activeBook, true);
                                            }
                                            app.save();
                                            if (isRContents) {
                                                Intent intent = new Intent(PurchaseActivity.this, TutorialListenPassageForListActivity.class);
                                                // This literal is the same string as
                                                // INTENT_KEY_CALL_FROM_LISTEN's value.
                                                intent.putExtra("callFromListen", true);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                startActivity(intent);
                                            } else {
                                                // The two checks below test opposite conditions, so
                                                // exactly one tutorial is started, chosen by whether
                                                // the active book itself is R contents.
                                                if (app.activeBook.isRContents()) {
                                                    Intent intent = new Intent(PurchaseActivity.this, TutorialMyListeningRActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                    startActivity(intent);
                                                }

                                                if (!app.activeBook.isRContents()) {
                                                    Intent intent = new Intent(PurchaseActivity.this, TutorialMyListeningActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                    startActivity(intent);
                                                }
                                            }
                                            // A single finish() covers every branch of the upgrade
                                            // case, including the R-contents branch above.
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void offline(ApiClient client) {
                                    }
                                }, (ViewGroup) findViewById(R.id.container), false, false, false);
                            }
                        });


                    }

                    @Override
                    public void onPurchasePending(Purchase purchase) {
                        // A pending payment is not reported to the server and no flags change. The
                        // user only sees a notice.
                        Log.d("tagetomo", "PurchaseActivity called onPurchasePending");
                        if (isFinishing()) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showOneButtonMessageDialog(getString(R.string.purchase_pending_dialog_title),
                                        getString(R.string.purchase_pending_dialog_message),
                                        getString(R.string.dialog_positive),
                                        new MessageDialogCallback() {
                                            @Override
                                            public void positive() {
                                            }

                                            @Override
                                            public void negative() {
                                            }
                                        });
                            }
                        });

                        // Set right away rather than inside the posted runnable, so the buttons
                        // accept taps again even before the dialog appears.
                        canOperation = true;
                    }

                    @Override
                    public void onCancel() {
                        Log.d("tagetomo", "PurchaseActivity called onCancel");
                        if (isFinishing()) {
                            return;
                        }
                        // A cancelled billing flow only re-enables the buttons. No dialog is
                        // shown.
                        canOperation = true;
                    }

                    @Override
                    public void onError() {
                        Log.d("tagetomo", "PurchaseActivity called onError");
                        if (isFinishing()) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showOneButtonMessageDialog(getString(R.string.purchase_can_not_api_dialog_title),
                                        getString(R.string.purchase_can_not_api_dialog_message),
                                        getString(R.string.dialog_close),
                                        new MessageDialogCallback() {
                                            @Override
                                            public void positive() {
                                            }

                                            @Override
                                            public void negative() {
                                            }
                                        });
                            }
                        });

                        // After a billing error, canOperation is reset so the user can try the
                        // purchase again.
                        canOperation = true;
                    }

                    @Override
                    public void onSkuError() {
                        Log.d("tagetomo", "PurchaseActivity called onSkuError");
                        if (isFinishing()) {
                            return;
                        }
                        // Unlike the other dialog callbacks, this one shows the dialog directly
                        // without posting to the handler, and it leaves canOperation unchanged.
                        showOneButtonMessageDialog(getString(R.string.purchase_not_get_item_info_dialog_title),
                                getString(R.string.purchase_not_get_item_info_dialog_message),
                                getString(R.string.dialog_close),
                                new MessageDialogCallback() {
                                    @Override
                                    public void positive() {
                                    }

                                    @Override
                                    public void negative() {
                                    }
                                });
                    }

                    @Override
                    public void foundSku(List<ProductDetails> skuDetailsList) {
                        Log.d("tagetomo", "PurchaseActivity called foundSku");
                        // Product details are received, but this screen does not use them. Prices
                        // come from app.purchaseInfo instead.
                        if (isFinishing()) {
                            return;
                        }
                    }

                    @Override
                    public void foundPurchaseList(final List<Purchase> purchaseList) {
                        Log.d("tagetomo", "PurchaseActivity called foundPurchaseList");
                        if (isFinishing()) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Books are compared by getValue(). The old 1900 book gets the
                                // three-button layout, and every other book gets the single
                                // upgrade button for either R contents or the book itself.
                                if (app.activeBook.getValue().equals(Book._1900old.getValue())) {
                                    refreshViewFor1900Old();
                                } else {
                                    if (isRContents) {
                                        refreshViewForOtherRContents();
                                    } else {
                                        refreshViewForOther();
                                    }
                                }
                            }
                        });
                        // The posted refresh reads this field. When this callback runs on the main
                        // thread, the runnable runs only after this callback returns, so the
                        // refresh sees the new list.
                        PurchaseActivity.this.purchaseList = purchaseList;
                    }
                }, false);
            }

            @Override
            public void offline(ApiClient client) {
                // Without purchase info the screen cannot show prices. Closing the dialog with its
                // positive button closes the activity.
                showOneButtonMessageDialog(getString(R.string.purchase_offline_dialog_title),
                        getString(R.string.purchase_offline_dialog_message),
                        getString(R.string.dialog_close),
                        new MessageDialogCallback() {
                            @Override
                            public void positive() {
                                finish();
                            }

                            @Override
                            public void negative() {
                            }
                        });
            }
        }, (ViewGroup) findViewById(R.id.container), true, false, true);

        // The static part of the layout is chosen right away, before any API answer. Only prices,
        // badges and click listeners wait for foundPurchaseList.
        if (app.activeBook.getValue().equals(Book._1900old.getValue())) {
            findViewById(R.id.layout_purchase_for_1900old).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_purchase_for_other).setVisibility(View.GONE);
            ViewColorUtil.tintForeColor(findViewById(R.id.layout_purchase_background), app);
        } else {
            findViewById(R.id.layout_purchase_for_1900old).setVisibility(View.GONE);
            findViewById(R.id.layout_purchase_for_other).setVisibility(View.VISIBLE);
            ImageView iv_bookImage = findViewById(R.id.imageView_purchase_button_upgrade_book);
            ImageView iv_bookBackground = findViewById(R.id.imageView_purchase_button_upgrade_background);
            if (isRContents) {
                // R contents use the R book's image and the passage upgrade background. A normal
                // book uses its own image and the price-down background.
                iv_bookImage.setImageResource(app.activeBook.getMyRContents().getImageId());
                iv_bookBackground.setImageResource(R.drawable.purchase_passage_button_upgrade);
            } else {
                iv_bookImage.setImageResource(app.activeBook.getImageId());
                iv_bookBackground.setImageResource(R.drawable.purchase_button_upgrade_pricedown);
            }
            // The single-button layout tints its background with a fixed app color. The 1900
            // layout passes app to a different tintForeColor overload.
            ViewColorUtil.tintForeColor(findViewById(R.id.layout_purchase_background), getResources().getColor(R.color.appBackgroundColor));
        }
    }

    /**
     * Draws the single upgrade button for a normal book. The book counts as owned when the app's
     * saved upgrade flag is set or the billing list contains the book's product ID.
     */
    private void refreshViewForOther() {
        // This ID is both the ownership check and the product that purchase() starts, so both
        // always refer to the same product.
        final String productId = SubscriptionLogic.findPurchaseIdByBook(app.activeBook);
        ImageView iv_background_upgrade = findViewById(R.id.imageView_purchase_button_upgrade_background);
        ImageView iv_purchased_upgrade = findViewById(R.id.imageView_purchase_button_upgrade_purchased);
        ImageView iv_disabled_upgrade = findViewById(R.id.imageView_purchase_button_upgrade_disabled);
        View layout_price_upgrade = findViewById(R.id.layout_purchase_for_other);

        // When owned, the disabled and purchased overlays are shown and the click listener is
        // removed, so a second purchase cannot start from this screen.
        if (app.hasPurchaseUpgrade(app.activeBook) || SubscriptionLogic.isPurchased(purchaseList, productId)) {
            iv_disabled_upgrade.setVisibility(View.VISIBLE);
            iv_purchased_upgrade.setVisibility(View.VISIBLE);
            layout_price_upgrade.setOnClickListener(null);
        } else {
            TextView tv_trial_upgrade = findViewById(R.id.textView_purchase_button_upgrade_text);
            iv_disabled_upgrade.setVisibility(View.GONE);
            iv_purchased_upgrade.setVisibility(View.GONE);

            // The trial text falls back to a default string when the server's original price is
            // empty. The current price is always formatted through purchase_price_format.
            if (isEmpty(app.purchaseInfo.original_price_upgrade)) {
                tv_trial_upgrade.setText(R.string.purchase_price_default);
            } else {
                tv_trial_upgrade.setText(app.purchaseInfo.original_price_upgrade);
            }

            TextView tv_contents_upgrade = findViewById(R.id.textView_purchase_button_upgrade_price);
            tv_contents_upgrade.setText(getString(R.string.purchase_price_format, app.purchaseInfo.current_price_upgrade));

            // The listener is on the whole layout_purchase_for_other view, not on a Button.
            // Repeated refreshes replace it rather than adding another one.
            layout_price_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canOperation is lowered before any work, so a second tap during the
                    // analytics calls and the server check returns immediately.
                    if (!canOperation) {
                        return;
                    }
                    canOperation = false;

                    //Google analytics カスタムイベント追加
                    app.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("アップグレード(Android)")
                            .setAction("購入")
                            .setLabel("マイリスニング")
                            .setValue(1)
                            .build());
                    //Firebase
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "マイリスニング");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "マイリスニング");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ボタン");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "アップグレード");
                    mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    purchase(productId, 6004);
                }
            });
        }
    }

    /**
     * Same flow as refreshViewForOther, but ownership and the product ID come from the active
     * book's getMyRContents(). This matches the upgrade flag that onPurchaseComplete sets when
     * isRContents is true.
     */
    private void refreshViewForOtherRContents() {
        final String productId = SubscriptionLogic.findPurchaseIdByBook(app.activeBook.getMyRContents());
        ImageView iv_background_upgrade = findViewById(R.id.imageView_purchase_button_upgrade_background);
        ImageView iv_purchased_upgrade = findViewById(R.id.imageView_purchase_button_upgrade_purchased);
        ImageView iv_disabled_upgrade = findViewById(R.id.imageView_purchase_button_upgrade_disabled);
        View layout_price_upgrade = findViewById(R.id.layout_purchase_for_other);

        if (app.hasPurchaseUpgrade(app.activeBook.getMyRContents()) || SubscriptionLogic.isPurchased(purchaseList, productId)) {
            iv_disabled_upgrade.setVisibility(View.VISIBLE);
            iv_purchased_upgrade.setVisibility(View.VISIBLE);
            layout_price_upgrade.setOnClickListener(null);
        } else {
            TextView tv_trial_upgrade = findViewById(R.id.textView_purchase_button_upgrade_text);
            iv_disabled_upgrade.setVisibility(View.GONE);
            iv_purchased_upgrade.setVisibility(View.GONE);

            // Uses the same original_price_upgrade and current_price_upgrade fields as the book
            // upgrade. The server response has no separate R-contents price.
            if (isEmpty(app.purchaseInfo.original_price_upgrade)) {
                tv_trial_upgrade.setText(R.string.purchase_price_default);
            } else {
                tv_trial_upgrade.setText(app.purchaseInfo.original_price_upgrade);
            }

            TextView tv_contents_upgrade = findViewById(R.id.textView_purchase_button_upgrade_price);
            tv_contents_upgrade.setText(getString(R.string.purchase_price_format, app.purchaseInfo.current_price_upgrade));

            layout_price_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canOperation) {
                        return;
                    }
                    canOperation = false;

                    //Google analytics カスタムイベント追加
                    app.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("アップグレード(Android)")
                            .setAction("購入")
                            .setLabel("マイリスニング")
                            .setValue(1)
                            .build());
                    //Firebase
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "マイリスニング");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "マイリスニング");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ボタン");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "アップグレード");
                    mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    purchase(productId, 6004);
                }
            });
        }
    }

    /**
     * Draws three independent buttons: listening, training, and the set that includes both. Each
     * is either owned, showing the disabled overlay and a possible purchased badge with no
     * listener, or for sale, showing its prices and a click listener.
     */
    private void refreshViewFor1900Old() {
        ImageView iv_background_listening = findViewById(R.id.imageView_purchase_button_listening_background);
        ImageView iv_purchased_listening = findViewById(R.id.imageView_purchase_button_listening_purchased);
        ImageView iv_disabled_listening = findViewById(R.id.imageView_purchase_button_listening_disabled);
        View layout_price_listening = findViewById(R.id.layout_purchase_button_listening_price);
        Button layout_button_listening = findViewById(R.id.button_purchase_button_listening);

        // リスニングの購入ステータス変更
        if (app.isPurchasedListening
                || app.isPurchasedSet
                || SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.listeningonly")
                || SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.listeningandtraining")) {
            iv_disabled_listening.setVisibility(View.VISIBLE);
            layout_price_listening.setVisibility(View.GONE);
            // The purchased badge appears only when listening was bought on its own. For example,
            // after a set purchase the saved flags are set=true and listening=true, so the first
            // part is false, and the badge stays hidden unless the billing list holds the
            // listening-only product.
            if ((!app.isPurchasedSet && app.isPurchasedListening)
                    || SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.listeningonly")) {
                iv_purchased_listening.setVisibility(View.VISIBLE);
            } else {
                iv_purchased_listening.setVisibility(View.GONE);
            }
            layout_button_listening.setOnClickListener(null);
        } else {
            iv_disabled_listening.setVisibility(View.GONE);
            iv_purchased_listening.setVisibility(View.GONE);
            layout_price_listening.setVisibility(View.VISIBLE);

            TextView tv_trial_listening = findViewById(R.id.textView_purchase_button_listening_price_trial);
            ImageView iv_trial_listening = findViewById(R.id.imageView_purchase_button_listening_price_icon);
            // With no original price from the server, the trial text and its icon are hidden
            // completely instead of showing a default.
            if (isEmpty(app.purchaseInfo.original_price_listening)) {
                tv_trial_listening.setVisibility(View.GONE);
                iv_trial_listening.setVisibility(View.GONE);
            } else {
                tv_trial_listening.setVisibility(View.VISIBLE);
                iv_trial_listening.setVisibility(View.VISIBLE);
                tv_trial_listening.setText(app.purchaseInfo.original_price_listening);
            }
            TextView tv_contents_listening = findViewById(R.id.textView_purchase_button_listening_price_contents);
            tv_contents_listening.setText(getString(R.string.purchase_price_format, app.purchaseInfo.current_price_listening));

            layout_button_listening.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canOperation) {
                        return;
                    }
                    canOperation = false;

                    //Google analytics カスタムイベント追加
                    app.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("アップグレード(Android)")
                            .setAction("購入")
                            .setLabel("マイリスニング")
                            .setValue(1)
                            .build());
                    //Firebase
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "マイリスニング");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "マイリスニング");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ボタン");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "アップグレード");
                    mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    purchase("jp.co.nordatro.targetnotomo.listeningonly", 6001);
                }
            });
        }

        // トレーニングの購入ステータス変更
        ImageView iv_background_training = findViewById(R.id.imageView_purchase_button_training_background);
        ImageView iv_purchased_training = findViewById(R.id.imageView_purchase_button_training_purchased);
        ImageView iv_disabled_training = findViewById(R.id.imageView_purchase_button_training_disabled);
        View layout_price_training = findViewById(R.id.layout_purchase_button_training_price);
        Button layout_button_training = findViewById(R.id.button_purchase_button_training);

        // Same rules as the listening button: training is owned through its own product or the
        // set, and the purchased badge appears only for the training-only product.
        if (app.isPurchasedTraining
                || app.isPurchasedSet
                || SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.trainingonly")
                || SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.listeningandtraining")) {
            iv_disabled_training.setVisibility(View.VISIBLE);
            layout_price_training.setVisibility(View.GONE);
            if ((!app.isPurchasedSet && app.isPurchasedTraining)
                    || SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.trainingonly")) {
                iv_purchased_training.setVisibility(View.VISIBLE);
            } else {
                iv_purchased_training.setVisibility(View.GONE);
            }
            layout_button_training.setOnClickListener(null);
        } else {
            iv_disabled_training.setVisibility(View.GONE);
            iv_purchased_training.setVisibility(View.GONE);
            layout_price_training.setVisibility(View.VISIBLE);

            TextView tv_trial_training = findViewById(R.id.textView_purchase_button_training_price_trial);
            ImageView iv_trial_training = findViewById(R.id.imageView_purchase_button_training_price_icon);
            if (isEmpty(app.purchaseInfo.original_price_training)) {
                tv_trial_training.setVisibility(View.GONE);
                iv_trial_training.setVisibility(View.GONE);
            } else {
                tv_trial_training.setVisibility(View.VISIBLE);
                iv_trial_training.setVisibility(View.VISIBLE);
                tv_trial_training.setText(app.purchaseInfo.original_price_training);
            }
            TextView tv_contents_training = findViewById(R.id.textView_purchase_button_training_price_contents);
            tv_contents_training.setText(getString(R.string.purchase_price_format, app.purchaseInfo.current_price_training));

            layout_button_training.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canOperation) {
                        return;
                    }
                    canOperation = false;
                    //Google analytics カスタムイベント追加
                    app.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("アップグレード(Android)")
                            .setAction("購入")
                            .setLabel("苦手特訓")
                            .setValue(1)
                            .build());
                    //Firebase
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "苦手特訓");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "苦手特訓");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ボタン");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "アップグレード");
                    mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    purchase("jp.co.nordatro.targetnotomo.trainingonly", 6002);
                }
            });
        }

        ImageView iv_background_set = findViewById(R.id.imageView_purchase_button_set_background);
        ImageView iv_purchased_set = findViewById(R.id.imageView_purchase_button_set_purchased);
        ImageView iv_disabled_set = findViewById(R.id.imageView_purchase_button_set_disabled);
        View layout_price_set = findViewById(R.id.layout_purchase_button_set_price);
        Button layout_button_set = findViewById(R.id.button_purchase_button_set);

        // The set is not for sale once any part is owned. For example, a user who owns only
        // training sees the set button disabled without a badge, because neither the set flag nor
        // the set product is present.
        if (app.isPurchasedTraining
                || app.isPurchasedListening
                || app.isPurchasedSet
                || SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.listeningonly")
                || SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.trainingonly")
                || SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.listeningandtraining")) {
            iv_disabled_set.setVisibility(View.VISIBLE);
            layout_price_set.setVisibility(View.GONE);
            // The set's purchased badge appears only when the set itself is owned, not when a
            // single feature is.
            if (app.isPurchasedSet
                    || SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.listeningandtraining")) {
                iv_purchased_set.setVisibility(View.VISIBLE);
            } else {
                iv_purchased_set.setVisibility(View.GONE);
            }
            layout_button_set.setOnClickListener(null);
        } else {
            iv_disabled_set.setVisibility(View.GONE);
            iv_purchased_set.setVisibility(View.GONE);
            layout_price_set.setVisibility(View.VISIBLE);

            TextView tv_trial_set = findViewById(R.id.textView_purchase_button_set_price_trial);
            ImageView iv_trial_set = findViewById(R.id.imageView_purchase_button_set_price_icon);
            if (isEmpty(app.purchaseInfo.original_price_set)) {
                tv_trial_set.setVisibility(View.GONE);
                iv_trial_set.setVisibility(View.GONE);
            } else {
                tv_trial_set.setVisibility(View.VISIBLE);
                iv_trial_set.setVisibility(View.VISIBLE);
                tv_trial_set.setText(app.purchaseInfo.original_price_set);
            }
            TextView tv_contents_set = findViewById(R.id.textView_purchase_button_set_price_contents);
            tv_contents_set.setText(getString(R.string.purchase_price_format, app.purchaseInfo.current_price_set));

            layout_button_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canOperation) {
                        return;
                    }
                    canOperation = false;

                    //Google analytics カスタムイベント追加
                    app.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("アップグレード(Android)")
                            .setAction("購入")
                            .setLabel("必勝パック")
                            .setValue(1)
                                    .build());
                    //Firebase
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "必勝パック");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "必勝パック");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ボタン");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "アップグレード");
                    mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    purchase("jp.co.nordatro.targetnotomo.listeningandtraining", 6003);
                }
            });
        }
    }

    /**
     * Asks the server whether itemId may be bought. If allowed, it caches the price and product so
     * onPurchaseComplete can check and report them, then opens the billing flow. The caller has
     * already lowered canOperation.
     */
    private void purchase(final String itemId, final int requestCode) {
        // APIで購入ステータスの取得
        ServerInterface.ApiPurchaseCanPurchaseRequest request = new ServerInterface.ApiPurchaseCanPurchaseRequest();
        setRequestHeader(request);
        request.product_id = itemId;
        // is_restore is always sent as "0" from this screen.
        request.is_restore = "0";
        // For R contents the target book code is the R book's value. Otherwise it copies the
        // request's own book_cd, which this method never sets, so it holds whatever
        // setRequestHeader put there.
        if (isRContents) {
            request.target_book_cd = app.activeBook.getMyRContents().getValue();
        } else {
            request.target_book_cd = request.book_cd;
        }

        ApiClient client = new ApiClient();
        client.setApiPurchaseCanPurchaseRequest(request, app.uuid);
        doApiSend(client, new ApiSendCallback() {
            @Override
            public void complete(ApiClient client, String message, boolean send) {
                // can_purchase arrives as a string and is parsed with Integer.valueOf. For
                // example, "-1" shows the cannot-purchase dialog and stops, while "0" or "1"
                // continues. A non-numeric value throws NumberFormatException.
                if (Integer.valueOf(client.getApiPurchaseCanPurchaseResponse().can_purchase) < 0) {
                    showOneButtonMessageDialog(getString(R.string.purchase_can_not_api_dialog_title),
                            getString(R.string.purchase_can_not_api_dialog_message),
                            getString(R.string.dialog_close),
                            new MessageDialogCallback() {
                                @Override
                                public void positive() {
                                }

                                @Override
                                public void negative() {
                                }
                            });
                    return;
                }

                // A purchase continues past this point only when canOperation is true at the time
                // the server answers.
                if (!canOperation) {
                    return;
                }
                canOperation = false;
                int purchasePrice = 0;
                if (itemId.equals("jp.co.nordatro.targetnotomo.listeningonly")) {
                    // A chained assignment: the server's current price is stored in the matching
                    // app price field and also returned as purchasePrice. Any ID other than the
                    // three fixed ones falls through to the upgrade price.
                    purchasePrice = app.priceOfPurchaseListening = app.purchaseInfo.current_price_listening;
                } else if (itemId.equals("jp.co.nordatro.targetnotomo.trainingonly")) {
                    purchasePrice = app.priceOfPurchaseTraining = app.purchaseInfo.current_price_training;
                } else if (itemId.equals("jp.co.nordatro.targetnotomo.listeningandtraining")) {
                    purchasePrice = app.priceOfPurchaseSet = app.purchaseInfo.current_price_set;
                } else {
                    purchasePrice = app.priceOfPurchaseUpgrade = app.purchaseInfo.current_price_upgrade;
                }
                // The cached prices are saved before the billing flow opens, so they are already
                // stored when the purchase completes.
                app.save();

                //購入完了時に送信するため、商品IDと値段を保持しておく
                nowPurchaseItemId = itemId;
                nowPurchasePrice = purchasePrice;

                // subscriptionLogic is non-null here, because the buttons that lead to purchase()
                // are wired only from its foundPurchaseList callback.
                subscriptionLogic.launchBillingFlow(itemId);
            }

            @Override
            public void offline(ApiClient client) {
                // A failed connection shows the same cannot-purchase dialog as a negative
                // can_purchase result, and the billing flow is not started.
                showOneButtonMessageDialog(getString(R.string.purchase_can_not_api_dialog_title),
                        getString(R.string.purchase_can_not_api_dialog_message),
                        getString(R.string.dialog_close),
                        new MessageDialogCallback() {
                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        });

            }
        }, (ViewGroup) findViewById(R.id.container), true, false, true);
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    @Override
    public void onDestroy() {
        if (subscriptionLogic != null) {
            subscriptionLogic.finish();
            subscriptionLogic = null;
        }
        purchaseList = null;
        super.onDestroy();
    }
}
