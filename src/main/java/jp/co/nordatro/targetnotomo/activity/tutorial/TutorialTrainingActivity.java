/*
 * Shows a five-page, full-screen tutorial for training. The page set depends on the application's
 * active book. getPages chooses one of four layout lists, and both getCount and instantiateItem
 * read that choice. The final page's button runs the adapter's finish helper, which closes the
 * activity, sets isTutorialPurchaseTraining and saves the application state.
 */
package jp.co.nordatro.targetnotomo.activity.tutorial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TutorialTrainingActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class flags isReboot, the rest of setup is skipped.
        if (isReboot) return;

        setContentView(R.layout.activity_tutorial_training);

        // Apply full screen
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Set page adapter
        ViewPager viewPager
                = (ViewPager) findViewById(R.id.viewpager_tutorial_training);
        viewPager.setAdapter(new MyPagerAdapter(this));
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Default page list, used when the active book is not 1000R and is neither R contents nor
         * jukugo.
         */
        int[] pages = new int[] {
                R.layout.tutorial_training_page1,
                R.layout.tutorial_training_page2,
                R.layout.tutorial_training_page3,
                R.layout.tutorial_training_page4,
                R.layout.tutorial_training_page5
        };

        /**
         * Same as the default list except for page 4, which uses the R variant.
         */
        int[] pages_r = new int[] {
                R.layout.tutorial_training_page1,
                R.layout.tutorial_training_page2,
                R.layout.tutorial_training_page3,
                R.layout.tutorial_training_page4_r,
                R.layout.tutorial_training_page5
        };

        /**
         * Uses the jukugo pages with a page 4 specific to 1000R.
         */
        int[] pages_1000r = new int[] {
                R.layout.tutorial_training_page1_jukugo,
                R.layout.tutorial_training_page2_jukugo,
                R.layout.tutorial_training_page3_jukugo,
                R.layout.tutorial_training_page4_1000r,
                R.layout.tutorial_training_page5_jukugo
        };

        /**
         * Jukugo layouts for all five pages.
         */
        int[] pages_jukugo = new int[] {
                R.layout.tutorial_training_page1_jukugo,
                R.layout.tutorial_training_page2_jukugo,
                R.layout.tutorial_training_page3_jukugo,
                R.layout.tutorial_training_page4_jukugo,
                R.layout.tutorial_training_page5_jukugo
        };

        Activity activity;

        public MyPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * The active book is read on every call, so getCount and instantiateItem both follow
         * whichever book is active at that moment.
         */
        private int[] getPages() {
            // The order of tests decides overlaps. 1000R is checked first, then R contents, then
            // jukugo. A book that is both R contents and jukugo therefore gets pages_r.
            if (app.activeBook.getValue().equals(Book._1000R.getValue())) {
                return pages_1000r;
            } else if (app.activeBook.isRContents()) {
                return pages_r;
            } else if (app.activeBook.isJukugo()) {
                return pages_jukugo;
            } else {
                return pages;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater
                    = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The page is inflated without a parent and added to the container, and destroyItem
            // removes it again.
            View view = inflater.inflate(getPages()[position], null);
            ((ViewPager) container).addView(view);
            // The jukugo and non-jukugo lists end in different page-5 layouts. The same jukugo
            // test picks which layout id marks the last page before its button is wired.
            if (app.activeBook.isJukugo()) {
                if (getPages()[position] == R.layout.tutorial_training_page5_jukugo) {
                    // Both page-5 layouts use the same button id, so each branch looks up and sets
                    // up the button the same way.
                    Button button = (Button) view.findViewById(R.id.button_tutorial_training_page5);
                    ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appTrainingColor));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            } else {
                if (getPages()[position] == R.layout.tutorial_training_page5) {
                    Button button = (Button) view.findViewById(R.id.button_tutorial_training_page5);
                    ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appTrainingColor));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
            return view;
        }

        /**
         * The activity is closed first, and the flag is then set and saved on the application
         * object read from the activity. That local variable hides the outer app field.
         */
        private void finish() {

            activity.finish();

            CustomApplication app = (CustomApplication) activity.getApplication();
            app.isTutorialPurchaseTraining = true;
            app.save();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // The count is the length of the list getPages selects, so it matches the positions
            // instantiateItem can index.
            return getPages().length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key is the view itself, so equality identifies the page.
            return arg0.equals(arg1);
        }
    }
}
