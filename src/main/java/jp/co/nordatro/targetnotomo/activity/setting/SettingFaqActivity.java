/*
 * Shows the FAQ page in a WebView loaded from a string-resource URL. Unlike screens that call
 * naviSetting, it sets up the navigation title and back button itself. The back button finishes
 * the activity, and both views are tinted with the app's colours before the page loads.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.WebViewUtil;

public class SettingFaqActivity extends AbstractCustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // When isReboot is true, no views are looked up and nothing below runs.
        if(isReboot){ return; }

        setContentView(R.layout.activity_setting_faq);

        TextView tv = (TextView)findViewById(R.id.textView_navi);
        tv.setText(R.string.setting_faq_navi);

        Button navi = (Button)findViewById(R.id.button_navi_back);
        navi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The back button and title take the colours held by app, so they follow the active theme.
        ViewColorUtil.tintForeColor(navi, app);
        ViewColorUtil.tintText(tv, app);

        WebView webView = (WebView)findViewById(R.id.webView_setting_faq);
        // The same URL is loaded whatever book is active.
        WebViewUtil.setup(webView, this, getString(R.string.setting_faq_url));

        ActivityMenuUtil.setting(this);
    }
    @Override
    public TabMenuType getTabMenuType(){ return TabMenuType.SETTING; }
}
