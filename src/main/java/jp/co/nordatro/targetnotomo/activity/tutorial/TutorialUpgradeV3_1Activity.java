/*
 * Shows a full-screen, four-page tutorial in a ViewPager and exits only through a button on the
 * last page. The inner pager adapter inflates each page layout when the pager asks for it. Only
 * the fourth page gets a click handler. That handler opens the intro or home screen, finishes this
 * activity, and marks every upgrade tutorial flag through 3.1 as seen before saving. The back key
 * does nothing, so the button is the only way out.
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
import jp.co.nordatro.targetnotomo.activity.intro.IntroTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * アップグレードバージョン3.1チュートリアル画面
 */
public class TutorialUpgradeV3_1Activity extends AbstractCustomActivity {

    /**
     * 3.1のアップグレードチュートリアルを全画面の4ページで表示する。最終ページのボタンでのみ終了する。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 再起動時は画面を作らない
        if (isReboot) {
            // On reboot, the method returns before the layout or the pager is created.
            return;
        }

        setContentView(R.layout.activity_tutorial_upgrade_v3_1);
        // Sticky immersive mode hides the status and navigation bars, and they reappear only
        // briefly on an edge swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_tutorial_upgrade);
        viewPager.setAdapter(new TutorialUpgradeV3_1Activity.MyPagerAdapter(this));
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }

    /**
     * 戻るキーは無視する
     */
    @Override
    public void onBackPressed() {
        // 処理なし
    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * The array order sets the page order, and getCount returns its length of four.
         */
        int[] pages = {
                R.layout.tutorial_upgrade_v3_1_page1,
                R.layout.tutorial_upgrade_v3_1_page2,
                R.layout.tutorial_upgrade_v3_1_page3,
                R.layout.tutorial_upgrade_v3_1_page4
        };
        /**
         * The owning activity, used to start the next screen and to finish this one.
         */
        Activity activity;

        public MyPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;

            // Each page is inflated without a parent and added to the pager. The view itself
            // becomes the key that isViewFromObject compares.
            view = inflater.inflate(pages[position], null);
            ((ViewPager) container).addView(view);

            // 最終ページのみボタンを持つ
            if (pages[position] == R.layout.tutorial_upgrade_v3_1_page4) {
                Button button = (Button)view.findViewById(R.id.button_tutorial_upgrade_page4);
                ViewColorUtil.tintForeColor(button, getResources().getColor(R.color.appBlueColor));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 未起動ならイントロ画面、起動済みならホーム画面へ
                        if(!app.isLaunched) {
                            activity.startActivity(new Intent(activity, IntroTopActivity.class));
                        } else {
                            Intent intent = new Intent(activity, HomeActivity.class);
                            intent.putExtra("loginCalled", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }
                        activity.finish();

                        // The flags, including the 3.1 flag, are set on the activity's Application
                        // object and then persisted with save.
                        CustomApplication app = (CustomApplication) activity.getApplication();
                        // 3.1までのアップグレードチュートリアルをすべて既読にして保存する
                        app.isTutorialUpgradeV2 = true;
                        app.isTutorialUpgradeV2_2 = true;
                        app.isTutorialUpgradeV2_2_3 = true;
                        app.isTutorialUpgradeV2_3 = true;
                        app.isTutorialUpgradeV2_5 = true;
                        app.isTutorialUpgradeV2_6 = true;
                        app.isTutorialUpgradeV2_8 = true;
                        app.isTutorialUpgradeV2_10 = true;
                        app.isTutorialUpgradeV3 = true;
                        app.isTutorialUpgradeV3_1 = true;
                        app.save();
                    }
                });
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            ((ViewPager) container).removeView((View) view);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its key because instantiateItem returns the view itself.
            return view.equals(object);
        }
    }
}
