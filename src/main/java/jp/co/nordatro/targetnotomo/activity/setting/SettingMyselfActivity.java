/*
 * Shows a settings screen with three buttons, each of which opens an external web page whose URL
 * comes from a string resource. After the navigation bar is built by hand and the subtitle band is
 * tinted, each button gets the app's foreground and text colours. Each button also gets a listener
 * that hands its URL to the system in an ACTION_VIEW intent, so the page opens outside this app
 * rather than in a WebView.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class SettingMyselfActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // When isReboot is true, no views are built or wired.
        if(isReboot){ return; }

        setContentView(R.layout.activity_setting_myself);

        TextView tv = (TextView)findViewById(R.id.textView_navi);
        tv.setText(R.string.setting_myself_navi);

        Button navi = (Button)findViewById(R.id.button_navi_back);
        navi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewColorUtil.tintForeColor(navi, app);
        ViewColorUtil.tintText(tv, app);

        // The subtitle band gets the background colour and its text gets the sub text colour, the
        // same pairing other setting screens use for header bands.
        ViewColorUtil.tintBackColor(findViewById(R.id.layout_setting_myself_subtitle), app);
        ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_setting_myself_subtitle), app);

        Button btn = (Button)findViewById(R.id.button_setting_myself_privacypolicy);
        ViewColorUtil.tintForeColor(btn, app);
        ViewColorUtil.tintText(btn, app);
        btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The URL is read from resources at click time, not when the screen is built.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.setting_myself_privacy_polycy_url)));
                startActivity(intent);
            }
        });

        // The btn variable is reused. Each listener was already attached to its own button before
        // the reassignment, so earlier buttons keep their own URLs.
        btn = (Button)findViewById(R.id.button_setting_myself_rule);
        ViewColorUtil.tintForeColor(btn, app);
        ViewColorUtil.tintText(btn, app);
        btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.setting_myself_rule_url)));
                startActivity(intent);
            }
        });

        btn = (Button)findViewById(R.id.button_setting_myself_law);
        ViewColorUtil.tintForeColor(btn, app);
        ViewColorUtil.tintText(btn, app);
        btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.setting_myself_law_url)));
                startActivity(intent);
            }
        });

        // Marks the setting tab, in line with getTabMenuType.
        ActivityMenuUtil.setting(this);
    }
    @Override
    public TabMenuType getTabMenuType(){ return TabMenuType.SETTING; }
}
