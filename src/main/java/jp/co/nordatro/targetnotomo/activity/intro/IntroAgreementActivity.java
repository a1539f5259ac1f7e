/*
 * Shows the terms-of-use agreement screen: a link opens the terms URL in another app, and the
 * start button records agreement and moves to the next screen. The next screen is chosen from
 * flags on the shared app object, checked in a fixed order. The agreement flag is saved before
 * this screen finishes.
 */
package jp.co.nordatro.targetnotomo.activity.intro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.home.HomeActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2_2Activity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;

public class IntroAgreementActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class sets isReboot, no layout is built and no listeners are attached, so
        // nothing below may run.
        if (isReboot) {
            return;
        }
        // 画面を構築します。
        setContentView(R.layout.activity_intro_agreement);
        
        // View Definition.
        TextView agreement_link = (TextView) findViewById(R.id.textView_intro_agreement_link);
        Button top_button = (Button) findViewById(R.id.button_intro_agreement_start);

        // 利用規約URLへ遷移
        agreement_link.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(getString(R.string.setting_myself_rule_url));
                // ACTION_VIEW lets the system choose an app that can open the URL from the string
                // resource.
                startActivity(new Intent(Intent.ACTION_VIEW,uri));
            }
        });

        // 「トップ画面へ」ボタン押下時の処理
        top_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 初回起動だったらイントロを起動します。
                if (!app.isLaunched) {
                    // The flags are checked in order, so the first unset one wins. A first launch
                    // goes to the intro even when both tutorial flags are also unset. Home opens,
                    // with loginCalled set to true, only when all three flags are set.
                    Intent intent = new Intent(IntroAgreementActivity.this, IntroTopActivity.class);
                    startActivity(intent);
                } else if (!app.isTutorialUpgradeV2) {
                    Intent intent = new Intent(IntroAgreementActivity.this, TutorialUpgradeV2Activity.class);
                    startActivity(intent);
                } else if (!app.isTutorialUpgradeV2_2) {
                    Intent intent = new Intent(IntroAgreementActivity.this, TutorialUpgradeV2_2Activity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(IntroAgreementActivity.this, HomeActivity.class);
                    intent.putExtra("loginCalled", true);
                    startActivity(intent);
                }
                // 同意済みの状態にします。
                app.isAgreement = true;
                // The agreement flag set above is persisted whichever screen was started.
                app.save();
                
                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return to the agreement.
                finish();
            }
        });
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

}
