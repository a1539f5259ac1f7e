/*
 * Shows a five-page, full-screen upgrade tutorial. Both ways out replace this screen with a fresh
 * task. Pressing back opens the home screen. The last page's button opens either the intro screen
 * or the home screen, depending on whether the app has been launched before. After that button is
 * pressed, the isTutorialUpgradeV2 flag is set on the application and saved.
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
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.home.HomeActivity;
import jp.co.nordatro.targetnotomo.activity.intro.IntroTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TutorialUpgradeV2Activity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class flags isReboot, setup stops before any layout or pager is created.
        if (isReboot) return;

        setContentView(R.layout.activity_tutorial_upgrade_v2);

        // Apply full screen
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Set page adapter
        ViewPager viewPager
                = (ViewPager) findViewById(R.id.viewpager_tutorial_upgrade_v2);
        // The adapter gets this activity so that button clicks can start the next screen and
        // finish this one.
        viewPager.setAdapter(new MyPagerAdapter(this));
    }

    /**
     * Back does not return to the previous screen. It starts the home screen and closes this
     * tutorial without setting the tutorial flag.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing back stack, so the home screen
        // becomes the only activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NO_ANIMATION suppresses the transition animation when the home screen appears.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

        finish();
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * The array order sets the page order, and getCount returns its length.
         */
        int[] pages = new int[] {
                R.layout.tutorial_upgrade_v2_page1,
                R.layout.tutorial_upgrade_v2_page2,
                R.layout.tutorial_upgrade_v2_page3,
                R.layout.tutorial_upgrade_v2_page4,
                R.layout.tutorial_upgrade_v2_page5
        };

        Activity activity;

        public MyPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater
                    = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated without a parent and added to the pager container, and
            // destroyItem removes it.
            View view = inflater.inflate(pages[position], null);
            ((ViewPager) container).addView(view);
            if (pages[position] == R.layout.tutorial_upgrade_v2_page1) {
                ImageView imageView
                        = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_page1);
            }
            if (pages[position] == R.layout.tutorial_upgrade_v2_page2) {
                ImageView imageView
                        = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_page2);
            }
            if (pages[position] == R.layout.tutorial_upgrade_v2_page3) {
                ImageView imageView
                        = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_page3);
            }
            if (pages[position] == R.layout.tutorial_upgrade_v2_page4) {
                ImageView imageView
                        = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_page4);
            }
            // Only the fifth page has an action: its button ends the tutorial.
            if (pages[position] == R.layout.tutorial_upgrade_v2_page5) {
                ImageView imageView
                        = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_page5);

                Button button = (Button) view.findViewById(R.id.button_tutorial_upgrade_v2_page5);
                ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If isLaunched is false, the intro screen opens on top. Otherwise the
                        // home screen opens with a cleared task and the loginCalled extra.
                        if (!app.isLaunched) {
                            activity.startActivity(new Intent(activity, IntroTopActivity.class));
                        } else {

                            Intent intent = new Intent(activity, HomeActivity.class);
                            intent.putExtra("loginCalled", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }
                        // This activity is closed on both paths. The flag is then recorded so the
                        // tutorial is marked as seen.
                        activity.finish();

                        // The application object is read from the activity, and this local
                        // variable hides the outer app field for the two lines below.
                        CustomApplication app = (CustomApplication) activity.getApplication();
                        app.isTutorialUpgradeV2 = true;
                        app.save();
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page object from instantiateItem is the view itself, so equality matches a page
            // to its key.
            return arg0.equals(arg1);
        }
    }
}
