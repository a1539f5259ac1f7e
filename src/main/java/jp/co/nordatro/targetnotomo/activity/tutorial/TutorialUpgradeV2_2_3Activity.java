/*
 * Shows a two-page swipeable upgrade tutorial in full-screen immersive mode, built the same way as
 * the V2_2 screen but with its own layouts. The ViewPager gets a MyPagerAdapter that inflates each
 * page as the pager needs it and attaches the exit button only on the page2 layout. That button
 * sends the user to IntroTopActivity or HomeActivity according to the application's isLaunched
 * value. It then sets only isTutorialUpgradeV2_2_3 and saves the application, while back goes to
 * HomeActivity without setting it.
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

public class TutorialUpgradeV2_2_3Activity extends AbstractCustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has set isReboot, setup stops after super.onCreate and no layout or
        // adapter is installed.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_tutorial_upgrade_v2_2_3);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_tutorial_upgrade_v2_2_3);
        viewPager.setAdapter(new MyPagerAdapter(this));
    }

    @Override
    public void onBackPressed() {

        // Back opens HomeActivity as the root of a cleared task with no transition animation;
        // isTutorialUpgradeV2_2_3 stays unchanged on this path.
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
                R.layout.tutorial_upgrade_v2_2_3_page1,
                R.layout.tutorial_upgrade_v2_2_3_page2,
        };

        /**
         * Constructor
         */
        public MyPagerAdapter(Activity activity) {
            this.activity = (Activity) activity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getSystemService belongs to the enclosing activity, which this inner adapter reaches
            // through its outer instance.
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            // 画面を生成
            View view = inflater.inflate(pages[position], null);
            // The page must be added to the container here; the returned view doubles as the key
            // that isViewFromObject and destroyItem work with.
            ViewPager pager = (ViewPager) container;
            pager.addView(view);

            // 画像のviewを取得
            if (pages[position] == R.layout.tutorial_upgrade_v2_2_3_page1) {
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_2_3_page1);
            }

            // 画像のviewを取得
            if (pages[position] == R.layout.tutorial_upgrade_v2_2_3_page2) {
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView_tutorial_upgrade_v2_2_3_page2);
            }

            // 次の画面へ遷移するボタンの処理
            if (pages[position] == R.layout.tutorial_upgrade_v2_2_3_page2) {
                Button button = (Button) view.findViewById(R.id.button_tutorial_upgrade_v2_2_3_page2);

                // アプリ青色系
                ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));

                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // isLaunched false opens IntroTopActivity without clearing the task; true
                        // reopens HomeActivity with the loginCalled extra on a cleared task.
                        if (app.isLaunched==false) {
                            activity.startActivity(new Intent(activity, IntroTopActivity.class));
                        }
                        else {
                            Intent intent = new Intent(activity, HomeActivity.class);
                            intent.putExtra("loginCalled", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }

                        // finish() only schedules the close, so the flag and the save below still
                        // run before the handler returns.
                        activity.finish();
                        CustomApplication app = (CustomApplication)activity.getApplication();
                        app.isTutorialUpgradeV2_2_3 = true;
                        app.save();

                    }
                });
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Two layouts give the pager positions 0 and 1.
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

}
