/*
 * Shows the cross-OS handover cautions as a web page loaded from a string resource URL into a
 * WebView. The screen is opened from the caution link on the handover form. It sets its own
 * navigation title and a back button that finishes, tints both, and sets up the menu.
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

/**
 * 引き継ぎ OS間の注意事項画面。
 *
 */
public class TakeoverDiffOsActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_takeover_diff_os);

        // WebViewUtil.setup receives the WebView, this activity and the URL taken from the
        // takeover_diff_os_url string resource.
        WebViewUtil.setup(
                // WebView
                (WebView)findViewById(R.id.webView_takeover_diff_os),

                // アクティビティ
                this,

                // 表示URL
                getString(R.string.takeover_diff_os_url));

        TextView title = (TextView)findViewById(R.id.textView_navi);
        title.setText(R.string.takeover_diff_os_navi);

        // Back just finishes, returning to the form that started this screen.
        Button back = (Button)findViewById(R.id.button_navi_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();
            }
        });

        ViewColorUtil.tintForeColor(back, app);
        ViewColorUtil.tintText(title, app);

        // メニュー設定処理
        ActivityMenuUtil.setting(this);
    }

    @Override
    public TabMenuType getTabMenuType() {

        // The SETTING tab stays selected, matching the form screen.
        return TabMenuType.SETTING;
    }
}
