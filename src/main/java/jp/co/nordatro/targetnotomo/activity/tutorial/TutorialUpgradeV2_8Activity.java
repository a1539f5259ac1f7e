/*
 * Shows the version 2.8 upgrade tutorial as five full-screen pages in a ViewPager. The pages come
 * from MyPagerAdapter, which inflates each one on demand. The fifth page's blue-tinted button
 * chooses IntroTopActivity or HomeActivity by app.isLaunched, closes this screen, and then sets
 * and saves every upgrade tutorial flag through isTutorialUpgradeV2_8.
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
import jp.co.nordatro.targetnotomo.activity.home.HomeActivity;
import jp.co.nordatro.targetnotomo.activity.intro.IntroTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * アップグレードバージョン2.8チュートリアル画面
 */
public class TutorialUpgradeV2_8Activity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Once the inherited isReboot flag is set, onCreate ends after the superclass call,
        // leaving no layout or pager in place.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_tutorial_upgrade_v2_8);
        // Sticky immersive mode hides both system bars; they reappear only briefly after an edge
        // swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_tutorial_upgrade_v2_8);
        viewPager.setAdapter(new TutorialUpgradeV2_8Activity.MyPagerAdapter(this));
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    /**
     * Back presses do nothing, leaving the fifth page's button as the only way forward.
     */
    @Override
    public void onBackPressed() {
        // 処理なし
    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * getCount returns 5, so positions run 0 to 4 and position 4 is page5.
         */
        int[] pages = {
                R.layout.tutorial_upgrade_v2_8_page1,
                R.layout.tutorial_upgrade_v2_8_page2,
                R.layout.tutorial_upgrade_v2_8_page3,
                R.layout.tutorial_upgrade_v2_8_page4,
                R.layout.tutorial_upgrade_v2_8_page5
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

            // The layout id, not the position, selects the page whose button is wired; this
            // repeats whenever page5 is inflated again.
            if (pages[position] == R.layout.tutorial_upgrade_v2_8_page5) {
                Button button = (Button)view.findViewById(R.id.button_tutorial_upgrade_v2_8_page5);
                ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This app is the inherited field: the local CustomApplication app below
                        // only comes into scope at its declaration.
                        if(!app.isLaunched) {
                            activity.startActivity(new Intent(activity, IntroTopActivity.class));
                        } else {
                            Intent intent = new Intent(activity, HomeActivity.class);
                            intent.putExtra("loginCalled", true);
                            // Along with loginCalled, this screen also puts moveToPassnavi set to
                            // true, which the other upgrade screens do not send.
                            intent.putExtra("moveToPassnavi", true);
                            // NEW_TASK with CLEAR_TASK empties the current task, so HomeActivity
                            // becomes its root.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }
                        // finish() only schedules the close; the flag writes that follow still
                        // execute in this click.
                        activity.finish();

                        CustomApplication app = (CustomApplication) activity.getApplication();
                        // Sets every upgrade tutorial flag from isTutorialUpgradeV2 through
                        // isTutorialUpgradeV2_8 to true before a single save().
                        app.isTutorialUpgradeV2 = true;
                        app.isTutorialUpgradeV2_2 = true;
                        app.isTutorialUpgradeV2_2_3 = true;
                        app.isTutorialUpgradeV2_3 = true;
                        app.isTutorialUpgradeV2_5 = true;
                        app.isTutorialUpgradeV2_6 = true;
                        app.isTutorialUpgradeV2_8 = true;
                        app.save();
                    }
                });
            }

            // The inflated view doubles as the page key compared in isViewFromObject.
            return view;
        }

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
