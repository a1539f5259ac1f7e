/*
 * Shows a full-screen, swipeable four-page tutorial whose first page picture depends on the active
 * book. onCreate gives the ViewPager an adapter that inflates each page when the pager asks for
 * it. The adapter sets the first page's image and wires the button on the last page. That button
 * closes the activity without starting another one, then sets isTutorialPassageTestFree and saves
 * it. The back key is left to the superclass and sets no flag here.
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

public class TutorialPassageTestFreeActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited isReboot flag is set, the method returns before the layout and pager
        // exist.
        if (isReboot) return;

        setContentView(R.layout.activity_tutorial_passage_test_free);

        View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars; in sticky mode they reappear briefly on an edge
        // swipe.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_tutorial);
        viewPager.setAdapter(new MyPagerAdapter(this));
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the superclass; nothing on this path sets isTutorialPassageTestFree.
        super.onBackPressed();
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * getCount returns this length, and instantiateItem recognises the first and last pages by
         * layout id rather than by position.
         */
        int[] pages = new int[]{
                R.layout.tutorial_passage_test_free_page1,
                R.layout.tutorial_passage_test_free_page2,
                R.layout.tutorial_passage_test_free_page3,
                R.layout.tutorial_passage_test_free_page4,
        };
        Activity activity;

        public MyPagerAdapter(Activity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page's root view as its key, so the key matches only
            // that same view.
            return arg0.equals(arg1);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and attached by hand; destroyItem detaches the same view.
            View view = inflater.inflate(pages[position], null);
            ((ViewPager) container).addView(view);
            if (pages[position] == R.layout.tutorial_passage_test_free_page1) {
                // Looked up in the activity's view tree, which includes the page once it has been
                // added to the pager above.
                ImageView imageView = findViewById(R.id.imageView_tutorial_page1);
                // Three independent checks, each accepting a book and its R variant. For example,
                // Book._1900R matches only the first check. For any other book, the image from the
                // layout stays.
                if (app.activeBook.getValue().equals(Book._1900.getValue())
                        || app.activeBook.getValue().equals(Book._1900R.getValue())) {
                    imageView.setImageResource(R.drawable.tutorial_passage_quiz_free_01_tg1900);
                }
                if (app.activeBook.getValue().equals(Book._1400.getValue())
                        || app.activeBook.getValue().equals(Book._1400R.getValue())) {
                    imageView.setImageResource(R.drawable.tutorial_passage_quiz_free_01_tg1400);
                }
                if (app.activeBook.getValue().equals(Book._1200.getValue())
                        || app.activeBook.getValue().equals(Book._1200R.getValue())) {
                    imageView.setImageResource(R.drawable.tutorial_passage_quiz_free_01_tg1200);
                }
            }

            if (pages[position] == R.layout.tutorial_passage_test_free_page4) {
                Button button = view.findViewById(R.id.button_tutorial_page4);
                ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No new screen is started, so only this activity closes. finish does not
                        // stop the handler, so the next two lines still run.
                        activity.finish();
                        // Marks the tutorial as seen; app.save persists the flag.
                        app.isTutorialPassageTestFree = true;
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

    }

}
