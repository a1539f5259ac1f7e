/*
 * Shows a four-page, full-screen, swipeable tutorial for the passage test. onCreate sets the
 * layout and attaches the inner pager adapter. The adapter inflates one layout per position and
 * picks the first page's image from the application's active book. It also wires the last page's
 * button, which closes the activity, sets the isTutorialPassageTestPurchased flag on the shared
 * application object and saves it.
 */
package jp.co.nordatro.targetnotomo.activity.tutorial;

import android.app.Activity;
import android.content.Context;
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
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TutorialPassageTestPurchasedActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has set isReboot, setup stops here, so no layout, full-screen flags
        // or pager are applied.
        if (isReboot) return;

        setContentView(R.layout.activity_tutorial_passage_test_free);

        // Apply full screen
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Set page adapter
        ViewPager viewPager
                = (ViewPager) findViewById(R.id.viewpager_tutorial);
        // The adapter keeps this activity so the last page's button can close it.
        viewPager.setAdapter(new MyPagerAdapter(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * The array order is the swipe order, and getCount returns its length, so adding a layout
         * here adds a page.
         */
        int[] pages = new int[] {
                R.layout.tutorial_passage_test_purchased_page1,
                R.layout.tutorial_passage_test_purchased_page2,
                R.layout.tutorial_passage_test_purchased_page3,
                R.layout.tutorial_passage_test_purchased_page4,
        };

        Activity activity;

        public MyPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater
                    = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The page is inflated without a parent and added to the container by hand, and
            // destroyItem removes that same view when the pager drops the page.
            View view = inflater.inflate(pages[position], null);
            ((ViewPager) container).addView(view);
            // Only the first page gets a book-specific image. The three checks are separate ifs: a
            // book that is none of 1900, 1400, 1200 or their R forms keeps the layout's own image.
            if (pages[position] == R.layout.tutorial_passage_test_purchased_page1) {

                ImageView imageView
                        = (ImageView) findViewById(R.id.imageView_tutorial_page1);

                // Books are matched by comparing getValue results, so a book and its R form share
                // one image. For example, an active book of _1400R takes the tg1400 drawable.
                if (app.activeBook.getValue().equals(Book._1900.getValue())
                        || app.activeBook.getValue().equals(Book._1900R.getValue())) {

                    imageView.setImageResource(R.drawable.tutorial_passage_quiz_purchased_01_tg1900);
                }
                if (app.activeBook.getValue().equals(Book._1400.getValue())
                        || app.activeBook.getValue().equals(Book._1400R.getValue())) {

                    imageView.setImageResource(R.drawable.tutorial_passage_quiz_purchased_01_tg1400);
                }
                if (app.activeBook.getValue().equals(Book._1200.getValue())
                        || app.activeBook.getValue().equals(Book._1200R.getValue())) {

                    imageView.setImageResource(R.drawable.tutorial_passage_quiz_purchased_01_tg1200);
                }
            }
            // The button lives only on the fourth and last page, so it is wired only when that
            // layout is built.
            if (pages[position] == R.layout.tutorial_passage_test_purchased_page4) {
                final Button button = (Button) view.findViewById(R.id.button_tutorial_page4);
                ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appTrainingColor));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finish only asks for the activity to close, so the flag update and save
                        // below still run within this click.
                        activity.finish();
                        app.isTutorialPassageTestPurchased = true;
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
            // instantiateItem returns the page view itself as the key, so a page matches its key
            // when the two are equal.
            return arg0.equals(arg1);
        }
    }
}
