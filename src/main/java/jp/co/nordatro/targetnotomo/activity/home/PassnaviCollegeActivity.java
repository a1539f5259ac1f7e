/*
 * Shows a web page in a WebView with a back button that closes the screen, and switches between an
 * online layout and an offline message on each resume.
 */
package jp.co.nordatro.targetnotomo.activity.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.WebViewUtil;

public class PassnaviCollegeActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isReboot) return;

        // After the layout is set, WebViewUtil loads the URL resource with a tagetomo_uid=<user
        // id> body taken from app.newestResponseHeader, which must be non-null.
        setContentView(R.layout.activity_passnavi_college);

        // WebView
        WebViewUtil.setupFixUrlForPostMethod((WebView) findViewById(R.id.webView_passnavi_college), this, getString(R.string.passnavi_college_url),
                "tagetomo_uid" + "=" + app.newestResponseHeader.user_id);

        ((Button) findViewById(R.id.button_passnavi_college_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // This is checked on every resume, so returning after a connectivity change updates the
        // view. The WebView is not reloaded here.
        if (isOnline()) {
            findViewById(R.id.layout_passnavi_college_online).setVisibility(View.VISIBLE);
            findViewById(R.id.textView_passnavi_college_offline).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_passnavi_college_online).setVisibility(View.GONE);
            findViewById(R.id.textView_passnavi_college_offline).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.HOME;
    }
}
