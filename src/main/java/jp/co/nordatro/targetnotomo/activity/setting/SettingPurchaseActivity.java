/*
 * Shows a purchase page in a WebView, choosing among three URL resources according to the active
 * book. The navigation bar is built by hand, and its back button finishes the activity.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.WebViewUtil;

public class SettingPurchaseActivity extends AbstractCustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // When isReboot is true, the layout is never set and no view is touched.
        if(isReboot){ return; }

        setContentView(R.layout.activity_setting_purchase);

        TextView tv = (TextView)findViewById(R.id.textView_navi);
        tv.setText(R.string.setting_purchase_navi);

        Button navi = (Button)findViewById(R.id.button_navi_back);
        navi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The back button and title are tinted with the app's colours before the page is chosen.
        ViewColorUtil.tintForeColor(navi, app);
        ViewColorUtil.tintText(tv, app);

        // Books are matched by comparing their getValue strings with equals. The book whose value
        // equals Book._1900old's gets setting_purchase_url. Any other book gets
        // setting_purchase_for_other_r_url when isRContents is true, and
        // setting_purchase_for_other_url otherwise.
        if(app.activeBook.getValue().equals(Book._1900old.getValue())){
            WebViewUtil.setup((WebView)findViewById(R.id.webView_setting_purchase), this, getString(R.string.setting_purchase_url));
        }else{
            if(app.activeBook.isRContents()){
                WebViewUtil.setup((WebView)findViewById(R.id.webView_setting_purchase), this, getString(R.string.setting_purchase_for_other_r_url));
            }else{
                WebViewUtil.setup((WebView)findViewById(R.id.webView_setting_purchase), this, getString(R.string.setting_purchase_for_other_url));
            }
        }

        // Marks the setting tab, in line with getTabMenuType.
        ActivityMenuUtil.setting(this);
    }
    @Override
    public TabMenuType getTabMenuType(){ return TabMenuType.SETTING; }
}
