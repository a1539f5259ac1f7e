/*
 * Shows a five-page, full-screen upgrade tutorial in one of two versions, chosen by what the
 * active book has purchased. Back is ignored, so the only way out is the last page's buttons. In
 * the general version, the close button and the upgrade button both set all eight upgrade tutorial
 * flags before saving. The upgrade button also asks the home screen to move to the upgrade view.
 * In the purchased version there is only a close button, and it sets only isTutorialUpgradeV2_10.
 * Every exit starts another screen, closes this activity and saves the application state.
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

public class TutorialUpgradeV2_10Activity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class flags isReboot, setup stops here and no pager is created.
        if (isReboot) return;

        setContentView(R.layout.activity_tutorial_upgrade_v2_10);

        // Apply full screen
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Set page adapter
        ViewPager viewPager
                = (ViewPager) findViewById(R.id.viewpager_tutorial_upgrade_v2_10);
        // The adapter keeps this activity so its buttons can start the next screen and finish this
        // one.
        viewPager.setAdapter(new MyPagerAdapter(this));
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    // Back navigation is disabled on this tutorial
    @Override
    public void onBackPressed() {

    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * General pages, shown unless both training and listening are purchased for the active
         * book.
         */
        int[] pages = new int[] {
                R.layout.tutorial_upgrade_v2_10_page1,
                R.layout.tutorial_upgrade_v2_10_page2,
                R.layout.tutorial_upgrade_v2_10_page3,
                R.layout.tutorial_upgrade_v2_10_page4,
                R.layout.tutorial_upgrade_v2_10_page5
        };

        /**
         * Pages shown when training and listening are both purchased for the active book.
         */
        int[] pagesForPurchase = new int[] {
                R.layout.tutorial_upgrade_v2_10_for_purchase_page1,
                R.layout.tutorial_upgrade_v2_10_for_purchase_page2,
                R.layout.tutorial_upgrade_v2_10_for_purchase_page3,
                R.layout.tutorial_upgrade_v2_10_for_purchase_page4,
                R.layout.tutorial_upgrade_v2_10_for_purchase_page5
        };

        Activity activity;

        public MyPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater
                    = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view;
            // The general pages are used if either purchase is missing. For example, if training
            // is purchased but listening is not, the general pages with the upgrade button appear.
            if (!app.isPurchasedTraining(app.activeBook)
                    || !app.isPurchasedListening(app.activeBook)) {

                // The page is inflated without a parent and added to the container, and
                // destroyItem removes that same view.
                view = inflater.inflate(pages[position], null);
                ((ViewPager) container).addView(view);
                // The two buttons exist only on the fifth general page, so they are wired only
                // when that layout is built.
                if (pages[position] == R.layout.tutorial_upgrade_v2_10_page5) {
                    Button button = (Button) view.findViewById(
                            R.id.button_tutorial_upgrade_v2_10_page5);
                    ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If isLaunched is false, the intro screen opens. Otherwise the home
                            // screen opens with loginCalled, and NEW_TASK plus CLEAR_TASK make it
                            // the task's only activity.
                            if (!app.isLaunched) {
                                activity.startActivity(new Intent(activity, IntroTopActivity.class));
                            } else {

                                Intent intent = new Intent(activity, HomeActivity.class);
                                intent.putExtra("loginCalled", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            }
                            activity.finish();

                            // All eight upgrade tutorial flags are set together, so completing
                            // this tutorial also marks the earlier upgrade tutorials as seen.
                            // app.save() then stores them.
                            CustomApplication app = (CustomApplication) activity.getApplication();
                            app.isTutorialUpgradeV2 = true;
                            app.isTutorialUpgradeV2_2 = true;
                            app.isTutorialUpgradeV2_2_3 = true;
                            app.isTutorialUpgradeV2_3 = true;
                            app.isTutorialUpgradeV2_5 = true;
                            app.isTutorialUpgradeV2_6 = true;
                            app.isTutorialUpgradeV2_8 = true;
                            app.isTutorialUpgradeV2_10 = true;
                            app.save();
                        }
                    });

                    // The upgrade button skips the isLaunched check and always opens the home
                    // screen with the moveToUpgrade extra added to loginCalled.
                    Button buttonUpg = (Button) view.findViewById(
                            R.id.button_tutorial_upgrade_v2_10_page5_upgrade);
                    ViewColorUtil.tintForeColor(buttonUpg,
                            getResources().getColor(R.color.appBlueColor));
                    buttonUpg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(activity, HomeActivity.class);
                            intent.putExtra("loginCalled", true);
                            intent.putExtra("moveToUpgrade", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                            activity.finish();

                            // This button sets the same eight flags as the close button before
                            // saving.
                            CustomApplication app = (CustomApplication) activity.getApplication();
                            app.isTutorialUpgradeV2 = true;
                            app.isTutorialUpgradeV2_2 = true;
                            app.isTutorialUpgradeV2_2_3 = true;
                            app.isTutorialUpgradeV2_3 = true;
                            app.isTutorialUpgradeV2_5 = true;
                            app.isTutorialUpgradeV2_6 = true;
                            app.isTutorialUpgradeV2_8 = true;
                            app.isTutorialUpgradeV2_10 = true;
                            app.save();
                        }
                    });
                }
            } else {
                // Purchased version. Only its fifth page has a button.
                view = inflater.inflate(pagesForPurchase[position], null);
                ((ViewPager) container).addView(view);
                if (pagesForPurchase[position] == R.layout.tutorial_upgrade_v2_10_for_purchase_page5) {
                    Button button = (Button) view.findViewById(
                            R.id.button_tutorial_upgrade_v2_10_for_purchase_page5);
                    ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The routing matches the general close button: the intro screen if
                            // isLaunched is false, otherwise the home screen with a cleared task.
                            if (!app.isLaunched) {
                                activity.startActivity(new Intent(activity, IntroTopActivity.class));
                            } else {

                                Intent intent = new Intent(activity, HomeActivity.class);
                                intent.putExtra("loginCalled", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            }
                            activity.finish();

                            CustomApplication app = (CustomApplication) activity.getApplication();
                            // Unlike the general version, only the isTutorialUpgradeV2_10 flag is
                            // set here, and the other upgrade flags keep their values.
                            app.isTutorialUpgradeV2_10 = true;
                            app.save();
                        }
                    });
                }
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // The count depends only on the training purchase. Both arrays hold five layouts, so
            // the count is five either way.
            if (app.isPurchasedTraining(app.activeBook)) {
                return pagesForPurchase.length;
            } else {
                return pages.length;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page object from instantiateItem is the view itself, so equality matches a page
            // to its key.
            return arg0.equals(arg1);
        }
    }
}
