/*
 * Prepares a WebView: installs a CustomWebViewClient bound to the activity, turns caching off,
 * enables JavaScript, then loads content. When the application's isOffline flag is set, each
 * method loads the bundled error.html asset instead of going to the network. The three methods
 * differ only in how the request is built.
 */
package jp.co.nordatro.targetnotomo.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.view.CustomWebViewClient;

/**
 * WebViewを構築する
 *
 */
public class WebViewUtil {

    public static void setup(WebView wvInfo, AbstractCustomActivity activity, String url) {
        wvInfo.setWebViewClient(new CustomWebViewClient(activity));
        // LOAD_NO_CACHE makes each load skip the cache and go to the network.
        wvInfo.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        wvInfo.getSettings().setJavaScriptEnabled(true);

        if (((CustomApplication)activity.getApplication()).isOffline) {
            wvInfo.loadUrl("file:///android_asset/html/error.html");
        } else {
            // The url argument is relative here and is appended to the application's URL_WEB base.
            wvInfo.loadUrl(((CustomApplication)activity.getApplication()).URL_WEB + url);
        }
    }

    public static void setupFixUrlForGetMethod(WebView wvInfo, AbstractCustomActivity activity, String fixUrl,  String url) {
        wvInfo.setWebViewClient(new CustomWebViewClient(activity));
        wvInfo.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        wvInfo.getSettings().setJavaScriptEnabled(true);

        if (((CustomApplication)activity.getApplication()).isOffline) {
            wvInfo.loadUrl("file:///android_asset/html/error.html");
        } else {
            // The address is fixUrl followed by url, so url carries any remaining path or query
            // string.
            wvInfo.loadUrl(fixUrl + url);
        }
    }

    public static void setupFixUrlForPostMethod(WebView wvInfo, AbstractCustomActivity activity, String fixUrl,  String url) {
        wvInfo.setWebViewClient(new CustomWebViewClient(activity));
        wvInfo.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        wvInfo.getSettings().setJavaScriptEnabled(true);

        if (((CustomApplication)activity.getApplication()).isOffline) {
            wvInfo.loadUrl("file:///android_asset/html/error.html");
        } else {
            // Here url is not an address: its bytes become the POST body sent to fixUrl.
            wvInfo.postUrl(fixUrl, url.getBytes());
        }
    }
}
