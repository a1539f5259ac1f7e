/*
 * Runs a full-screen, five-page league tutorial whose first page has a separate layout for jukugo
 * books. The button on page 5 opens LeagueTopActivity in a fresh task, finishes this screen, and
 * sets app.isTutorialLeagued before saving. Pressing back instead replaces the task with
 * HomeActivity and leaves that flag unchanged.
 */
package jp.co.nordatro.targetnotomo.activity.tutorial;

import android.app.Activity;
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
import jp.co.nordatro.targetnotomo.activity.league.LeagueTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TutorialLeagueActivity extends AbstractCustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate
        super.onCreate(savedInstanceState); if(isReboot) return;

        // Sticky immersive mode hides the status and navigation bars during the tutorial.
        setContentView(R.layout.activity_tutorial_league);

        // ステータスバー・ナビゲーションバーを隠す
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // ページャ設定
        final ViewPager pager = (ViewPager) findViewById(R.id.viewpager_tutorial_league);
        pager.setAdapter(new MyPagerAdapter(this));
    }
    /**
     * NEW_TASK with CLEAR_TASK drops the whole back stack, so Home becomes the only screen, shown
     * without a transition animation.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
    // abstract
    @Override
    public TabMenuType getTabMenuType() { return TabMenuType.OTHER; }

    /**
     * Two page sets differing only in page 1; getPages picks one on each call from the active
     * book.
     */
    private class MyPagerAdapter extends PagerAdapter {
        Activity activity;
        int[]    pages = {
                R.layout.tutorial_league_page1,
                R.layout.tutorial_league_page2,
                R.layout.tutorial_league_page3,
                R.layout.tutorial_league_page4,
                R.layout.tutorial_league_page5,
        };
        int[]    pages_jukugo = {
                R.layout.tutorial_league_page1_jukugo,
                R.layout.tutorial_league_page2,
                R.layout.tutorial_league_page3,
                R.layout.tutorial_league_page4,
                R.layout.tutorial_league_page5,
        };

        public MyPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        private  int[] getPages() {
            return app.activeBook.isJukugo() ? pages_jukugo : pages;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // シートを取得
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and added to the container; the returned view is the key
            // that isViewFromObject matches.
            View sheet = inflater.inflate(getPages()[position], null);
            ((ViewPager) container).addView(sheet);
            // 次へ
            if(getPages()[position] == R.layout.tutorial_league_page5) {
                // Both page sets end with page5, so the button is wired in either case.
                Button button = (Button) sheet.findViewById(R.id.button_tutorial_league_page5);
                ViewColorUtil.tintForeColor(button,
                        getResources().getColor(R.color.appBlueColor));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, LeagueTopActivity.class);
                        // League top starts in a cleared task, so back from there does not return
                        // to this tutorial.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();

                        // The local app shadows the activity's field; the flag and save run after
                        // the next screen has been started.
                        CustomApplication app = (CustomApplication)activity.getApplication();
                        app.isTutorialLeagued = true;
                        app.save();
                    }
                });
            }

            return sheet;
        }
        /**
         * Removes the view created in instantiateItem.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
        public int getCount() { return getPages().length; }
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }
}
