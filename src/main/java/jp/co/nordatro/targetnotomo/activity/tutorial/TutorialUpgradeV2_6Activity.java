/*
 * Presents the version 2.6 upgrade tutorial as six full-screen pages in a ViewPager, the same set
 * for every user. onCreate installs MyPagerAdapter, which inflates each layout on demand and wires
 * a blue-tinted button only on the sixth page. That button starts IntroTopActivity, then sets
 * every upgrade tutorial flag through isTutorialUpgradeV2_6 to true and saves them.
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

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.intro.IntroTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * アップグレードバージョン2.6チュートリアル画面
 */
public class TutorialUpgradeV2_6Activity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the inherited isReboot flag set, onCreate returns after the superclass call and
        // installs no layout or adapter.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_tutorial_upgrade_v2_6);
        // Sticky immersive mode keeps the status and navigation bars hidden; an edge swipe reveals
        // them only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_tutorial_upgrade_v2_6);
        viewPager.setAdapter(new MyPagerAdapter(this));
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    /**
     * The back key is consumed here, so the tutorial is left only through the sixth page's button.
     */
    @Override
    public void onBackPressed() {
        // 処理なし
    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Page order; getCount returns 6 and position 5 holds the page with the button.
         */
        int[] pages = {
                R.layout.tutorial_upgrade_v2_6_page1,
                R.layout.tutorial_upgrade_v2_6_page2,
                R.layout.tutorial_upgrade_v2_6_page3,
                R.layout.tutorial_upgrade_v2_6_page4,
                R.layout.tutorial_upgrade_v2_6_page5,
                R.layout.tutorial_upgrade_v2_6_page6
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

            // Compared by layout id, so the button is wired each time page6 is inflated, including
            // after the pager destroyed and recreated it.
            if (pages[position] == R.layout.tutorial_upgrade_v2_6_page6) {
                Button button = (Button)view.findViewById(R.id.button_tutorial_upgrade_v2_6_page6);
                ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // IntroTopActivity is started with no extras or flags, before the flags
                        // below are written in the same click.
                        activity.startActivity(new Intent(activity, IntroTopActivity.class));

                        // The local app is the Application cast to CustomApplication; the earlier
                        // versions' flags are set too, so all of them are true after save().
                        CustomApplication app = (CustomApplication) activity.getApplication();
                        app.isTutorialUpgradeV2 = true;
                        app.isTutorialUpgradeV2_2 = true;
                        app.isTutorialUpgradeV2_2_3 = true;
                        app.isTutorialUpgradeV2_3 = true;
                        app.isTutorialUpgradeV2_5 = true;
                        app.isTutorialUpgradeV2_6 = true;
                        app.save();
                    }
                });
            }

            // The view is returned as its own page key, matched by isViewFromObject.
            return view;
        }

        /**
         * Drops the page view from the pager; the page is inflated anew if it is shown again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            ((ViewPager) container).removeView((View) view);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }
}
