/*
 * Runs a full-screen, three-page tutorial shown before the daily challenge. The first page's
 * layout depends on whether the active book is jukugo and whether it has R contents; pages two and
 * three are shared. The button on the last page opens DailyChallengeQuestionActivity with the
 * timeCode and timeCount extras that started this screen, closes the tutorial, then sets
 * app.isTutorialDailyChallenged and saves the application state.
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
import jp.co.nordatro.targetnotomo.activity.daily.DailyChallengeQuestionActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TutorialDailyChallengeActivity extends AbstractCustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate
        super.onCreate(savedInstanceState); if(isReboot) return;

        // Sticky immersive mode hides the status and navigation bars while the pages are swiped.
        setContentView(R.layout.activity_tutorial_daily_challenge);

        // ステータスバー・ナビゲーションバーを隠す
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // ページャ設定
        final ViewPager pager = (ViewPager) findViewById(R.id.viewpager_tutorial_daily_challenge);
        pager.setAdapter(new MyPagerAdapter(this));
    }
    // abstract
    @Override
    public TabMenuType getTabMenuType() { return TabMenuType.OTHER; }

    /**
     * Four page sets differing only in page 1; getPages chooses one on each call from
     * app.activeBook, so the count and layouts follow the book current at that moment.
     */
    private class MyPagerAdapter extends PagerAdapter {
        Activity activity;
        int[]    pages = {
                R.layout.tutorial_daily_challenge_page1,
                R.layout.tutorial_daily_challenge_page2,
                R.layout.tutorial_daily_challenge_page3,
        };
        int[]    pages_jukugo = {
                R.layout.tutorial_daily_challenge_page1_jukugo,
                R.layout.tutorial_daily_challenge_page2,
                R.layout.tutorial_daily_challenge_page3,
        };
        int[]    pages_r = {
                R.layout.tutorial_daily_challenge_page1_r,
                R.layout.tutorial_daily_challenge_page2,
                R.layout.tutorial_daily_challenge_page3,
        };
        int[]    pages_r_jukugo = {
                R.layout.tutorial_daily_challenge_page1_r_jukugo,
                R.layout.tutorial_daily_challenge_page2,
                R.layout.tutorial_daily_challenge_page3,
        };

        public MyPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * Jukugo and R contents pick pages_r_jukugo; jukugo alone pages_jukugo; R alone pages_r;
         * neither gives pages.
         */
        private  int[] getPages() {
            if(app.activeBook.isJukugo())
                return app.activeBook.isRContents() ? pages_r_jukugo : pages_jukugo;
            else
                return app.activeBook.isRContents() ? pages_r         : pages;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // シートを取得
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The page is inflated with no parent and then added to the container; the view itself
            // is returned as the page key that isViewFromObject compares with equals.
            View sheet = inflater.inflate(getPages()[position], null);
            ((ViewPager) container).addView(sheet);
            // クイズを解くボタン
            if(getPages()[position] == R.layout.tutorial_daily_challenge_page3) {
                // Every page set ends with the same page3 layout, so each variant gets this button
                // on its last page.
                Button button = (Button) sheet.findViewById(R.id.button_tutorial_daily_challenge_page3);
                ViewColorUtil.tintForeColor(button,
                        getResources().getColor(R.color.appBlueColor));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intentPage2 = new Intent(activity, DailyChallengeQuestionActivity.class);
                        // timeCode is passed on as given and is null when absent; timeCount falls
                        // back to 1.
                        intentPage2.putExtra("timeCode", getIntent().getSerializableExtra("timeCode"));
                        intentPage2.putExtra("timeCount", getIntent().getIntExtra("timeCount", 1));
                        // REORDER_TO_FRONT brings an existing question screen forward instead of
                        // stacking a new one.
                        intentPage2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(intentPage2);
                        activity.finish();

                        // This local app shadows the activity's field; the flag is written only on
                        // this button path, after the next screen starts.
                        CustomApplication app = (CustomApplication)activity.getApplication();
                        app.isTutorialDailyChallenged = true;
                        app.save();
                    }
                });
            }

            return sheet;
        }
        /**
         * Removes the same view that instantiateItem added and returned.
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
