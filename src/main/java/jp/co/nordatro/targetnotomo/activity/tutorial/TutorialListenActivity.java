/*
 * Runs a full-screen listening tutorial with three page sets: two pages for the _1900old book,
 * four jukugo pages, or four regular pages. The button on the last page of each set calls the
 * adapter's own finish, which opens ListenTopActivity in a cleared task, ends this screen, sets
 * app.isTutorialListened and saves. Back goes to HomeActivity in a cleared task without setting
 * the flag.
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
import jp.co.nordatro.targetnotomo.activity.listen.ListenTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TutorialListenActivity extends AbstractCustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate
        super.onCreate(savedInstanceState); if(isReboot) return;

        // Sticky immersive mode hides the system bars during the tutorial.
        setContentView(R.layout.activity_tutorial_listen);

        // ステータスバー・ナビゲーションバーを隠す
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // ページャ設定
        final ViewPager pager = (ViewPager) findViewById(R.id.viewpager_tutorial_listen);
        pager.setAdapter(new MyPagerAdapter(this));
    }
    /**
     * Home replaces the whole back stack without animation; isTutorialListened stays as it was.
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

    private class MyPagerAdapter extends PagerAdapter {
        Activity activity;

        /**
         * The _1900old set has only two pages, so its close button sits on page 2.
         */
        int[]    pages_1900Old = {
                R.layout.tutorial_listen_1900old_page1,
                R.layout.tutorial_listen_1900old_page2,
        };

        int[]    pages_other = {
                R.layout.tutorial_listen_page1,
                R.layout.tutorial_listen_page2,
                R.layout.tutorial_listen_page3,
                R.layout.tutorial_listen_page4,
        };
        /**
         * Jukugo pages swap in their own first and last layouts; pages 2 and 3 are shared with
         * pages_other.
         */
        int[]    pages_jukugo = {
                R.layout.tutorial_listen_page1_jukugo,
                R.layout.tutorial_listen_page2,
                R.layout.tutorial_listen_page3,
                R.layout.tutorial_listen_page4_jukugo,
        };

        public MyPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * The _1900old check, by equal getValue, wins over isJukugo; only books that fail both get
         * pages_other.
         */
        private  int[] getPages() {
            return
                    app.activeBook.getValue().equals(Book._1900old.getValue()) ?
                            pages_1900Old :
                        app.activeBook.isJukugo() ?
                                pages_jukugo :
                                pages_other;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // シートを取得
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View sheet = inflater.inflate(getPages()[position], null);
            ((ViewPager) container).addView(sheet);
            // 閉じるボタン
            if(app.activeBook.getValue().equals(Book._1900old.getValue())) {
                if(getPages()[position] == R.layout.tutorial_listen_1900old_page2) {
                    Button button = (Button) sheet.findViewById(R.id.button_tutorial_listen_page2);
                    // Close buttons on the _1900old and jukugo pages take their background tint
                    // from Book._1900, whereas the regular page tints its foreground with
                    // appBlueColor.
                    ViewColorUtil.tintBackColor(button, Book._1900, app);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Inside this listener, finish() resolves to the adapter's private
                            // finish, not Activity.finish, so the flag is saved too.
                            finish();
                        }
                    });
                }
            }
            else {
                if(app.activeBook.isJukugo()) {
                    if(getPages()[position] == R.layout.tutorial_listen_page4_jukugo) {
                        // Both four-page layouts use the button id named for page 3, though it
                        // lives on page 4.
                        Button button = (Button) sheet.findViewById(R.id.button_tutorial_listen_page3);
                        ViewColorUtil.tintBackColor(button, Book._1900, app);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                }
                else {
                    if(getPages()[position] == R.layout.tutorial_listen_page4) {
                        Button button = (Button) sheet.findViewById(R.id.button_tutorial_listen_page3);
                        ViewColorUtil.tintForeColor(button,
                                getResources().getColor(R.color.appBlueColor));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                }
            }

            return sheet;
        }

        /**
         * Starts listen top in a cleared task, then calls the activity's finish explicitly, then
         * sets the flag and saves.
         */
        private void finish() {
            Intent intent = new Intent(activity, ListenTopActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();

            CustomApplication app = (CustomApplication) activity.getApplication();
            app.isTutorialListened = true;
            app.save();
        }

        /**
         * Removes the view created in instantiateItem for this position.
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
