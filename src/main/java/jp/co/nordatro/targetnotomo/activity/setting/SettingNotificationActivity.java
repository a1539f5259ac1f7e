/*
 * Shows the notification page in a WebView loaded from one string-resource URL. The navigation
 * title and back button are set up by hand: the button finishes the activity, and both are tinted
 * with the app's colours before the page loads.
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

public class SettingNotificationActivity extends AbstractCustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // When isReboot is true, no layout is set and nothing below runs.
        if(isReboot){ return; }

        setContentView(R.layout.activity_setting_notification);

        TextView tv = (TextView)findViewById(R.id.textView_navi);
        tv.setText(R.string.setting_notification_navi);

        Button navi = (Button)findViewById(R.id.button_navi_back);
        navi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewColorUtil.tintForeColor(navi, app);
        ViewColorUtil.tintText(tv, app);

        WebView webView = (WebView)findViewById(R.id.webView_setting_notification);
        // This URL does not depend on the active book, unlike the how-to and purchase screens.
        WebViewUtil.setup(webView, this, getString(R.string.setting_notification_url));

        // Marks the setting tab, in line with getTabMenuType.
        ActivityMenuUtil.setting(this);
    }
    @Override
    public TabMenuType getTabMenuType(){ return TabMenuType.SETTING; }
}
