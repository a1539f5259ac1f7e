/*
 * Shows a daily-challenge page inside a WebView on a setting screen whose back navigation finishes
 * the activity, and marks the setting tab.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.WebViewUtil;

public class SettingDailyChallenge extends AbstractCustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // When isReboot is true, no layout is set and no page is loaded.
        if(isReboot){ return; }

        setContentView(R.layout.activity_setting_daily_challenge);

        naviSetting(R.string.setting_dailychallenge_navi, new View.OnClickListener(){
            @Override public void onClick(View v) { finish(); }
        });

        // The page URL comes from one of two string resources. Books whose isRContents is true get
        // the r-specific URL, and all others get the general one.
        if(app.activeBook.isRContents()){
            WebViewUtil.setup((WebView) findViewById(R.id.webView_setting_dailyChallenge), this, getString(R.string.setting_dailychallenge_r_url));
        }else{
            WebViewUtil.setup((WebView)findViewById(R.id.webView_setting_dailyChallenge), this, getString(R.string.setting_dailychallenge_url));
        }

        ActivityMenuUtil.setting(this);
    }
    @Override
    public TabMenuType getTabMenuType(){ return TabMenuType.SETTING; }
}
