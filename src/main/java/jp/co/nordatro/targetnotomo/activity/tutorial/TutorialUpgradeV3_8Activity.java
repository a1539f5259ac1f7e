/*
 * Shows the version 3.8 upgrade tutorial, four full-screen pages in a ViewPager, and records
 * analytics events for it. onCreate installs MyPagerAdapter and reports one view event to both the
 * Google Analytics tracker and Firebase Analytics. The fourth page has two buttons. One leaves the
 * tutorial; the other first logs a selection event and then also opens ManabiIDCooperateActivity.
 * Both go through the adapter's private startActivity helper, which chooses the next screen and
 * saves the flags.
 */
package jp.co.nordatro.targetnotomo.activity.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.home.HomeActivity;
import jp.co.nordatro.targetnotomo.activity.intro.IntroTopActivity;
import jp.co.nordatro.targetnotomo.activity.setting.ManabiIDCooperateActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * アップグレードバージョン3.8チュートリアル画面
 */
public class TutorialUpgradeV3_8Activity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the inherited isReboot flag is set, onCreate returns after the superclass call: no
        // layout, adapter or analytics event.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_tutorial_upgrade_v3_8);
        // Sticky immersive mode hides the status and navigation bars, which come back only briefly
        // after an edge swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_tutorial_upgrade);
        viewPager.setAdapter(new TutorialUpgradeV3_8Activity.MyPagerAdapter(this));

        // Sent each time onCreate gets past the isReboot check, as a tracker event with value 1.
        app.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("まなびID連携")
                .setAction("表示")
                .setLabel("アプデチュートリアル まなびID連携")
                .setValue(1)
                .build());

        // The same view goes to Firebase, with one label string used as both ITEM_ID and
        // ITEM_NAME, logged as VIEW_ITEM.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "アプデチュートリアル まなびID連携");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "アプデチュートリアル まなびID連携");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "バナー");
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "まなびID連携");
        mAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    /**
     * Back is swallowed, so the tutorial ends only through one of the fourth page's two buttons.
     */
    @Override
    public void onBackPressed() {
        // 処理なし
    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * getCount returns 4; position 3 holds page4, the only page with buttons.
         */
        int[] pages = {
                R.layout.tutorial_upgrade_v3_8_page1,
                R.layout.tutorial_upgrade_v3_8_page2,
                R.layout.tutorial_upgrade_v3_8_page3,
                R.layout.tutorial_upgrade_v3_8_page4
        };
        Activity activity;

        public MyPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;

            view = inflater.inflate(pages[position], null);
            ((ViewPager) container).addView(view);

            // Matched by layout id; both buttons are wired again whenever page4 is re-inflated
            // after the pager destroyed it.
            if (pages[position] == R.layout.tutorial_upgrade_v3_8_page4) {
                // 連携しないボタン
                view.findViewById(R.id.button_tutorial_upgrade_page4_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The helper starts the next screen and saves the flags; finish() then
                        // closes this one.
                        startActivity();
                        activity.finish();
                    }
                });

                // 連携するボタン
                Button button = (Button)view.findViewById(R.id.button_tutorial_upgrade_page4);
                ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged before any navigation, with action and content type differing
                        // from the view event in onCreate, and sent to Firebase as SELECT_CONTENT.
                        app.tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("まなびID連携")
                                .setAction("画面遷移")
                                .setLabel("アプデチュートリアル 連携するボタン")
                                .setValue(1)
                                .build());

                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, "アプデチュートリアル 連携するボタン");
                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "アプデチュートリアル 連携するボタン");
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ボタン");
                        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "まなびID連携");
                        mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                        // Order matters: the helper starts Intro or Home and saves the flags, then
                        // ManabiIDCooperateActivity is started last, after which this screen
                        // finishes.
                        startActivity();
                        activity.startActivity(new Intent(activity, ManabiIDCooperateActivity.class));
                        activity.finish();
                    }
                });
            }

            return view;
        }

        /**
         * Shared by both page4 buttons; it does not finish the activity, so each caller calls
         * finish() after it returns.
         */
        private void startActivity() {
            // This app is the inherited field, because the local CustomApplication app below is
            // not yet in scope.
            if(!app.isLaunched) {
                activity.startActivity(new Intent(activity, IntroTopActivity.class));
            } else {
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("loginCalled", true);
                // NEW_TASK with CLEAR_TASK clears the existing task so HomeActivity starts as its
                // root, with loginCalled set to true.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }

            // Thirteen flags, from isTutorialUpgradeV2 through isTutorialUpgradeV3_8, are set to
            // true before the single save().
            CustomApplication app = (CustomApplication) activity.getApplication();
            app.isTutorialUpgradeV2 = true;
            app.isTutorialUpgradeV2_2 = true;
            app.isTutorialUpgradeV2_2_3 = true;
            app.isTutorialUpgradeV2_3 = true;
            app.isTutorialUpgradeV2_5 = true;
            app.isTutorialUpgradeV2_6 = true;
            app.isTutorialUpgradeV2_8 = true;
            app.isTutorialUpgradeV2_10 = true;
            app.isTutorialUpgradeV3 = true;
            app.isTutorialUpgradeV3_1 = true;
            app.isTutorialUpgradeV3_2 = true;
            app.isTutorialUpgradeV3_3 = true;
            app.isTutorialUpgradeV3_8 = true;
            app.save();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            ((ViewPager) container).removeView((View) view);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        /**
         * True only for the view instantiateItem returned, because that view is its own page key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }
}
