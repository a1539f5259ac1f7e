/*
 * Shows a full-screen, swipeable four-page tutorial and picks a jukugo page set when the active
 * book reports isJukugo. The adapter re-selects the page array on every call through getPages,
 * inflates pages on demand and wires the last page's button to its own finish helper. That helper
 * opens the listen top screen in a new cleared task, closes this activity, and saves the
 * isTutorialListened_r flag. The back key instead goes to the home screen without setting that
 * flag.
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
import jp.co.nordatro.targetnotomo.activity.listen.ListenTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TutorialListenRActivity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited isReboot flag is set, the method returns before the layout and pager
        // are set up.
        if (isReboot) return;

        setContentView(R.layout.activity_tutorial_listen_r);

        View decorView = getWindow().getDecorView();
        // Hides both system bars; with the sticky flag, a swipe reveals them briefly and they hide
        // again.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_tutorial_listen);
        viewPager.setAdapter(new MyPagerAdapter(this));
    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent(TutorialListenRActivity.this, HomeActivity.class);
        // CLEAR_TASK with NEW_TASK leaves home as the only activity in a new task, and
        // NO_ANIMATION skips the transition. The seen flag is not set on this path.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);

        finish();
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Default page set; the button is wired only on tutorial_listen_r_page4.
         */
        int[] pages = new int[]{
                R.layout.tutorial_listen_r_page1,
                R.layout.tutorial_listen_r_page2,
                R.layout.tutorial_listen_r_page3,
                R.layout.tutorial_listen_r_page4,
        };
        /**
         * Differs from pages only in the first and last layouts. Both arrays hold four ids.
         * getPages is evaluated on every call, so unequal lengths would let a position from one
         * set index past the end of the other.
         */
        int[] pages_jukugo = new int[]{
                R.layout.tutorial_listen_r_page1_jukugo,
                R.layout.tutorial_listen_r_page2,
                R.layout.tutorial_listen_r_page3,
                R.layout.tutorial_listen_r_page4_jukugo,
        };
        Activity activity;

        public MyPagerAdapter(Activity activity) {
            super();
            this.activity = activity;
        }

        private int[] getPages() {
            // Read from the active book on each call rather than cached in the adapter.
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

            // Both branches set up the button in the same way; only the layout id that marks the
            // final page differs. Both final layouts must contain button_tutorial_listen_page4.
            if(app.activeBook.isJukugo()) {
                if (getPages()[position] == R.layout.tutorial_listen_r_page4_jukugo) {
                    Button button = view.findViewById(R.id.button_tutorial_listen_page4);
                    ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resolves to the adapter's private finish, not Activity.finish,
                            // because the inner method hides the outer one.
                            finish();
                        }
                    });
                }
            }else{
                if (getPages()[position] == R.layout.tutorial_listen_r_page4) {
                    Button button = view.findViewById(R.id.button_tutorial_listen_page4);
                    ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));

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
         * Starts the listen top screen first, then finishes the activity, then sets
         * isTutorialListened_r and saves. All steps run, because finish does not end this method.
         */
        private void finish() {

            Intent i = new Intent(activity, ListenTopActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);

            activity.finish();
            // The local variable hides the outer app field; it is taken from the activity held by
            // this adapter.
            CustomApplication app = ((CustomApplication) activity.getApplication());
            app.isTutorialListened_r = true;
            app.save();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }
}
