/*
 * Shows a full-screen, swipeable four-page tutorial, with a jukugo page set used when the active
 * book reports isJukugo. The adapter re-reads the page array through getPages on every call,
 * inflates pages on demand and wires the fourth page's button to its private finish helper. That
 * helper sets and saves the isTutorialPurchaseListening_r and isTutorialListened_r flags, then
 * opens the listen top screen in a new cleared task and closes this activity. The back key goes to
 * the same screen without touching either flag.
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
import jp.co.nordatro.targetnotomo.activity.listen.ListenTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TutorialMyListeningRActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited isReboot flag is set, the method returns before the layout or pager
        // is set up.
        if (isReboot) return;

        setContentView(R.layout.activity_tutorial_my_listening_r);

        View decorView = getWindow().getDecorView();
        // Hides both system bars in sticky immersive mode; an edge swipe shows them until they
        // hide again.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_tutorial_my_listening);
        viewPager.setAdapter(new MyPagerAdapter(this));
    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent(TutorialMyListeningRActivity.this, ListenTopActivity.class);
        // REORDER_TO_FRONT with CLEAR_TASK and NEW_TASK, plus NO_ANIMATION to skip the transition.
        // Leaving through back does not mark the tutorial as seen.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);

        finish();
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Default page set; the button is wired only on tutorial_my_listening_r_page4.
         */
        int[] pages = new int[]{
                R.layout.tutorial_my_listening_r_page1,
                R.layout.tutorial_my_listening_r_page2,
                R.layout.tutorial_my_listening_r_page3,
                R.layout.tutorial_my_listening_r_page4,
        };
        /**
         * The third layout is the same as in pages; the other three are jukugo variants. Both
         * arrays hold four ids and must stay equal in length, because getPages is re-evaluated per
         * call and a shorter array would be indexed past its end.
         */
        int[] pages_jukugo = new int[]{
                R.layout.tutorial_my_listening_r_page1_jukugo,
                R.layout.tutorial_my_listening_r_page2_jukugo,
                R.layout.tutorial_my_listening_r_page3,
                R.layout.tutorial_my_listening_r_page4_jukugo,
        };
        Activity activity;

        public MyPagerAdapter(Activity activity) {
            super();
            this.activity = activity;
        }

        private int[] getPages() {
            // Not cached, so getCount and instantiateItem follow whatever book is active when they
            // run.
            return app.activeBook.isJukugo() ? pages_jukugo : pages;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0.equals(arg1);
        }

        @Override
        public int getCount() {
            return getPages().length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(getPages()[position], null);
            ((ViewPager) container).addView(view);

            // The branches differ only in which layout id marks the final page (position 3). Both
            // final layouts must contain button_tutorial_my_listening_page4.
            if(app.activeBook.isJukugo()) {
                if (getPages()[position] == R.layout.tutorial_my_listening_r_page4_jukugo) {
                    Button button = view.findViewById(R.id.button_tutorial_my_listening_page4);
                    ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appTrainingColor));

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resolves to the adapter's private finish, which hides the activity's
                            // finish inside this class.
                            finish();
                        }
                    });
                }
            }else{

                if (getPages()[position] == R.layout.tutorial_my_listening_r_page4) {
                    Button button = view.findViewById(R.id.button_tutorial_my_listening_page4);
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
         * Persists both flags before any navigation. It then starts the listen top screen with the
         * back key's flags except NO_ANIMATION, and finishes the held activity last.
         */
        private void finish() {

            // The local variable hides the outer app field and comes from the activity stored in
            // this adapter.
            CustomApplication app = ((CustomApplication) activity.getApplication());
            app.isTutorialPurchaseListening_r = true;
            app.isTutorialListened_r = true;
            app.save();

            Intent i = new Intent(activity, ListenTopActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);

            activity.finish();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }
}
