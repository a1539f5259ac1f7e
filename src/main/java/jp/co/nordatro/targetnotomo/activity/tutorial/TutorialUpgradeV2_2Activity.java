/*
 * Shows a four-page swipeable upgrade tutorial in full-screen immersive mode and, from the last
 * page, leaves for either IntroTopActivity or HomeActivity. onCreate installs MyPagerAdapter on
 * the ViewPager, and the adapter inflates each page layout when the pager asks for it. The adapter
 * wires the exit button only when it builds the page4 layout. That button records
 * isTutorialUpgradeV2 and isTutorialUpgradeV2_2 on the CustomApplication and saves it, while the
 * back key jumps to HomeActivity without touching those flags.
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
import jp.co.nordatro.targetnotomo.activity.home.HomeActivity;
import jp.co.nordatro.targetnotomo.activity.intro.IntroTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TutorialUpgradeV2_2Activity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has set isReboot, setup stops right after super.onCreate, so no
        // layout, system UI flags or adapter are applied.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_tutorial_upgrade_v2_2);

        // IMMERSIVE_STICKY with FULLSCREEN and HIDE_NAVIGATION hides the status and navigation
        // bars; an edge swipe shows them only for a moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_tutorial_upgrade_v2_2);
        viewPager.setAdapter(new MyPagerAdapter(this));
    }

    @Override
    public void onBackPressed() {

        // NEW_TASK together with CLEAR_TASK starts HomeActivity as the root of a cleared task; the
        // tutorial flags are neither set nor saved on this path.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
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
                R.layout.tutorial_upgrade_v2_2_page1,
                R.layout.tutorial_upgrade_v2_2_page2,
                R.layout.tutorial_upgrade_v2_2_page3,
                R.layout.tutorial_upgrade_v2_2_page4,
        };

        /**
         * Constructor
         */
        public MyPagerAdapter(Activity activity) {
            this.activity = (Activity) activity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getSystemService here is the enclosing activity's method, reached through the inner
            // class's link to its outer instance.
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            // 画面を生成
            View view = inflater.inflate(pages[position], null);
            // The adapter must attach the page to the container itself; the same view is returned
            // below as the page key that isViewFromObject matches and destroyItem removes.
            ViewPager pager = (ViewPager) container;
            pager.addView(view);

            // 画像のviewを取得
            if (pages[position] == R.layout.tutorial_upgrade_v2_2_page1) {
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_2_page1);
            }

            // 画像のviewを取得
            if (pages[position] == R.layout.tutorial_upgrade_v2_2_page2) {
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_2_page2);
            }

            // 画像のviewを取得
            if (pages[position] == R.layout.tutorial_upgrade_v2_2_page3) {
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_2_page3);
            }

            // 画像のviewを取得
            if (pages[position] == R.layout.tutorial_upgrade_v2_2_page4) {
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_2_page4);
            }

            // 次の画面へ遷移するボタンの処理
            if (pages[position] == R.layout.tutorial_upgrade_v2_2_page4) {
                Button button = (Button) view.findViewById(R.id.button_tutorial_upgrade_v2_2_page4);

                // アプリ青色系
                ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));

                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Here app is the activity's own field, because the local app declared
                        // further down is not yet in scope at this line.
                        if (app.isLaunched==false) {
                            activity.startActivity(new Intent(activity, IntroTopActivity.class));
                        }
                        else {
                            Intent intent = new Intent(activity, HomeActivity.class);
                            intent.putExtra("loginCalled", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }

                        // finish() only asks the system to close the activity, so the flag updates
                        // and the save below still run in this same call.
                        activity.finish();
                        CustomApplication app = (CustomApplication)activity.getApplication();
                        app.isTutorialUpgradeV2 = true;
                        app.isTutorialUpgradeV2_2 = true;
                        app.save();

                    }
                });
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view that instantiateItem added once the pager drops this page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Four layouts, so the pager offers positions 0 to 3.
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

}
