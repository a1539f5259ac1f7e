/*
 * Shows the version 2.5 upgrade tutorial as a full-screen ViewPager of inflated layouts. It
 * chooses a three-page set or a five-page set by whether app.isPurchasedTraining(app.activeBook)
 * is true. onCreate installs MyPagerAdapter, whose getCount and instantiateItem both branch on
 * that same test, so the page count and the array indexed by position stay in step. Only the last
 * page of the chosen set gets a button. Its click opens IntroTopActivity or HomeActivity depending
 * on app.isLaunched, closes this screen, and writes the tutorial flags.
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
 * アップグレードバージョン2.5チュートリアル画面
 */
public class TutorialUpgradeV2_5Activity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited isReboot flag is set, onCreate stops right after the superclass call,
        // so no layout or adapter is installed.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_tutorial_upgrade_v2_5);
        // Immersive sticky mode hides the status and navigation bars; an edge swipe shows them
        // briefly and they hide again on their own.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_tutorial_upgrade_v2_5);
        // The adapter keeps this activity so its button handlers can start the next screen and
        // finish this one.
        viewPager.setAdapter(new MyPagerAdapter(this));
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    /**
     * Left empty so the back key cannot leave the tutorial; the button on the final page is the
     * exit.
     */
    @Override
    public void onBackPressed() {
        // 処理なし
    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Layouts for users without the purchase; getCount returns 3 for this set, so positions
         * run 0 to 2.
         */
        int[] pages = {
                R.layout.tutorial_upgrade_v2_5_page1,
                R.layout.tutorial_upgrade_v2_5_page2,
                R.layout.tutorial_upgrade_v2_5_page3
        };

        /**
         * Layouts used when the active book's training is purchased; getCount returns 5 here, so
         * positions run 0 to 4.
         */
        int[] pagesForPurchase = {
                R.layout.tutorial_upgrade_v2_5_for_purchase_page1,
                R.layout.tutorial_upgrade_v2_5_for_purchase_page2,
                R.layout.tutorial_upgrade_v2_5_for_purchase_page3,
                R.layout.tutorial_upgrade_v2_5_for_purchase_page4,
                R.layout.tutorial_upgrade_v2_5_for_purchase_page5
        };

        Activity activity;

        public MyPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;

            // Re-evaluated on every page creation; position is only in range while this gives the
            // same answer that getCount gave.
            if(app.isPurchasedTraining(app.activeBook)) {
                view = inflater.inflate(pagesForPurchase[position], null);
                ((ViewPager) container).addView(view);

                // Matched by layout id rather than position: in the purchased set only position 4
                // holds page5, and its button is wired again each time that page is inflated.
                if (pagesForPurchase[position] == R.layout.tutorial_upgrade_v2_5_for_purchase_page5) {
                    Button button = (Button)view.findViewById(R.id.button_tutorial_upgrade_v2_5_for_purchase_page5);
                    ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This app is the activity's inherited field, because the local
                            // CustomApplication app declared below is not in scope until its
                            // declaration.
                            if(!app.isLaunched) {
                                activity.startActivity(new Intent(activity, IntroTopActivity.class));
                            } else {
                                Intent intent = new Intent(activity, HomeActivity.class);
                                intent.putExtra("loginCalled", true);
                                // NEW_TASK with CLEAR_TASK clears the current task so HomeActivity
                                // starts as its new root, carrying loginCalled set to true.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            }
                            // finish() only schedules the close, so the flag writes below still
                            // run within this same click.
                            activity.finish();

                            CustomApplication app = (CustomApplication) activity.getApplication();
                            // Sets every upgrade tutorial flag up to and including
                            // isTutorialUpgradeV2_5 to true; app.save() then persists them.
                            app.isTutorialUpgradeV2 = true;
                            app.isTutorialUpgradeV2_2 = true;
                            app.isTutorialUpgradeV2_2_3 = true;
                            app.isTutorialUpgradeV2_3 = true;
                            app.isTutorialUpgradeV2_5 = true;
                            app.save();
                        }
                    });
                }
            } else {
                view = inflater.inflate(pages[position], null);
                ((ViewPager) container).addView(view);

                // In the three-page set only position 2 holds page3, the page that carries the
                // button.
                if (pages[position] == R.layout.tutorial_upgrade_v2_5_page3) {
                    //決定ボタン押下
                    ((Button) view.findViewById(R.id.button_tutorial_upgrade_v2_5_page3)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As in the purchased branch, this app is still the inherited field,
                            // since the local below is declared later.
                            if(!app.isLaunched) {
                                activity.startActivity(new Intent(activity, IntroTopActivity.class));
                            } else {
                                Intent intent = new Intent(activity, HomeActivity.class);
                                intent.putExtra("loginCalled", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            }
                            activity.finish();

                            CustomApplication app = (CustomApplication) activity.getApplication();
                            app.isTutorialUpgradeV2 = true;
                            app.isTutorialUpgradeV2_2 = true;
                            app.isTutorialUpgradeV2_2_3 = true;
                            app.isTutorialUpgradeV2_3 = true;
                            app.isTutorialUpgradeV2_5 = true;
                            app.save();
                        }
                    });
                }
            }
            // The inflated view itself is the page key that isViewFromObject compares against.
            return view;
        }

        /**
         * Removes the view instantiateItem added; if the page comes back, it is inflated and wired
         * again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            ((ViewPager) container).removeView((View) view);
        }

        @Override
        public int getCount() {
            // With the purchase, 5 pages; without it, 3.
            if(app.isPurchasedTraining(app.activeBook)) {
                return pagesForPurchase.length;
            } else {
                return pages.length;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }
}
