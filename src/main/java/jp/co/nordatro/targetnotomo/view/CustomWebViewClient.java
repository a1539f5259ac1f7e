/*
 * Routes link taps from a WebView hosted by an AbstractCustomActivity. Plain http(s) pages stay in
 * the WebView, while flagged pages and unknown schemes go to an outside app, and native: links
 * open app screens. The same activity's indeterminate progress indicator is turned on when a page
 * starts and off when it finishes.
 */
package jp.co.nordatro.targetnotomo.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.purchase.PurchaseActivity;
import jp.co.nordatro.targetnotomo.activity.setting.ManabiIDCooperateActivity;

public class CustomWebViewClient extends WebViewClient {
    AbstractCustomActivity mainActivity;

    public CustomWebViewClient(AbstractCustomActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mainActivity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mainActivity.setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The checks run in order and the first match wins: http(s) off play.google.com, then the
        // manabi_id native link, then any other native: link, and last a fallback to ACTION_VIEW.
        Uri uri = Uri.parse(url);
        Log.d("tagetomo", "WebView uri.getHost() " + uri.getHost());
        if (url.startsWith("http:") || url.startsWith("https:")) {
            if (!uri.getHost().equals("play.google.com")) {
                // Returning false lets the WebView load the page itself, which happens only for
                // http(s) without external=ON. With external=ON on a host lacking passnavi,
                // control falls through to the ACTION_VIEW fallback.
                String flag = uri.getQueryParameter("external");
                if (flag != null && flag.equals("ON")) {
                    if (-1 != uri.getHost().indexOf("passnavi")) {
                        // The uid is joined with & because this URL already has a query holding
                        // external=ON.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "&tagetomo_uid=" + mainActivity.getPassnaviUserId()));
                        mainActivity.startActivity(intent);
                        return true;
                    }
                } else {
                    return false;
                }
            }
        }
        // This must come before the general native: check, which would otherwise send this link to
        // the purchase screen.
        if (url.startsWith("native://?open_page=manabi_id")) {
            Intent intent = new Intent(mainActivity, ManabiIDCooperateActivity.class);
            mainActivity.startActivity(intent);
            return true;
        }
        if (url.startsWith("native:")) {
            // product_id is null when the link has no such parameter, and it is passed on as is
            // with request code 0.
            String productId = uri.getQueryParameter("product_id");
            Intent intent = new Intent(mainActivity, PurchaseActivity.class);
            intent.putExtra("productId", productId);
            mainActivity.showPurchaseActivity(intent, 0);
            return true;
        }
        //その他指定URLがない場合ブラウザを起動させるのみ
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A scheme that no app can handle is only logged. True is still returned so the WebView
        // does not try to load it.
        try {
            mainActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("tagetomo", "No activity for uri " + uri);
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }
}
