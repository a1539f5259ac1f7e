/*
 * Shows a four-page swipeable tutorial in full-screen immersive mode, then leaves for one of two
 * screens depending on how it was opened. onCreate reads the callFromListen extra and gives the
 * ViewPager an adapter. The adapter inflates each page on demand, swaps the first page's picture
 * to match the active book and wires the last page's button. The back key and that button route
 * the same way: to the listen top screen with passageSelect set, or to the home screen, each in a
 * fresh cleared task. Only the button marks the tutorial as seen and saves the application state.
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
import jp.co.nordatro.targetnotomo.activity.listen.ListenTopActivity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TutorialListenPassageForListActivity extends AbstractCustomActivity {

    /**
     * Intent extra key read in onCreate; a caller sets it true so that both exits return to the
     * listen top screen instead of home.
     */
    public static final String INTENT_KEY_CALL_FROM_LISTEN = "callFromListen";
    /**
     * Set once in onCreate and false when the extra is absent; read later by onBackPressed and by
     * the last page's click handler.
     */
    private boolean callFromListen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited isReboot flag is set, the method returns before any layout or adapter
        // is set, so nothing below runs.
        if (isReboot) return;

        // The same layout as the passage test tutorial; it must hold a ViewPager with id
        // viewpager_tutorial.
        setContentView(R.layout.activity_tutorial_passage_test_free);

        callFromListen = getIntent().getBooleanExtra(INTENT_KEY_CALL_FROM_LISTEN, false);

        View decorView = getWindow().getDecorView();
        // Immersive sticky plus fullscreen and hide-navigation hide both system bars; a swipe from
        // an edge shows them briefly, and they hide again on their own.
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

        // The branches differ only in target screen and the passageSelect extra; CLEAR_TASK with
        // NEW_TASK makes the target the only activity in a new task.
        if (callFromListen){
            Intent i = new Intent(TutorialListenPassageForListActivity.this, ListenTopActivity.class);
            i.putExtra("passageSelect", true);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            Intent i = new Intent(TutorialListenPassageForListActivity.this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        // super.onBackPressed is never called, so this navigation fully replaces the default back
        // behaviour; back does not set the seen flag.
        finish();

    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    /**
     * Serves the layouts in array order; the pager asks for pages as they come near the screen and
     * hands them back through destroyItem.
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * getCount returns this array's length, so adding an id adds a page; instantiateItem
         * identifies special pages by layout id, not by position.
         */
        int[] pages = new int[]{
                R.layout.tutorial_listen_passage_for_list_page1,
                R.layout.tutorial_listen_passage_for_list_page2,
                R.layout.tutorial_listen_passage_for_list_page3,
                R.layout.tutorial_listen_passage_for_list_page4,
        };
        Activity activity;

        public MyPagerAdapter(Activity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page's root view as its key, so a view matches a key
            // only when it is that same view.
            return arg0.equals(arg1);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and added by hand; destroyItem removes the same view when
            // the pager drops the page.
            View view = inflater.inflate(pages[position], null);
            ((ViewPager) container).addView(view);
            if (pages[position] == R.layout.tutorial_listen_passage_for_list_page1) {
                // Searched through the activity's view tree, which contains the page once it has
                // been added to the pager above.
                ImageView imageView = findViewById(R.id.imageView_tutorial_page1);
                // Three separate checks pick the picture: 1900 or 1900R, 1400 or 1400R, and 1200
                // or 1200R. For example, Book._1400R matches only the second check. For any other
                // book, the layout's own image stays.
                if (app.activeBook.getValue().equals(Book._1900.getValue())
                || app.activeBook.getValue().equals(Book._1900R.getValue())) {
                    imageView.setImageResource(R.drawable.tutorial_passage_listening_for_list_01_tg1900);
                }
                if (app.activeBook.getValue().equals(Book._1400.getValue())
                        || app.activeBook.getValue().equals(Book._1400R.getValue())) {
                    imageView.setImageResource(R.drawable.tutorial_passage_listening_for_list_01_tg1400);
                }
                if (app.activeBook.getValue().equals(Book._1200.getValue())
                        || app.activeBook.getValue().equals(Book._1200R.getValue())) {
                    imageView.setImageResource(R.drawable.tutorial_passage_listening_for_list_01_tg1200);
                }
            }

            if (pages[position] == R.layout.tutorial_listen_passage_for_list_page4) {
                Button button = view.findViewById(R.id.button_tutorial_page4);
                ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appTrainingColor));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (callFromListen){
                            Intent i = new Intent(activity, ListenTopActivity.class);
                            i.putExtra("passageSelect", true);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(i);
                        } else {
                            Intent i = new Intent(activity, HomeActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(i);
                        }

                        // finish does not stop this handler, so the flag is still set and saved
                        // after the activity is asked to close.
                        activity.finish();
                        // Records that this tutorial was completed; app.save persists it. Leaving
                        // through the back key skips both steps.
                        app.isTutorialListenedPassageForList = true;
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
