/*
 * Shows a league tutorial page in a WebView, with navigation set through naviSetting so that going
 * back finishes the activity.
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

public class SettingLeagueActivity extends AbstractCustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // When isReboot is true, no layout is set and no page loads.
        if(isReboot){ return; }

        setContentView(R.layout.activity_setting_league);

        naviSetting(R.string.setting_league_navi, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The active book supplies the string-resource id of its own tutorial URL, so the page
        // varies by book without any branch here.
        WebViewUtil.setup((WebView)findViewById(R.id.webView_setting_league), this, getString(app.activeBook.getLeagueTutorialUriStringId()));

        ActivityMenuUtil.setting(this);
    }
    @Override
    public TabMenuType getTabMenuType(){ return TabMenuType.SETTING; }
}
