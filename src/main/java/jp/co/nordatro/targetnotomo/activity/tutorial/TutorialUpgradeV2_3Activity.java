/*
 * Shows a swipeable upgrade tutorial whose page set depends on
 * app.isPurchasedListening(app.activeBook): five purchase pages when it holds, three other pages
 * when it does not. getCount and instantiateItem both run that test, so the count and the array
 * indexed by position come from the same branch. Only the last page of either set carries a
 * button, which opens IntroTopActivity or TutorialUpgradeV2_3HighSchoolActivity according to
 * app.isLaunched and finishes this screen. No tutorial flag is set or saved here, and the back key
 * is ignored, so that button is the way out.
 */
package jp.co.nordatro.targetnotomo.activity.tutorial;

import android.app.Activity;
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
import jp.co.nordatro.targetnotomo.activity.intro.IntroTopActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TutorialUpgradeV2_3Activity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has set isReboot, setup stops after super.onCreate and nothing below
        // runs.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_tutorial_upgrade_v2_3);

        // Hides the status and navigation bars; with IMMERSIVE_STICKY an edge swipe shows them
        // only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_tutorial_upgrade_v2_3);
        viewPager.setAdapter(new MyPagerAdapter(this));
    }

    /**
     * Left empty, so the back key does nothing and the user can leave only through the last page's
     * button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }


    /**
     * 画像スライダー処理用アダプタ
     */
    private class MyPagerAdapter extends PagerAdapter {

        /** Activity */
        Activity activity;

        /** スライダー静的画面リスト 切り替わる画面順に定義 */
        int[] pages = {
                R.layout.tutorial_upgrade_v2_3_page1,
                R.layout.tutorial_upgrade_v2_3_page2,
                R.layout.tutorial_upgrade_v2_3_page3,
        };

        /** スライダー静的画面リスト 切り替わる画面順に定義 */
        int[] pagesForPurchase = {
              R.layout.tutorial_upgrade_v2_3_for_purchase_page1,
              R.layout.tutorial_upgrade_v2_3_for_purchase_page2,
              R.layout.tutorial_upgrade_v2_3_for_purchase_page3,
              R.layout.tutorial_upgrade_v2_3_for_purchase_page4,
              R.layout.tutorial_upgrade_v2_3_for_purchase_page5,
        };

        /**
         * Constructor
         */
        public MyPagerAdapter(Activity activity) {
            this.activity = (Activity) activity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getSystemService is the enclosing activity's method, reached through the inner
            // class's outer instance.
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            // Assigned in exactly one of the two branches below, added to the pager there, and
            // returned as the page key.
            View view = null;

            // Must agree with the test in getCount: with a purchase the count is 5, so position 0
            // to 4 indexes pagesForPurchase; without one it is 3, so position 0 to 2 indexes
            // pages.
            if (app.isPurchasedListening(app.activeBook)) {
                // 画面を生成
                view = inflater.inflate(pagesForPurchase[position], null);
                // The adapter attaches the page itself; destroyItem later removes this same view.
                ViewPager pager = (ViewPager) container;
                pager.addView(view);

                // 画像のviewを取得
                if (pagesForPurchase[position] == R.layout.tutorial_upgrade_v2_3_for_purchase_page1) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_3_for_purchase_page1);
                }

                // 画像のviewを取得
                if (pagesForPurchase[position] == R.layout.tutorial_upgrade_v2_3_for_purchase_page2) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_3_for_purchase_page2);
                }

                // 画像のviewを取得
                if (pagesForPurchase[position] == R.layout.tutorial_upgrade_v2_3_for_purchase_page3) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_3_for_purchase_page3);
                }

                // 画像のviewを取得
                if (pagesForPurchase[position] == R.layout.tutorial_upgrade_v2_3_for_purchase_page4) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_3_for_purchase_page4);
                }

                // チュートリアル終了時の処理
                if (pagesForPurchase[position] == R.layout.tutorial_upgrade_v2_3_for_purchase_page5) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_3_for_purchase_page5);

                    //次の画面へボタン
                    Button button = (Button) view.findViewById(R.id.button_tutorial_upgrade_v2_3_for_purchase_page5);

                    // アプリ青色系
                    ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));

                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (app.isLaunched == false) {
                                //以前にログインしていなければ新規登録ページへ
                                activity.startActivity(new Intent(activity, IntroTopActivity.class));
                            } else {
                                //以前にログインしていればチュートリアル画面へ
                                activity.startActivity(new Intent(activity, TutorialUpgradeV2_3HighSchoolActivity.class));
                            }
                            // Nothing is recorded before leaving;
                            // TutorialUpgradeV2_3HighSchoolActivity sets all the upgrade tutorial
                            // flags, and only after a successful server update.
                            activity.finish();
                        }
                    });
                }
            } else {
                // 画面を生成
                view = inflater.inflate(pages[position], null);
                ViewPager pager = (ViewPager) container;
                pager.addView(view);

                // 画像のviewを取得
                if (pages[position] == R.layout.tutorial_upgrade_v2_3_page1) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_3_page1);
                }

                // 画像のviewを取得
                if (pages[position] == R.layout.tutorial_upgrade_v2_3_page2) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_3_page2);
                }

                // 画像のviewを取得
                if (pages[position] == R.layout.tutorial_upgrade_v2_3_page3) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_3_page3);

                    //次の画面へボタン
                    Button button = (Button) view.findViewById(R.id.button_tutorial_upgrade_v2_3_page3);

                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Same routing as the purchase branch's button: IntroTopActivity when
                            // isLaunched is false, the high school screen otherwise, and neither
                            // intent carries flags or extras.
                            if (app.isLaunched == false) {
                                //以前にログインしていなければ新規登録ページへ
                                activity.startActivity(new Intent(activity, IntroTopActivity.class));
                            } else {
                                //以前にログインしていればチュートリアル画面へ
                                activity.startActivity(new Intent(activity, TutorialUpgradeV2_3HighSchoolActivity.class));
                            }
                            activity.finish();
                        }
                    });
                }
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Uses the same test as instantiateItem, so the reported count matches the array that
            // positions index.
            if (app.isPurchasedListening(app.activeBook)) {
                return pagesForPurchase.length;
            } else {
                return pages.length;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

}
