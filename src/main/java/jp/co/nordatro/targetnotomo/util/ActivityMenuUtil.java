/*
 * Builds the shared five-tab bottom bar and the profile sub-tab strip for any
 * AbstractCustomActivity, reading purchase flags, tutorial flags and the active book from
 * CustomApplication to choose icons, highlight colours and destinations. setting() must run after
 * the activity's layout is inflated, because every view is found with findViewById on the target.
 * Tab buttons replace the whole task with the chosen screen. Profile sub-tabs start the next
 * screen and finish the current one. disable() and enable() change only the five tab buttons'
 * visibility and keep the listeners and tints that setting() applied.
 */
package jp.co.nordatro.targetnotomo.util;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.home.HomeActivity;
import jp.co.nordatro.targetnotomo.activity.league.LeagueTopActivity;
import jp.co.nordatro.targetnotomo.activity.listen.ListenTopActivity;
import jp.co.nordatro.targetnotomo.activity.profile.ProfileAddingUpRankingActivity;
import jp.co.nordatro.targetnotomo.activity.profile.ProfileLeagueRankingActivity;
import jp.co.nordatro.targetnotomo.activity.profile.ProfileMydataActivity;
import jp.co.nordatro.targetnotomo.activity.profile.ProfileMyrankingActivity;
import jp.co.nordatro.targetnotomo.activity.profile.ProfileWeakwordRankingActivity;
import jp.co.nordatro.targetnotomo.activity.setting.SettingTopActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialLeagueActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialListenActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialListenRActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;

/**
 * Holds no state: all four methods are static and act only on the activity passed in, so one call
 * configures one screen.
 */
public class ActivityMenuUtil {

    /**
     * Tints the bar, swaps the league and listening icons for their paid variants, highlights the
     * icon of the tab matching target.getTabMenuType(), and gives each tab button a listener
     * unless the target is that tab's own activity class.
     */
    public static void setting(final AbstractCustomActivity target) {

        // The cast requires the app's Application to be CustomApplication; the purchase and
        // tutorial flags and activeBook used below all come from it.
        final CustomApplication application = (CustomApplication)target.getApplication();
        ViewColorUtil.tintBackColorForImageView(target.findViewById(R.id.imageView_tabmenu), application);

        //リーグタブ
        ImageView ivTab3 = target.findViewById(R.id.imageView_tabmenu3);
        // Purchase is checked for the active book only, so after a book switch this icon can
        // change the next time setting() runs.
        if (application.isPurchasedTraining(application.activeBook)) {
            ivTab3.setImageResource(R.drawable.icon_tabmenu3_paid);
        } else {
            ivTab3.setImageResource(R.drawable.icon_tabmenu3);
        }

        //ながらリスニングタブ
        ImageView ivTab2 = target.findViewById(R.id.imageView_tabmenu2);
        // Same per-book check, here for the listening purchase.
        if (application.isPurchasedListening(application.activeBook)) {
            ivTab2.setImageResource(R.drawable.icon_tabmenu2_paid);
        } else {
            ivTab2.setImageResource(R.drawable.icon_tabmenu2);
        }

        // Buttons and icons 1 to 5 map to Home, Listening, League, Profile and Setting, in the
        // same order as the TabMenuType checks.
        Button btn1 = target.findViewById(R.id.button_tabmenu1);
        // Highlighting follows the declared tab type, compared by code. Whether a listener is
        // attached follows the target's class. The two checks are independent, so a screen can
        // highlight a tab and still get that tab's listener.
        if (target.getTabMenuType().getCode() == TabMenuType.HOME.getCode()) {
            // Books flagged thin-colour get appActiveMenu_1000 as the highlight, and all others
            // get appYellowColor; the same rule repeats for each of the five tabs.
            if (application.activeBook.isThinColor()) {
                ViewColorUtil.tintForeColorForImageView(target.findViewById(R.id.imageView_tabmenu1),
                        application.getResources().getColor(R.color.appActiveMenu_1000));
            } else {
                ViewColorUtil.tintForeColorForImageView(target.findViewById(R.id.imageView_tabmenu1),
                        application.getResources().getColor(R.color.appYellowColor));
            }
        }
        // On HomeActivity this method leaves the home button without a listener, so tapping the
        // current tab does not reload it.
        if (!(target instanceof HomeActivity)) {
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while target.canOperation() is false; every listener in
                    // this class begins with this guard.
                    if (!target.canOperation())
                        return;

                    Intent intent = new Intent(target, HomeActivity.class);
                    // NEW_TASK with CLEAR_TASK discards the existing task so Home becomes its only
                    // activity, and Back cannot return to the screen left behind.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); //画面遷移アニメーションを消す
                    // Result code 1 reaches a caller that started this screen for a result. Here
                    // finish() comes before startActivity, while the other tabs start the new
                    // screen first and then finish.
                    target.setResult(1);
                    target.finish();
                    target.startActivity(intent);
                }
            });
        }
        Button btn2 = target.findViewById(R.id.button_tabmenu2);
        if (target.getTabMenuType().getCode() == TabMenuType.LISTENING.getCode()) {
            if (application.activeBook.isThinColor()) {
                ViewColorUtil.tintForeColorForImageView(target.findViewById(R.id.imageView_tabmenu2),
                        application.getResources().getColor(R.color.appActiveMenu_1000));
            } else {
                ViewColorUtil.tintForeColorForImageView(target.findViewById(R.id.imageView_tabmenu2),
                        application.getResources().getColor(R.color.appYellowColor));
            }
        }
        // The listener is skipped only on ListenTopActivity, so from a listening tutorial screen a
        // tap still runs the tutorial gate below.
        if (!(target instanceof ListenTopActivity)) {
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!target.canOperation())
                        return;

                    // Each content kind has its own tutorial-seen flag: R-contents books use
                    // isTutorialListened_r, and all others use isTutorialListened.
                    if (application.activeBook.isRContents()) {
                        // The tutorial opens only when it has not been seen and listening is not
                        // bought for the active book. Example: flag false and purchased true opens
                        // ListenTopActivity directly, so a purchase skips the tutorial even on the
                        // first visit.
                        if (!application.isTutorialListened_r && !application.isPurchasedListening(application.activeBook)) {
                            Intent intent = new Intent(target, TutorialListenRActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); //画面遷移アニメーションを消す
                            target.startActivity(intent);
                            target.setResult(1);
                            target.finish();
                        } else {
                            Intent intent = new Intent(target, ListenTopActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); //画面遷移アニメーションを消す
                            target.startActivity(intent);
                            target.setResult(1);
                            target.finish();
                        }
                    } else {
                        // Same gate as the R-contents branch, checked against the non-R tutorial
                        // flag.
                        if (!application.isTutorialListened && !application.isPurchasedListening(application.activeBook)) {
                            Intent intent = new Intent(target, TutorialListenActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); //画面遷移アニメーションを消す
                            target.startActivity(intent);
                            target.setResult(1);
                            target.finish();
                        } else {
                            Intent intent = new Intent(target, ListenTopActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); //画面遷移アニメーションを消す
                            target.startActivity(intent);
                            target.setResult(1);
                            target.finish();
                        }
                    }
                }
            });
        }
        Button btn3 = target.findViewById(R.id.button_tabmenu3);
        if (target.getTabMenuType().getCode() == TabMenuType.LEAGUE.getCode()) {
            if (application.activeBook.isThinColor()) {
                ViewColorUtil.tintForeColorForImageView(target.findViewById(R.id.imageView_tabmenu3),
                        application.getResources().getColor(R.color.appActiveMenu_1000));
            } else {
                ViewColorUtil.tintForeColorForImageView(target.findViewById(R.id.imageView_tabmenu3),
                        application.getResources().getColor(R.color.appYellowColor));
            }
        }
        // The listener is skipped only on LeagueTopActivity, so the league tutorial screen still
        // gets one if it uses this bar.
        if (!(target instanceof LeagueTopActivity)) {
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!target.canOperation())
                        return;

                    // League entry depends only on the tutorial flag. Unlike the listening tab, a
                    // purchase does not skip the tutorial here.
                    if (application.isTutorialLeagued) {
                        Intent intent = new Intent(target, LeagueTopActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); //画面遷移アニメーションを消す
                        target.startActivity(intent);
                        target.setResult(1);
                        target.finish();
                    } else {
                        Intent intent = new Intent(target, TutorialLeagueActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); //画面遷移アニメーションを消す
                        target.startActivity(intent);
                        target.setResult(1);
                        target.finish();
                    }
                }
            });
        }
        Button btn4 = target.findViewById(R.id.button_tabmenu4);
        if (target.getTabMenuType().getCode() == TabMenuType.PROFILE.getCode()) {
            if (application.activeBook.isThinColor()) {
                ViewColorUtil.tintForeColorForImageView(target.findViewById(R.id.imageView_tabmenu4),
                        application.getResources().getColor(R.color.appActiveMenu_1000));
            } else {
                ViewColorUtil.tintForeColorForImageView(target.findViewById(R.id.imageView_tabmenu4),
                        application.getResources().getColor(R.color.appYellowColor));
            }
        }
        // The profile tab always opens ProfileMydataActivity, so from any other profile sub-screen
        // a tap clears the task and reopens My Data.
        if (!(target instanceof ProfileMydataActivity)) {
            btn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!target.canOperation())
                        return;
                    Intent intent = new Intent(target, ProfileMydataActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); //画面遷移アニメーションを消す
                    target.startActivity(intent);
                    target.setResult(1);
                    target.finish();
                }
            });
        }
        Button btn5 = target.findViewById(R.id.button_tabmenu5);
        if (target.getTabMenuType().getCode() == TabMenuType.SETTING.getCode()) {
            if (application.activeBook.isThinColor()) {
                ViewColorUtil.tintForeColorForImageView(target.findViewById(R.id.imageView_tabmenu5),
                        application.getResources().getColor(R.color.appActiveMenu_1000));
            } else {
                ViewColorUtil.tintForeColorForImageView(target.findViewById(R.id.imageView_tabmenu5),
                        application.getResources().getColor(R.color.appYellowColor));
            }
        }
        // Setting follows the same pattern: the listener is skipped only on SettingTopActivity
        // itself.
        if (!(target instanceof SettingTopActivity)) {
            btn5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!target.canOperation())
                        return;
                    Intent intent = new Intent(target, SettingTopActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); //画面遷移アニメーションを消す
                    target.startActivity(intent);
                    target.setResult(1);
                    target.finish();
                }
            });
        }
    }

    /**
     * Only the five buttons are hidden; the tab icon ImageViews that setting() tints are separate
     * views and are not touched here. GONE also frees the buttons' layout space.
     */
    public static void disable(final AbstractCustomActivity target) {
        target.findViewById(R.id.button_tabmenu1).setVisibility(View.GONE);
        target.findViewById(R.id.button_tabmenu2).setVisibility(View.GONE);
        target.findViewById(R.id.button_tabmenu3).setVisibility(View.GONE);
        target.findViewById(R.id.button_tabmenu4).setVisibility(View.GONE);
        target.findViewById(R.id.button_tabmenu5).setVisibility(View.GONE);
    }

    /**
     * Undoes disable(). Listeners and tints set earlier survive because only visibility changes.
     */
    public static void enable(final AbstractCustomActivity target) {
        target.findViewById(R.id.button_tabmenu1).setVisibility(View.VISIBLE);
        target.findViewById(R.id.button_tabmenu2).setVisibility(View.VISIBLE);
        target.findViewById(R.id.button_tabmenu3).setVisibility(View.VISIBLE);
        target.findViewById(R.id.button_tabmenu4).setVisibility(View.VISIBLE);
        target.findViewById(R.id.button_tabmenu5).setVisibility(View.VISIBLE);
    }

    /**
     * Styles the button for the current screen as selected, with the book's back colour and sub
     * text colour. The other buttons get a white fill and the book's text colour. These intents
     * carry no task flags, and each switch finishes the current screen, so the back stack does not
     * grow as the user moves between sub-tabs. The application is passed in rather than cast from
     * the target.
     */
    public static void settingProfileTab(final AbstractCustomActivity target, final CustomApplication application) {
        //背景色を設定
        ViewColorUtil.tintForeColor(target.findViewById(R.id.layout_profile_tabmenu), application);

        //マイデータ
        Button btnMydata = target.findViewById(R.id.button_profile_tabmenu_mydata);
        // On My Data itself the button gets no listener and is drawn as selected.
        if (!(target instanceof ProfileMydataActivity)) {
            btnMydata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!target.canOperation())
                        return;
                    Intent intent = new Intent(target, ProfileMydataActivity.class);
                    target.startActivity(intent);
                    target.finish();
                }
            });
            //背景色を設定
            ViewColorUtil.tintForeColor(btnMydata, target.getResources().getColor(R.color.appWhiteColor));
            ViewColorUtil.tintText(btnMydata, application);
        } else {
            ViewColorUtil.tintBackColor(btnMydata, application);
            ViewColorUtil.tintTextSub(btnMydata, application);
        }

        //マイランキング
        Button btnMyranking = target.findViewById(R.id.button_profile_tabmenu_myranking);
        // This listener is attached even on ProfileMyrankingActivity, so tapping the selected
        // sub-tab opens a new instance and finishes the current one.
        btnMyranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!target.canOperation())
                    return;
                Intent intent = new Intent(target, ProfileMyrankingActivity.class);
                target.startActivity(intent);
                target.finish();
            }
        });
        // Styling still depends on the target's class, separately from the unconditional listener
        // above.
        if (!(target instanceof ProfileMyrankingActivity)) {
            //背景色を設定
            ViewColorUtil.tintForeColor(btnMyranking, target.getResources().getColor(R.color.appWhiteColor));
            ViewColorUtil.tintText(btnMyranking, application);
        } else {
            ViewColorUtil.tintBackColor(btnMyranking, application);
            ViewColorUtil.tintTextSub(btnMyranking, application);
        }

        //リーグランキング
        Button btnLeagueRanking = target.findViewById(R.id.button_profile_tabmenu_league_ranking);
        // Same pattern as My Data: the listener is attached only when another screen is showing.
        if (!(target instanceof ProfileLeagueRankingActivity)) {
            btnLeagueRanking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!target.canOperation())
                        return;
                    Intent intent = new Intent(target, ProfileLeagueRankingActivity.class);
                    target.startActivity(intent);
                    target.finish();
                }
            });
            //背景色を設定
            ViewColorUtil.tintForeColor(btnLeagueRanking, target.getResources().getColor(R.color.appWhiteColor));
            ViewColorUtil.tintText(btnLeagueRanking, application);
        } else {
            ViewColorUtil.tintBackColor(btnLeagueRanking, application);
            ViewColorUtil.tintTextSub(btnLeagueRanking, application);
        }

        //ウィークワードランキング
        Button btnWeakwordRanking = target.findViewById(R.id.button_profile_tabmenu_weakword_ranking);
        // Jukugo books get a different label for this sub-tab; the destination is the same either
        // way.
        if (application.activeBook.isJukugo()) {
            btnWeakwordRanking.setText(application.getString(R.string.profile_tabmenu_weakword_ranking_jukugo));
        } else {
            btnWeakwordRanking.setText(application.getString(R.string.profile_tabmenu_weakword_ranking));
        }
        // Attached regardless of the current screen, like My Ranking, so on
        // ProfileWeakwordRankingActivity a tap reopens it.
        btnWeakwordRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!target.canOperation())
                    return;
                Intent intent = new Intent(target, ProfileWeakwordRankingActivity.class);
                target.startActivity(intent);
                target.finish();
            }
        });
        if (!(target instanceof ProfileWeakwordRankingActivity)) {
            //背景色を設定
            ViewColorUtil.tintForeColor(btnWeakwordRanking, target.getResources().getColor(R.color.appWhiteColor));
            ViewColorUtil.tintText(btnWeakwordRanking, application);
        } else {
            ViewColorUtil.tintBackColor(btnWeakwordRanking, application);
            ViewColorUtil.tintTextSub(btnWeakwordRanking, application);
        }

        //積み上げランキング
        Button btnAddingUpRanking = target.findViewById(R.id.button_profile_tabmenu_adding_up_ranking);
        // Same pattern as My Data and League Ranking: no listener on its own screen, where it is
        // styled as selected.
        if (!(target instanceof ProfileAddingUpRankingActivity)) {
            btnAddingUpRanking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!target.canOperation())
                        return;
                    Intent intent = new Intent(target, ProfileAddingUpRankingActivity.class);
                    target.startActivity(intent);
                    target.finish();
                }
            });
            //背景色を設定
            ViewColorUtil.tintForeColor(btnAddingUpRanking, target.getResources().getColor(R.color.appWhiteColor));
            ViewColorUtil.tintText(btnAddingUpRanking, application);
        } else {
            ViewColorUtil.tintBackColor(btnAddingUpRanking, application);
            ViewColorUtil.tintTextSub(btnAddingUpRanking, application);
        }
    }
}
