/*
 * Runs the home screen. On creation it reads launch flags from the intent, wires the header
 * buttons, starts a one-minute timer that re-checks the daily challenge and logs in again when the
 * date changes, and then either logs in or draws the calendar at once. After a login, logined
 * chooses one follow-up popup from the review prompt, the ManabiID suggestion, the notice dialog
 * and the tips; the first two may chain into the notice dialog. It also rebuilds the goal
 * reminders. A ViewPager backed by the inner CalendarPageAdapter shows month grids around the
 * current month. Overlay dialogs are inflated into the container view, and most button handlers
 * check the shared canOperation and isDisplayedNotificationDialog flags before acting.
 */
package jp.co.nordatro.targetnotomo.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.daily.DailyChallengeQuestionActivity;
import jp.co.nordatro.targetnotomo.activity.passage.PassageQuizTopActivity;
import jp.co.nordatro.targetnotomo.activity.purchase.PurchaseActivity;
import jp.co.nordatro.targetnotomo.activity.setting.ManabiIDCooperateActivity;
import jp.co.nordatro.targetnotomo.activity.training.WeakWordBookActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialDailyChallengeActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.PassageQuizStatus;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.TimeCode;
import jp.co.nordatro.targetnotomo.firestore.FirestoreHelper;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarMemo;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarRecord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordPassageStatus;
import jp.co.nordatro.targetnotomo.logic.CooperationLogic;
import jp.co.nordatro.targetnotomo.logic.LocalPushLogic;
import jp.co.nordatro.targetnotomo.logic.SubscriptionLogic;
import jp.co.nordatro.targetnotomo.logic.TagetomoTipsLogic;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.BooleanUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.EnableUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ToggleUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.WebViewUtil;

public class HomeActivity extends AbstractCustomActivity {

    /**
     * The icons of today's cell are captured by CalendarPageAdapter when it lays out the page that
     * holds today. They stay null until then, and refreshTodayCalendarContents does nothing while
     * any of them is null. onDestroy clears them again.
     */
    private ImageView todayDailyChallenged;
    private ImageView todayHeadphone;
    private ImageView todayTrophy;
    private ImageView todayGoal;
    /**
     * Holds the time at which updateCalendar last rebuilt the pager. refreshTodayCalendarContents
     * uses it as the date when it repaints today's cell.
     */
    private Date today;
    /**
     * Holds the time of the last completed login. The minute timer compares its yyyymmdd string
     * with the current time to detect a change of day. While it is null, for example before the
     * first login finishes, that check is skipped.
     */
    private Date lastLoginedDate;

    // ログインからの起動なのかどうかを判別するためのキー
    public static final String INTENT_KEY_LOGIN_CALLED = "loginCalled";
    /**
     * These are boolean extras that onCreate reads once; each true flag opens the matching screen
     * right after the home screen is set up. The book-select key is also passed on to
     * BookSelectActivity.
     */
    public static final String INTENT_KEY_MOVE_TO_PASSNAVI = "moveToPassnavi";
    public static final String INTENT_KEY_MOVE_TO_UPGRADE = "moveToUpgrade";
    public static final String INTENT_KEY_MOVE_TO_BOOK_SELECT = "moveToBookSelect";

    /**
     * These hold copies of the intent extras. loginCalled is cleared after the first online login
     * so that the notice dialog is forced only once. moveToUpgrade and moveToBookSelect are reset
     * after use, and moveToBookSelect can also be set by onCreate when no book has ever been
     * chosen.
     */
    private boolean loginCalled;
    private boolean moveToPassnavi;
    private boolean moveToUpgrade;
    private boolean moveToBookSelect;

    /**
     * These request codes let onActivityResult tell apart the results of the Studyplus
     * authorization, the daily challenge and book selection.
     */
    private int REQUEST_CODE_STUDYPLUS = 1001;
    private int REQUEST_CODE_DAILY_CHALLENGE = 1002;
    private int REQUEST_CODE_BOOK_SELECT = 1003;

    /**
     * A handler and a runnable form the self-rescheduling minute timer. The runnable stops itself
     * once isDestroyed is true, and onDestroy also removes any tick still queued.
     */
    private Handler dateControllIntervalHandler;
    private Runnable dateControllIntervalThread;
    private boolean isDestroyed;

    /**
     * This flag is true while the notice, tips or goal-setting overlay is shown. Button handlers
     * return early while it is set, and displayTagetomoTips refuses to open a second overlay on
     * top.
     */
    private boolean isDisplayedNotificationDialog;

    /**
     * Request code passed with the notification-permission request in checkNotificationPermission.
     */
    private int REQUEST_CODE_PERMISSION = 9999;

    /**
     * The order of steps matters here. The intent flags are read before any branch uses them. The
     * timer is posted before login so it also runs offline. The offline calendar is set up before
     * the login-or-initialize branch, so a launch from the login screen while offline draws the
     * calendar and then still enters refreshCalendar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 再起動のロジックが走った場合、これ以降の処理は行わずここで処理を終了する
        if (isReboot)
            return;

        long start = System.currentTimeMillis();
        // The layout must be set before any findViewById below, because every view lookup in this
        // class goes through it.
        setContentView(R.layout.activity_home);

        // インテントの「ログインからの起動なのか？」を取得
        loginCalled = getIntent().getBooleanExtra(INTENT_KEY_LOGIN_CALLED, false);
        // Each missing extra defaults to false, so a plain launch triggers none of the redirects
        // further down.
        moveToPassnavi = getIntent().getBooleanExtra(INTENT_KEY_MOVE_TO_PASSNAVI, false);
        moveToUpgrade = getIntent().getBooleanExtra(INTENT_KEY_MOVE_TO_UPGRADE, false);
        moveToBookSelect = getIntent().getBooleanExtra(INTENT_KEY_MOVE_TO_BOOK_SELECT, false);

        // 「このアプリの使い方」閉じるボタン
        Button closeButtonOfTutorial = findViewById(R.id.button_home_tutorial_close);
        // Hides the tutorial overlay that the out-of-range daily challenge button opens. INVISIBLE
        // keeps the overlay in the layout, so reopening it only needs a new page loaded into its
        // WebView.
        closeButtonOfTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.layout_home_tutorial).setVisibility(View.INVISIBLE);
            }
        });

        // 「i」ボタン
        Button infoButton = findViewById(R.id.button_home_information);
        // The info button reopens the notice dialog. displayNoticeView first fetches settings from
        // the server and blocks all input until the dialog is closed.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // NG判定は可能なようにする
                if (!canOperation)
                    return;

                // 通知系ダイアログが表示されていたときは何もしない
                if (isDisplayedNotificationDialog)
                    return;

                // ダイアログ表示
                displayNoticeView();
            }
        });

        // 日跨ぎを考慮して1分に一度デイリーチャレンジの状態を確認する
        dateControllIntervalHandler = new Handler();
        // After the first run the runnable reposts itself every 60,000 ms (1000 * 60). Each run
        // calls refreshDailyChallengeStatus, which also starts a new login when the day differs
        // from lastLoginedDate.
        dateControllIntervalThread = new Runnable() {
            @Override
            public void run() {
                if (isDestroyed)
                    return;

                refreshDailyChallengeStatus();
                dateControllIntervalHandler.postDelayed(dateControllIntervalThread, 1000 * 60); //1分ごと
            }
        };
        // The first tick comes after 1,000 ms, so the button leaves its loading state soon after
        // creation without waiting a full minute.
        dateControllIntervalHandler.postDelayed(dateControllIntervalThread, 1000);
        // The flag is reset after posting. This is safe because the first tick only runs a second
        // later on the same thread.
        isDestroyed = false;

        // オフラインの場合は初期化
        if (loginCalled && app.isOffline) {
            // 初期化
            initializeOfflineCalendar();

            // オフラインテキスト表示
            displayNoticeView();
        }

        // ログインからの起動、またはログインが必要な場合はログイン処理を行い、それ以外はカレンダーを初期化する
        if (loginCalled || app.isNeedLogin) {
            // ログイン処理
            refreshCalendar();
        } else {
            // カレンダーの初期化処理
            initializeCalendar();
        }

        // study plus
        // 未連携の場合はボタンは非表示
        Button sbutton = findViewById(R.id.button_home_studyplus);
        // The Studyplus button gets a listener only when the account is linked; otherwise it stays
        // hidden and without a handler.
        if (!app.isCooperationStudyplus) {
            sbutton.setVisibility(View.INVISIBLE);
        } else {

            sbutton.setVisibility(View.VISIBLE);
            sbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // NG判定は可能なようにする
                    if (!canOperation)
                        return;

                    // 通知系ダイアログが表示されていたときは何もしない
                    if (isDisplayedNotificationDialog)
                        return;

                    // doStudyPlusPostProcess comes from the base class, and hasAuthenticated opens
                    // the posting overlay. REQUEST_CODE_STUDYPLUS is the code that
                    // onActivityResult matches to handle an authorization result, which on success
                    // opens the same overlay.
                    doStudyPlusPostProcess(new StudyPlusPostProcessCallback() {
                        @Override
                        public void hasAuthenticated() {
                            showStudyplusView();
                        }
                    }, REQUEST_CODE_STUDYPLUS, false);
                }
            });
        }

        // twitter
        // 未連携の場合はボタンは非表示
        Button tbutton = findViewById(R.id.button_home_twitter);
        // The Twitter button follows the same rule as the Studyplus one: it is visible and has a
        // handler only when linked.
        if (app.isCooperationTwitter) {
            tbutton.setVisibility(View.VISIBLE);
            tbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // NG判定は可能なようにする
                    if (!canOperation)
                        return;

                    // 通知系ダイアログが表示されていたときは何もしない
                    if (isDisplayedNotificationDialog)
                        return;

                    // twitter
                    showTwitterView();
                }
            });
        } else {
            tbutton.setVisibility(View.INVISIBLE);
        }

        // 「ご意見箱」ボタン
        Button usrmsgButton = findViewById(R.id.button_home_opinion_box);
        // Opens the opinion box as an ordinary activity with no result expected; the usual
        // operation and dialog guards apply.
        usrmsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // NG判定は可能なようにする
                if (!canOperation)
                    return;

                // 通知系ダイアログが表示されていたときは何もしない
                if (isDisplayedNotificationDialog)
                    return;

                // タブ遷移
                Intent intent = new Intent(HomeActivity.this, OpinionBoxActivity.class);
                startActivity(intent);
            }
        });

        // The icon shows the change image of the active book. Tapping it opens book selection for
        // a result, and onActivityResult then rebuilds the calendar. Unlike the other buttons,
        // this handler checks neither canOperation nor the dialog flag.
        ImageView bookChangeImage = findViewById(R.id.imageView_home_book_change);
        bookChangeImage.setImageResource(app.activeBook.getChangeImageId());
        bookChangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, BookSelectActivity.class);
                startActivityForResult(intent, REQUEST_CODE_BOOK_SELECT);
            }
        });

        // フッターメニューの設定
        ActivityMenuUtil.setting(this);

        // アプリケーションインスタンス取得
        CustomApplication ap = app;

        // パスナビへの遷移指定がある場合
        if (moveToPassnavi) {
            // Passnavi is started on top of the home screen, so going back returns here.
            Intent intent = new Intent(HomeActivity.this, PassnaviNewsActivity.class);
            startActivity(intent);
        }

        if (moveToUpgrade) {
            // showPurchaseActivity is a base-class helper. The flag is cleared right after so that
            // nothing later in this instance acts on it again.
            Intent intent = new Intent(HomeActivity.this, PurchaseActivity.class);
            showPurchaseActivity(intent, 0);
            moveToUpgrade = false;
        }

        // 以下のフラグがすべて落ちていればブック選択へ遷移
        if (!app.isSelected1900Old &&
                !app.isSelected1900 &&
                !app.isSelected1400 &&
                !app.isSelected1200 &&
                !app.isSelected1000 &&
                !app.isSelectedTOEIC &&
                !app.isSelected1900r &&
                !app.isSelected1400r &&
                !app.isSelected1200r &&
                !app.isSelected1000r) {

            // Book selection is forced only when none of the local book flags is set and either no
            // user status is loaded or that status has no last-login time for any book. A user
            // with a recorded login for any book goes straight to home, even when every local flag
            // is clear.
            if (app.currentUserStatus != null) {
                if (app.currentUserStatus.tg1900_old_last_logined_at == null &&
                        app.currentUserStatus.tg1900_last_logined_at == null &&
                        app.currentUserStatus.tg1400_last_logined_at == null &&
                        app.currentUserStatus.tg1200_last_logined_at == null &&
                        app.currentUserStatus.tg1100_last_logined_at == null &&
                        app.currentUserStatus.tg1000_last_logined_at == null &&
                        app.currentUserStatus.tg1900r_last_logined_at == null &&
                        app.currentUserStatus.tg1400r_last_logined_at == null &&
                        app.currentUserStatus.tg1200r_last_logined_at == null &&
                        app.currentUserStatus.tg1000r_last_logined_at == null){

                    moveToBookSelect = true;
                }
            } else {
                moveToBookSelect = true;
            }
        }

        // ブック選択遷移
        if (moveToBookSelect) {
            // The same key is forwarded as an extra to BookSelectActivity. Its result comes back
            // under REQUEST_CODE_BOOK_SELECT, which makes onActivityResult call updateGoalSetting.
            Intent intent = new Intent(HomeActivity.this, BookSelectActivity.class);
            intent.putExtra(INTENT_KEY_MOVE_TO_BOOK_SELECT, true);
            startActivityForResult(intent, REQUEST_CODE_BOOK_SELECT);
            moveToBookSelect = false;
        }

        // Every callback is empty, so nothing on this screen reacts to purchase lookups. Any
        // effect comes only from constructing SubscriptionLogic with the trailing true argument.
        new SubscriptionLogic(HomeActivity.this, new SubscriptionLogic.Callback() {

            @Override
            public void foundPurchaseList(List<Purchase> purchaseList) {

            }

            @Override
            public void foundSku(List<ProductDetails> skuDetailsList) {

            }

            @Override
            public void onPurchaseComplete(Purchase purchase) {
            }

            @Override
            public void onPurchasePending(Purchase purchase) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onSkuError() {
            }
        }, true);

        // Runs last, so the permission prompt is requested after the layout, the login and any
        // redirects have started.
        checkNotificationPermission();
    }

    /**
     * The permission is requested only when it is not granted and the system reports that no
     * rationale should be shown. When a rationale is due, the method does nothing and shows no
     * explanation of its own.
     */
    private void checkNotificationPermission() {

        // A granted result means no request is needed; both values are computed up front and
        // combined in the test below.
        int permission =  ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
        boolean rationale =  shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);

        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // permanent denial, so in both cases the request is sent and the system decides whether to
        // show anything.
        if(permission == PackageManager.PERMISSION_GRANTED || rationale) {
            // すでに許可されているか、無視する場合はなにもしない
        } else {
            // 許可されてない場合は許可ダイアログを表示する
            requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * デイリーチャレンジのステータス（活動範囲か範囲外かのチェック表示等）
     */
    private void refreshDailyChallengeStatus() {

        // When offline, the method skips both the date check and the record lookup, and the button
        // shows the offline text in its disabled look.
        if (!app.isOffline) {
            // now is the single time base for the date check and the window check below. The same
            // DateUtil.getNowTime(app) source is used throughout this class.
            Date now = DateUtil.getNowTime(app);
            // 日跨ぎが発生した場合のログイン処理をここで発動するような仕掛け
            if (lastLoginedDate != null &&
                    !DateUtil.toString_YYYYMMDD(lastLoginedDate, app)
                            .equals(DateUtil.toString_YYYYMMDD(now, app))) {
                // The dates are compared as yyyymmdd strings, so passing midnight makes the
                // strings differ and refreshCalendar logs in again. After that login, logined
                // moves lastLoginedDate to the new day, and refreshCalendar calls this method
                // again. Meanwhile the rest of this call still runs.
                Log.d("tagetomo", "HomeActivity refreshDailyChallengeStatus login execute: lastLoginedDate:" + DateUtil.toString_YYYYMMDD(lastLoginedDate, app) + ", " + DateUtil.toString_YYYYMMDD(now, app));
                // 再ログイン処理
                refreshCalendar();
            }

            // Firestore helper used to read today's record for the current user.
            final FirestoreHelper fh = app.firestoreHelper;
            // Date.getHours gives the hour, 0 to 23, in the device's local zone. The morning and
            // night windows are tested against that hour.
            int startHour = now.getHours();

            // The button becomes active only inside the morning or night window and only while
            // that window's quota is not used up. Every other case falls through to the
            // out-of-range display.
            if (TimeCode.MORNING.isBetween(startHour, app) ||
                    TimeCode.NIGHT.isBetween(startHour, app)) {

                // data is null when there is no record for today; every expression below then
                // treats it as zero challenges done.
                UserCalendarRecord.UserCalendarRecordData data = fh.getTodayUserCalendarRecord(getUserId_2(), now, app);
                if (TimeCode.MORNING.isBetween(startHour, app)) {
                    // For example, if MORNING.getCount returns 3 and dailyT1 is 1, the button
                    // offers attempt 2 with 2 remaining. Once dailyT1 reaches 3, the test fails
                    // and the method falls through to the out-of-range text for this hour.
                    if ((data == null ? 0 : data.dailyT1) < TimeCode.MORNING.getCount(app)) {
                        setupInRangeDailyChallenge(R.string.home_daily_morning, TimeCode.MORNING, data == null ? 1 : data.dailyT1 + 1, TimeCode.MORNING.getCount(app) - (data == null ? 0 : data.dailyT1));
                        return;
                    }
                } else {
                    // The night window works the same way, counting dailyT2 against
                    // NIGHT.getCount.
                    if ((data == null ? 0 : data.dailyT2) < TimeCode.NIGHT.getCount(app)) {
                        setupInRangeDailyChallenge(R.string.home_daily_night, TimeCode.NIGHT, data == null ? 1 : data.dailyT2 + 1, TimeCode.NIGHT.getCount(app) - (data == null ? 0 : data.dailyT2));
                        return;
                    }
                }
            }

            // TimeCode.getOutOfRangeText supplies the caption for the current hour, both outside
            // the windows and after a window's quota is used.
            setupOutOfRangeDailyChallenge(TimeCode.getOutOfRangeText(startHour, app));

        } else {
            // Offline, the disabled button shows the offline string instead of a time-based
            // caption.
            setupOutOfRangeDailyChallenge(app.getString(R.string.offline));
        }
    }

    /**
     * デイリーチャレンジの初期化処理
     */
    private void initializeDailyChallenge() {
        // The button shows the loading text in its disabled look until refreshDailyChallengeStatus
        // replaces it. onResume calls this first for that reason.
        setupOutOfRangeDailyChallenge(getString(R.string.loading_jp));
    }

    /**
     * 活動時間外の場合のデイリーチャレンジ表示
     *
     * @param data 残り表示欄に表示する文言
     */
    private void setupOutOfRangeDailyChallenge(String data) {
        // The button is greyed with the disabled colour and background. Its tap action is replaced
        // so that it opens the tutorial overlay instead of a challenge.
        ViewColorUtil.tintForeColor(findViewById(R.id.layout_button_home_challenge), getResources().getColor(R.color.appButtonDisabledColor));
        ((TextView) findViewById(R.id.textView_home_challenge_caption)).setText(getString(R.string.daily_challenge));
        ((TextView) findViewById(R.id.textView_home_challenge_remaining)).setText(data);
        Button b = findViewById(R.id.button_home_challenge);
        b.setBackgroundResource(R.drawable.input_button_disabled);
        // Each call sets a new listener that replaces the old one, so moving between the in-range
        // and out-of-range states swaps what a tap does.
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // NG判定は可能なようにする
                if (!canOperation)
                    return;

                // 通知系ダイアログが表示されていたときは何もしない
                if (isDisplayedNotificationDialog)
                    return;

                // activeBook.isRContents() chooses between the two tutorial URLs. The overlay is
                // made visible only after its WebView has been set up.
                if (app.activeBook.isRContents()) {
                    WebView webview = findViewById(R.id.webView_home_tutorial);
                    WebViewUtil.setup(webview, HomeActivity.this, getString(R.string.home_tutorial_r_url));
                } else {
                    WebView webview = findViewById(R.id.webView_home_tutorial);
                    WebViewUtil.setup(webview, HomeActivity.this, getString(R.string.home_tutorial_url));
                }
                findViewById(R.id.layout_home_tutorial).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 活動時間内の場合のデイリーチャレンジ表示
     *
     * @param label
     * @param timeCode
     * @param timeCount
     * @param remainingCount
     */
    private void setupInRangeDailyChallenge(int label, final TimeCode timeCode, final int timeCount, int remainingCount) {
        // The in-range look uses the book's sub colour and a white background. The remaining count
        // is formatted into home_daily_remaining.
        ViewColorUtil.tintForeColor(findViewById(R.id.layout_button_home_challenge), getResources().getColor(app.activeBook.getColorCodeSubId()));
        ((TextView) findViewById(R.id.textView_home_challenge_caption)).setText(getString(label));
        ((TextView) findViewById(R.id.textView_home_challenge_remaining)).setText(getString(R.string.home_daily_remaining, remainingCount));
        Button b = findViewById(R.id.button_home_challenge);
        // The background drawable and the listener are both replaced on every call, so this method
        // fully undoes setupOutOfRangeDailyChallenge.
        b.setBackgroundResource(R.drawable.input_button_white);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // NG判定は可能なようにする
                if (!canOperation)
                    return;

                // 通知系ダイアログが表示されていたときは何もしない
                if (isDisplayedNotificationDialog)
                    return;

                // Users who have not done the daily challenge tutorial (isTutorialDailyChallenged
                // false) get the tutorial activity; everyone else gets the question screen.
                Class c = app.isTutorialDailyChallenged ? DailyChallengeQuestionActivity.class : TutorialDailyChallengeActivity.class;
                Intent intent = new Intent(HomeActivity.this, c);
                // timeCode and timeCount are captured when the button is set up. timeCount is the
                // 1-based number of the attempt in this window, for example 2 after one completed
                // morning challenge.
                intent.putExtra("timeCode", timeCode);
                intent.putExtra("timeCount", timeCount);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target
                // activity forward instead of stacking a new one. The result returns under
                // REQUEST_CODE_DAILY_CHALLENGE, which may then show the tips.
                startActivityForResult(intent, REQUEST_CODE_DAILY_CHALLENGE);
            }
        });
    }

    /**
     * Sets the dialog flag and blocks input before the request goes out, so taps during the
     * network wait are ignored. The request URL is app.URL_WEB plus a TOEIC-specific path when the
     * active book's value equals Book._TOEIC's.
     */
    private void displayNoticeView() {

        this.isDisplayedNotificationDialog = true;

        // ダイアログ表示中は操作されないようにする
        canOperation = false;

        ApiClient apiClient = new ApiClient();
        // Both the complete and the offline callbacks open the dialog, so it appears whatever the
        // network outcome.
        doApiGet(apiClient, new ApiSendCallback() {

            @Override
            public void complete(ApiClient apiClient, String result, boolean isFailure) {
                // isFailure is not checked; the dialog opens with whatever getApiSettingResponse
                // holds after the call.
                showNoticeView(apiClient.getApiSettingResponse());
            }

            @Override
            public void offline(ApiClient apiClient) {
                showNoticeView(apiClient.getApiSettingResponse());
            }
        }, null, true, app.URL_WEB + (app.activeBook.getValue().equals(Book._TOEIC.getValue()) ? getString(R.string.dialog_notice_view_for_toeic_default_url) : getString(R.string.dialog_notice_view_default_url)), true, true);
    }

    /**
     * Inflates the notice layout into the container and wires three mutually exclusive tabs.
     * response.default_tab chooses the first tab and its page, and the tabN_new values show or
     * hide the badges. Closing removes the view and restores both flags.
     */
    private void showNoticeView(final ServerInterface.ApiSettingResponse response) {

        canOperation = false;

        // ダイアログ制御のための親ビュー取得
        final ViewGroup parent = findViewById(R.id.container);

        // ダイアログレイアウトを作成
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // When inflate is given a root, it attaches the layout to that root and returns the root.
        // That is why the dialog's views are then looked up through dialogView.
        View dialogView = layoutInflater.inflate(R.layout.dialog_notice_view, parent);

        // お知らせビューの取得
        final View noticeView = dialogView.findViewById(R.id.layout_dialog_notice_view);

        ImageView tab1New = noticeView.findViewById(R.id.imageView_dialog_notice_view_tab1_new);
        ImageView tab2New = noticeView.findViewById(R.id.imageView_dialog_notice_view_tab2_new);
        ImageView tab3New = noticeView.findViewById(R.id.imageView_dialog_notice_view_tab3_new);

        final ToggleButton tab1 = noticeView.findViewById(R.id.toggle_dialog_notice_view_tab1);
        final ToggleButton tab2 = noticeView.findViewById(R.id.toggle_dialog_notice_view_tab2);
        final ToggleButton tab3 = noticeView.findViewById(R.id.toggle_dialog_notice_view_tab3);

        // Only the third tab's label depends on the book. All three tab URLs are chosen per book
        // inside the listeners.
        if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
            ToggleUtil.setToggleText(tab3, getString(R.string.dialog_notice_view_tab_for_toeic_info));
        } else {
            ToggleUtil.setToggleText(tab3, getString(R.string.dialog_notice_view_tab_info));
        }

        final ImageView line = noticeView.findViewById(R.id.imageView_dialog_notice_view_tabline);
        final ImageView line2 = noticeView.findViewById(R.id.imageView_dialog_notice_view_tabline2);

        final WebView webview = noticeView.findViewById(R.id.webView_dialog_notice_view);
        // The WebView is first set up with dialog_notice_view_default_url. The default_tab switch
        // below then loads the page of the selected tab.
        WebViewUtil.setup(webview, this, getString(R.string.dialog_notice_view_default_url));

        final Button closeButton = noticeView.findViewById(R.id.button_dialog_notice_view_close);
        ViewColorUtil.tintForeColorForImageView(noticeView.findViewById(R.id.imageView_dialog_notice_view_close), app);
        // Closing removes the notice view from the container and clears both blocking flags, which
        // re-enables the home buttons.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeView.setVisibility(View.INVISIBLE);
                parent.removeView(noticeView);
                isDisplayedNotificationDialog = false;
                canOperation = true;
            }
        });

        // Each tab listener passes its own toggle first and the other two second and third,
        // together with its page URL and underline drawable. TOEIC books use separate URLs.
        View.OnClickListener tab1Coric = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
                    onChangeDialogToggle(tab1, tab2, tab3, line, line2, webview, R.string.dialog_notice_view_for_toeic_tab_notice_url, R.drawable.dialog_notice_tab1_line);
                } else {
                    onChangeDialogToggle(tab1, tab2, tab3, line, line2, webview, R.string.dialog_notice_view_tab_notice_url, R.drawable.dialog_notice_tab1_line);
                }
            }
        };
        tab1.setOnClickListener(tab1Coric);

        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
                    onChangeDialogToggle(tab2, tab1, tab3, line, line2, webview, R.string.dialog_notice_view_for_toeic_tab_update_url, R.drawable.dialog_notice_tab2_line);
                } else {
                    onChangeDialogToggle(tab2, tab1, tab3, line, line2, webview, R.string.dialog_notice_view_tab_update_url, R.drawable.dialog_notice_tab2_line);
                }
            }
        });

        View.OnClickListener tab3Corc = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
                    onChangeDialogToggle(tab3, tab1, tab2, line, line2, webview, R.string.dialog_notice_view_for_toeic_tab_info_url, R.drawable.dialog_notice_tab3_line);
                } else {
                    onChangeDialogToggle(tab3, tab1, tab2, line, line2, webview, R.string.dialog_notice_view_tab_info_url, R.drawable.dialog_notice_tab3_line);
                }
            }
        };
        tab3.setOnClickListener(tab3Corc);

        // All three tabs are unchecked first, so after the switch exactly one is checked when
        // default_tab is 1, 2 or 3. Any other value leaves all three unchecked, with the WebView
        // on the default URL.
        tab1.setChecked(false);
        tab2.setChecked(false);
        tab3.setChecked(false);

        // default_tab comes from the settings response fetched in displayNoticeView, or whatever
        // the client holds when offline.
        switch (response.default_tab) {
            case 1:
                // The tab is checked before onChangeDialogToggle runs, because that method loads a
                // page only when its first toggle is checked. Otherwise it would just re-check the
                // tab and load nothing.
                tab1.setChecked(true);

                if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
                    onChangeDialogToggle(tab1, tab2, tab3, line, line2, webview, R.string.dialog_notice_view_for_toeic_tab_notice_url, R.drawable.dialog_notice_tab1_line);
                } else {
                    onChangeDialogToggle(tab1, tab2, tab3, line, line2, webview, R.string.dialog_notice_view_tab_notice_url, R.drawable.dialog_notice_tab1_line);
                }
                break;

            case 2:
                tab2.setChecked(true);

                if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
                    onChangeDialogToggle(tab2, tab1, tab3, line, line2, webview, R.string.dialog_notice_view_for_toeic_tab_update_url, R.drawable.dialog_notice_tab2_line);
                } else {
                    onChangeDialogToggle(tab2, tab1, tab3, line, line2, webview, R.string.dialog_notice_view_tab_update_url, R.drawable.dialog_notice_tab2_line);
                }
                break;

            case 3:
                tab3.setChecked(true);

                if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
                    onChangeDialogToggle(tab3, tab1, tab2, line, line2, webview, R.string.dialog_notice_view_for_toeic_tab_info_url, R.drawable.dialog_notice_tab3_line);
                } else {
                    onChangeDialogToggle(tab3, tab1, tab2, line, line2, webview, R.string.dialog_notice_view_tab_info_url, R.drawable.dialog_notice_tab3_line);
                }
                break;
        }

        // A value of 0 hides a tab's badge, and any other value shows it.
        if (response.tab1_new == 0) tab1New.setVisibility(View.INVISIBLE);
        else tab1New.setVisibility(View.VISIBLE);
        if (response.tab2_new == 0) tab2New.setVisibility(View.INVISIBLE);
        else tab2New.setVisibility(View.VISIBLE);
        if (response.tab3_new == 0) tab3New.setVisibility(View.INVISIBLE);
        else tab3New.setVisibility(View.VISIBLE);
    }

    /**
     * お知らせダイアログのタブ切り替え処理
     */
    private void onChangeDialogToggle(final ToggleButton tab1, final ToggleButton tab2, final ToggleButton tab3, final ImageView line1, final ImageView line2, WebView webview, int url, int line) {
        // Click listeners run after the ToggleButton has flipped. If the tapped tab is now
        // checked, the other two are unchecked, both underline images are set and the page is
        // loaded. Tapping the tab that was already selected unchecks it, so the else branch checks
        // it again without reloading. One tab thus always stays selected.
        if (tab1.isChecked()) {
            tab2.setChecked(false);
            tab3.setChecked(false);
            line1.setImageResource(line);
            line2.setImageResource(line);

            // Offline, the WebView is hidden and the static notice text is shown. The text view is
            // found from the activity because the dialog sits inside the container.
            if (app.isOffline) {
                webview.setVisibility(View.GONE);
                findViewById(R.id.textView_dialog_notice_view).setVisibility(View.VISIBLE);
            } else {
                webview.setVisibility(View.VISIBLE);
                // The page URL is app.URL_WEB followed by the tab's string resource.
                webview.loadUrl(app.URL_WEB + getString(url));
                findViewById(R.id.textView_dialog_notice_view).setVisibility(View.GONE);
            }
        } else {
            // Restores the checked state that the click just removed, so a second tap on the
            // active tab leaves the dialog unchanged.
            tab1.setChecked(true);
        }
    }

    /**
     * The dialog-flag guard keeps tips from stacking on another overlay. While the tips are shown,
     * every view in the container is disabled through EnableUtil, and canOperation is cleared.
     */
    private void displayTagetomoTips() {
        if (this.isDisplayedNotificationDialog)
            return;
        this.isDisplayedNotificationDialog = true;

        canOperation = false;

        // The container is disabled before the tips layout is inflated into it. That layout does
        // not exist during this pass, so it stays usable.
        EnableUtil.setEnable((ViewGroup) findViewById(R.id.container), false);

        // ダイアログ制御のための親ビュー取得
        final ViewGroup parent = findViewById(R.id.container);

        // ダイアログレイアウトを作成
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Attaching to the container puts the tips above the home content. The close handler
        // removes exactly this view again.
        View dialogView = layoutInflater.inflate(R.layout.dialog_tagetomo_tips, parent);

        // Tipsビューの取得
        final View tipsView = dialogView.findViewById(R.id.layout_dialog_tagetomo_tips);

        final WebView webview = tipsView.findViewById(R.id.webView_dialog_tagetomo_tips);

        if (app.activeBook.isRContents()) {
            // The page URL carries the training and listening purchase states of the active book
            // as BooleanUtil.toInt values in the training and mylistening query parameters.
            WebViewUtil.setup(webview, this, getString(R.string.dialog_tagetomo_tips_r_url) + "?training=" + BooleanUtil.toInt(app.isPurchasedTraining(app.activeBook)) +
                    "&mylistening=" + BooleanUtil.toInt(app.isPurchasedListening(app.activeBook)));
        } else {
            WebViewUtil.setup(webview, this, getString(R.string.dialog_tagetomo_tips_url) + "?training=" + BooleanUtil.toInt(app.isPurchasedTraining(app.activeBook)) +
                    "&mylistening=" + BooleanUtil.toInt(app.isPurchasedListening(app.activeBook)));
        }

        final Button closeButton = tipsView.findViewById(R.id.button_dialog_tagetomo_tips_close);
        ViewColorUtil.tintBackColor(closeButton, app);
        ViewColorUtil.tintTextSub(closeButton, app);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // This is the "do not show in future" checkbox, read when the dialog closes.
                CheckBox checkBox =
                        (CheckBox) tipsView.findViewById(R.id.checkBox_dialog_tagetomo_tips_not_disp_future);

                // afterTipsDisplay receives the inverse of the checkbox, so a ticked box passes
                // false.
                TagetomoTipsLogic.afterTipsDisplay(app, !checkBox.isChecked());

                tipsView.setVisibility(View.INVISIBLE);
                parent.removeView(tipsView);
                isDisplayedNotificationDialog = false;
                canOperation = true;

                // Re-enables the container that was disabled when the dialog opened; the tips view
                // was already removed just above.
                EnableUtil.setEnable((ViewGroup) findViewById(R.id.container), true);
            }
        });
    }

    /**
     * カレンダーの更新処理
     */
    private void refreshCalendar() {
        // ログインの必要がない状態にする
        app.isNeedLogin = false;

        // isNeedLogin is cleared before the login starts, so an onResume during the pending login
        // does not start a second one. Both the online and offline callbacks run
        // refreshDailyChallengeStatus afterwards, so the button reflects the newly loaded records.
        login(new LoginCallBack() {
            @Override
            public void logined(int loginCount, String manabiToken) {
                // Delegates to the activity's logined, which records the login time, rebuilds the
                // calendar and chooses the follow-up dialogs.
                HomeActivity.this.logined(loginCount, manabiToken);

                // 初期化処理
                refreshDailyChallengeStatus();
            }

            // Offline login falls back to the offline calendar, which replaces the server time
            // with the device clock before drawing.
            @Override
            public void offline() {
                // 初期化
                HomeActivity.this.initializeOfflineCalendar();

                // 初期化処理
                refreshDailyChallengeStatus();
            }
        }, true);
    }

    /**
     * ログイン後の処理
     *
     * @param loginCount
     * @param manabiToken
     */
    private void logined(int loginCount, String manabiToken) {
        // ログイン済みフラグ発動
        lastLoginedDate = DateUtil.getNowTime(app);

        // フッターメニューの設定
        ActivityMenuUtil.setting(this);

        // 初期化
        initializeCalendar();


        // ログイン回数が違う場合は、ノーティスビューを表示
        boolean isLoginCountChanged = loginCount != app.currentUserStatus.login_count;

        // loginCalledフラグが発動の場合は、ノーティスビューを表示
        if (loginCalled && !app.isOffline) {
            // Only the first online login after a launch from the login screen forces the notice
            // dialog. Clearing the flag means later logins, such as a change of day, do not force
            // it.
            loginCalled = false;
            isLoginCountChanged = true;
        }

        // These branches form a priority chain: the review prompt, then the ManabiID suggestion
        // (only without a ManabiID), then the notice, then the tips. A threshold of 0 disables its
        // prompt. For example, nextReviewLoginCount 10 with login_count 12 shows the review, and
        // the notice follows only if isLoginCountChanged is true.
        if (app.nextReviewLoginCount != 0 && app.currentUserStatus.login_count >= app.nextReviewLoginCount) {
            // 回数が達していたらレビュー表示
            showInductionReviewDialog(isLoginCountChanged);
        } else if (app.manabiId == null && app.nextManabiIdLoginCount != 0 && app.currentUserStatus.login_count >= app.nextManabiIdLoginCount) {
            // まなびID連携が未設定なときにログイン回数が達していたら
            // まなびID連携を促す
            showSuggestManabiIdDialog(isLoginCountChanged);
        } else if (isLoginCountChanged) {
            // ノーティスビューの表示
            displayNoticeView();
        } else {
            if (TagetomoTipsLogic.isTipsDisplay(app)) {
                // タゲとも!Tipsが表示可能なように
                displayTagetomoTips();
            }
        }

        // ローカルプッシュの登録
        // ログイン成功後に登録するようにする
        LocalPushLogic.allCancelLocalPushForGoal(HomeActivity.this, app);
        // Cancelling all goal pushes first means registering rebuilds the goal reminders from the
        // current memos. LocalPushLogic.logined then handles the local push messages read from
        // dbHelper.
        LocalPushLogic.allRegistLocalPushForGoal(HomeActivity.this, app, getUserId_2());
        // getUserId_2() is the user id used across this class for the push, calendar and passage
        // lookups.
        LocalPushLogic.logined(HomeActivity.this, dbHelper.getAllLocalPushMessages(), app, getUserId_2());

        //　画面表示直前に確認していることもあるので、ここで確認すれば良し
        //　2重コールの可能性あり
        refreshPassageQuiz();

        // まなびIDトークン期限切れの場合の確認
        if (app.manabiId != null && manabiToken == null) {
            // A ManabiID without a token after login leads to the revoked-token dialog. Its only
            // button drops the ManabiID and the sscId, saves, and restarts so that logging in
            // becomes mandatory.
            showOneButtonMessageDialog(getString(R.string.manabi_id_token_revoke_title),
                    getString(R.string.manabi_id_token_revoke_message),
                    getString(R.string.manabi_id_token_revoke_button),
                    new MessageDialogCallback() {
                        @Override
                        public void positive() {

                            // ログイン必須にする
                            app.manabiId = null;
                            // Both ids are cleared together before save, so the restart begins
                            // without either link.
                            app.sscId = null;
                            app.save();

                            // 設定クリア処理をせずに再起動
                            restart(true, true);
                        }

                        @Override
                        public void negative() {
                        }
                    });
        } else if (app.manabiId != null) {
            // まなびIDリソースアクセス実行
            requestManabiIdResourceAccess(true, new ManabiIdResourceAccessCallback() {
                @Override
                public void onFinish(String email, String token) {

                }

                @Override
                public void onError() {

                    // The dialog is posted through runOnUiThread, so it is shown on the main
                    // thread whichever thread onError is called on. Its button wipes stored data
                    // with app.clear before restarting, unlike the revoked-token path.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HomeActivity.this.showOneButtonMessageDialog(
                                    HomeActivity.this.getString(R.string.manabi_id_token_error_title),
                                    HomeActivity.this.getString(R.string.manabi_id_token_error_message),
                                    HomeActivity.this.getString(R.string.manabi_id_token_erorr_button),
                                    new MessageDialogCallback() {
                                        @Override
                                        public void positive() {
                                            // DB等消す
                                            HomeActivity.this.app.clear();

                                            // 再起動
                                            HomeActivity.this.restart(true, true);
                                        }

                                        @Override
                                        public void negative() {
                                        }
                                    });
                        }
                    });
                }
            });
        }
    }

    /**
     * オフライン時のカレンダーの初期化処理
     */
    private void initializeOfflineCalendar() {
        // サーバー日時を現在の時間で設定する。
        app.newestResponseHeader.now = Calendar.getInstance().getTime();

        // 期間はクリア
        app.centerTestDate = null;
        // Clearing both test-date fields together keeps any screen that reads them from showing a
        // stale date or message while offline.
        app.centerTestDateMessage = null;

        // 基本的にはオンラインのときの初期化処理を利用
        initializeCalendar();
    }

    /**
     * カレンダーの初期化処理
     */
    private void initializeCalendar() {

        // カレンダーの更新
        updateCalendar();

        // カレンダーページを真ん中にする。
        ViewPager viewPager = findViewById(R.id.viewpager_home);
        // updateCalendar keeps the page index that was shown before. Login and first setup then
        // move to index 36, the current month, so the user always lands on today's month.
        viewPager.setCurrentItem(CalendarPageAdapter.POSITION_IDX_CURRENT_MONTH);
    }

    private void updateCalendar() {

        TextView todayTalkTextView = findViewById(R.id.textView_home_talk);

        Log.d("tagetomo", "app.userCalendarMemo is :" + app.userCalendarMemo);
        // Memo keys from the current time onward, filtered by isTarget. The first entry is the
        // goal shown in the home talk text; an empty list shows the prompt to set a goal.
        List<String> list = app.userCalendarMemo.getSortedKeyFromDateAndIsTarget(DateUtil.getNowTime(app), app);
        // With no upcoming goal keys, the talk asks the user to set one instead of naming a goal.
        if (list.size() == 0) {
            todayTalkTextView.setText(getString(R.string.home_goal_setting_talk_empty));
        } else {
            UserCalendarMemo.UserCalendarMemoData r = app.userCalendarMemo.userCalendarMemoMap.get(list.get(0));
            // The memo keys are parsed with the NO_FORMAT variant, so the same key string works
            // both for the map lookup above and as a date here.
            Date target = DateUtil.toDate_YYYYMMDD_NO_FORMAT(list.get(0), app);
            // diffDay compares the goal's time with now. Only diffDay + 1 is displayed, so a
            // result of 4 shows 5.
            int diffDay = DateUtil.diffDay(target.getTime(), DateUtil.getNowTime(app).getTime());
            if (DateUtil.toString_YYYYMMDD(target, app).equals(DateUtil.toString_YYYYMMDD(DateUtil.getNowTime(app), app))) {
                todayTalkTextView.setText(getString(R.string.home_goal_setting_talk_target2, r.memo));
            } else {
                // A goal on today's yyyymmdd uses the target2 text with the memo only; any later
                // goal uses target1 with the memo and the day count.
                todayTalkTextView.setText(getString(R.string.home_goal_setting_talk_target1, r.memo, diffDay + 1));
            }
        }

        TextView year = findViewById(R.id.textView_home_year_month);
        // The header starts at the current month. The page-change listener below later replaces it
        // with the month of the page swiped to.
        year.setText(DateFormat.format(getString(R.string.home_format_year_month), DateUtil.getNowTime(app)));
        ViewColorUtil.tintText(year, app);

        // カレンダーページ
        ViewPager viewPager = findViewById(R.id.viewpager_home);

        // 現在選択されているカレンダーの月
        today = DateUtil.getNowTime(app);

        // 選択しているカレンダーのポジション
        int currentPositionIdx = viewPager.getCurrentItem();

        // 既存のカレンダーページアダプタを取得する。
        PagerAdapter targetAdapter = viewPager.getAdapter();

        // 既存のカレンダーページアダプタをクリアするため、viewPagerのリスナーを削除
        viewPager.setOnPageChangeListener(null);

        // 既存のカレンダーページのアダプタを削除
        viewPager.setAdapter(null);

        // Setting the old adapter's mapping to null makes its pending global-layout listeners
        // return early, so stale pages are never filled into their grids.
        if (targetAdapter != null && targetAdapter instanceof CalendarPageAdapter) {
            // 既存のアダプタが存在した場合は、マッピングを削除。
            ((CalendarPageAdapter) targetAdapter).destroy();
        }

        // カレンダーページアダプタを再作成する
        final CalendarPageAdapter adapter = new CalendarPageAdapter(DateUtil.getNowTime(app));

        // カレンダーページアダプタの再設定
        viewPager.setAdapter(adapter);

        // カレンダーページの変更リスナー
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Calendar calendar = Calendar.getInstance();
                // Month lists start with null slots for the days before the 1st, so the first
                // non-null date gives the page's month. Every month has at least 28 dates, so the
                // loop always finds one.
                List<Date> dateList = adapter.positionAndMonthMapping.get(position);
                for (Date date : dateList) {
                    if (date != null) {
                        calendar.setTime(date);
                        break;
                    }
                }
                // The header is reformatted with the same year-month pattern as at start-up.
                year.setText(DateFormat.format(getString(R.string.home_format_year_month), calendar.getTime()));
            }
        });

        // 既存のカレンダーを設定
        viewPager.setCurrentItem(currentPositionIdx);
    }

    @Override
    public void onResume() {
        // The button drops to the loading state first, then becomes accurate again through either
        // a login or a direct status refresh.
        super.onResume();

        // デイリーチャレンジの初期化処理
        initializeDailyChallenge();

        // When a login is needed, refreshCalendar redoes the login and the status. Otherwise only
        // the status and today's calendar cell are repainted, because the other cells are filled
        // when their page is laid out.
        if (app.isNeedLogin) {
            refreshCalendar();
        } else {

            // ログインしているのでデイリーチャレンジのステータスも取得
            refreshDailyChallengeStatus();

            // カレンダー情報も更新する。
            refreshTodayCalendarContents();
        }

        // tagetomoのトーク
        TextView talkTextView = findViewById(R.id.textView_tagetomo_home_text);
        // The talk lines are one string resource split on commas, and jukugo books use a different
        // list. A resource without a comma yields a single line.
        String[] talks = getString(app.activeBook.isJukugo() ? R.string.home_tagetomo_talk_jukugo : R.string.home_tagetomo_talk).split(",");

        // nextInt(talks.length) picks an index from 0 to length - 1, so a new line can appear on
        // each resume.
        talkTextView.setText(talks[new Random().nextInt(talks.length)]);

        // よわ語帳ボタン
        Button wordListButton = findViewById(R.id.button_home_word_list);
        // The listener is set again on every resume and replaces the previous one, with the same
        // guards as the header buttons.
        wordListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NG判定は可能なようにする
                if (!canOperation)
                    return;

                // 通知系ダイアログが表示されていたときは何もしない
                if (isDisplayedNotificationDialog)
                    return;

                Intent intent = new Intent(HomeActivity.this, WeakWordBookActivity.class);
                startActivity(intent);
            }
        });

        // 色変更
        refreshTintColor();

        //　画面表示直前に確認していることもあるので、ここで確認すれば良し
        refreshPassageQuiz();

        // Called on every resume, after the colours and the passage quiz have been refreshed.
        download1900OldSoundsV3_5();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * カレンダーの内容更新
     */
    public void refreshTodayCalendarContents() {
        // setupCalendarContents only ever makes icons visible and never hides them. Repainting
        // today's cell therefore adds newly earned icons and leaves the others as they were.
        if (todayDailyChallenged == null ||
                todayHeadphone == null ||
                todayTrophy == null ||
                todayGoal == null ||
                today == null)
            return;

        // カレンダーへの反映
        // 今日の日付分を書き換えるようにする
        setupCalendarContents(todayDailyChallenged, todayHeadphone, todayTrophy, todayGoal, today);
    }

    /**
     * カレンダーの内容を設定する。
     *
     * @param daily
     * @param headphone
     * @param trophy
     * @param calTarget
     * @param date
     */
    public void setupCalendarContents(ImageView daily, ImageView headphone, ImageView trophy, ImageView calTarget, Date date) {

        String dailykey1 = DateUtil.toString_YYYYMMDD(date, app);
        String dailykey2 = DateUtil.toString_YYYYMMDD_NO_FORMAT(date, app);

        UserCalendarRecord.UserCalendarRecordData record = null;
        // Records are looked up in two steps: first the user, book and date key from createKey,
        // then the entry for the day from createDataKey. If either is missing, record stays null
        // and no activity icon is shown.
        UserCalendarRecord userCalendarRecord =
                app.userCalendarRecord.get(
                        UserCalendarRecord.createKey(
                                getUserId_2(),
                                app.activeBook,
                                date,
                                app));

        // A missing record for the user, book and date simply leaves record null; it is not an
        // error.
        if(userCalendarRecord != null){
            record = userCalendarRecord.userCalendarRecordMap.get(
                    UserCalendarRecord.createDataKey(date, app));
        }

        // Without a record, only the goal marker below can still appear for this date.
        if (record != null) {
            // 「ヘッドフォン」
            if (record.listening > 0) {
                // A cell with any listening uses the paid headphone when listening is purchased
                // for the active book, and the plain one otherwise.
                headphone.setImageResource(
                        app.isPurchasedListening(app.activeBook)
                                ? R.drawable.calendar_icon_headphone_paid
                                : R.drawable.calendar_icon_headphone);
                headphone.setVisibility(View.VISIBLE);
            }

            // 「トロフィ」
            if (record.exerciseL1 + record.exerciseL2 + record.exerciseL3 > 0) {
                // The trophy league is chosen by precedence: L1 wins over L2, and L2 over L3. For
                // example, exerciseL1 0, exerciseL2 2 and exerciseL3 5 choose LEAGUE2.
                League league = null;
                if (record.exerciseL1 > 0)
                    league = League.LEAGUE1;
                else if (record.exerciseL2 > 0)
                    league = League.LEAGUE2;
                else
                    league = League.LEAGUE3;

                if (league != null) {
                    trophy.setImageResource(
                            app.isPurchasedTraining(app.activeBook)
                                    ? league.getPurchaseTrophyIconId()
                                    : league.getTrophyIconId());
                    trophy.setVisibility(View.VISIBLE);
                }

            } else if (record.training > 0) {
                // The training icon is shown only when none of the exercise counts is positive,
                // because exercise trophies take the same slot.
                trophy.setImageResource(R.drawable.calendar_icon_training);
                trophy.setVisibility(View.VISIBLE);
            }

            // 「デイリーチャレンジ」
            if (record.dailyT1 + record.dailyT2 > 0) {
                // The daily mark appears when either the morning or the night count is positive.
                daily.setVisibility(View.VISIBLE);
            }
        }

        // The goal marker needs a non-null memo for the date; isTarget is not checked here.
        if (app.userCalendarMemo.userCalendarMemoMap.containsKey(UserCalendarMemo.createDataKey(date, app)) &&
                app.userCalendarMemo.userCalendarMemoMap.get(UserCalendarMemo.createDataKey(date, app)) != null) {
            calTarget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * study plus view表示
     */
    private void showStudyplusView() {

        // Only canOperation is cleared here. isDisplayedNotificationDialog stays as it was while
        // this overlay is open.
        canOperation = false;

        // ダイアログ制御のための親ビュー取得
        final ViewGroup parent = findViewById(R.id.container);

        // ダイアログレイアウトを作成
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The overlay is attached to the container and is removed by its close, success and other
        // paths through parent.removeView.
        View dialogView = layoutInflater.inflate(R.layout.dialog_studyplus, parent);

        // study plusビューの取得
        final View okView = dialogView.findViewById(R.id.layout_dialog_studyplus);

        ViewColorUtil.tintBackColor(okView.findViewById(R.id.layout_home_studyplus_title), app);
        ViewColorUtil.tintTextSub((TextView) okView.findViewById(R.id.textView_home_studyplus_title), app);

        final Button closeButton = okView.findViewById(R.id.button_home_studyplus_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing discards any edits and leaves the CooperationLogic counters as they
                // were.
                okView.setVisibility(View.INVISIBLE);
                parent.removeView(okView);
                canOperation = true;
            }
        });
        ViewColorUtil.tintBackColor(closeButton, app);
        ViewColorUtil.tintTextSub(closeButton, app);

        // 現在の時間、問題数を取得
        int minute = CooperationLogic.getStudyMinutes(app);
        // The fields are prefilled with the time and question count tracked by CooperationLogic;
        // zero is shown as an empty field.
        int question = CooperationLogic.getStudyCount(app);

        final EditText minuteTxt = okView.findViewById(R.id.editText_home_studyplus_time);
        // An empty field counts as 0 both when posting and in updateStudyplusEditStatus.
        minuteTxt.setText(minute == 0 ? "" : String.valueOf(minute));
        ViewColorUtil.tintForeColor(minuteTxt, app);

        final EditText questionTxt = okView.findViewById(R.id.editText_home_studyplus_question);
        questionTxt.setText(question == 0 ? "" : String.valueOf(question));
        ViewColorUtil.tintForeColor(questionTxt, app);

        final EditText commentTxt = okView.findViewById(R.id.editText_home_studyplus_comment);
        ViewColorUtil.tintForeColor(commentTxt, app);

        final Button okButton = okView.findViewById(R.id.button_home_studyplus_execute);
        ViewColorUtil.tintForeColorSub(okButton, app);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field becomes "0". Minutes are converted to seconds, so 15 becomes 900.
                int usedSecond = Integer.valueOf(minuteTxt.getText().toString().length() == 0 ? "0" : minuteTxt.getText().toString()) * 60;
                int usedQuestion = Integer.valueOf(questionTxt.getText().toString().length() == 0 ? "0" : questionTxt.getText().toString());
                String comment = commentTxt.getText().toString();

                // On success the counters are reset and the overlay closes. On error a message is
                // shown and the overlay stays open with the input kept.
                doPostStudyPlus(usedSecond, usedQuestion, comment, new StudyPlusPostFinishCallback() {
                    @Override
                    public void onFinish() {

                        // 内容をクリアしてダイアログを消す
                        CooperationLogic.reset(app);

                        okView.setVisibility(View.INVISIBLE);
                        parent.removeView(okView);
                        canOperation = true;
                    }

                    @Override
                    public void onError() {
                        // The error dialog's buttons do nothing, so the user returns to the
                        // still-open form.
                        showOneButtonMessageDialog(getString(R.string.home_studyplus_post_ng),getString(R.string.blank), getString(R.string.dialog_close), new MessageDialogCallback() {
                            @Override
                            public void positive() {

                            }

                            @Override
                            public void negative() {

                            }
                        });
                    }
                });
            }
        });

        // The reset button is tinted with the text colour and clears both the counters and the
        // form.
        final Button resetButton = okView.findViewById(R.id.button_home_studyplus_reset);
        ViewColorUtil.tintText(resetButton, app);
        // The counters are reset and both fields cleared. setText already fires the TextWatcher,
        // so the explicit status update after it gives the same result.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 計測のリセット
                CooperationLogic.reset(app);

                // 内容のクリア
                minuteTxt.setText("");
                questionTxt.setText("");

                // With both fields now empty, the OK button ends up disabled.
                updateStudyplusEditStatus(minuteTxt, questionTxt, okButton);
            }
        });

        // テキスト編集時の処理
        TextWatcher tw = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateStudyplusEditStatus(minuteTxt, questionTxt, okButton);
            }
        };
        // One watcher serves both fields, so the OK button's state always reflects the current
        // pair.
        minuteTxt.addTextChangedListener(tw);
        questionTxt.addTextChangedListener(tw);

        // ボタン状態の初期化
        updateStudyplusEditStatus(minuteTxt, questionTxt, okButton);
    }

    /**
     * study plusのedit状態の更新
     *
     * @param minuteTxt
     * @param questionTxt
     * @param okButton
     */
    private void updateStudyplusEditStatus(EditText minuteTxt, EditText questionTxt, Button okButton) {
        // OK is enabled when either field has text. For example, minutes empty and questions "5"
        // enables it; both empty disables it.
        if (minuteTxt.length() == 0 && questionTxt.length() == 0)
            okButton.setEnabled(false);
        else
            okButton.setEnabled(true);
    }

    /**
     * Twitter View
     */
    private void showTwitterView() {

        // 現在の時間、問題数を取得
        int minute = CooperationLogic.getStudyMinutes(app);
        int question = CooperationLogic.getStudyCount(app);

        String message = "";
        // Both counts zero give the default text. Only questions zero gives the minutes-only text.
        // Anything else gives the full format, so 0 minutes with 3 questions still uses the full
        // text with 0 minutes.
        message = question == 0 && minute == 0 ? getString(R.string.home_twitter_default_message) : question == 0 ? getString(R.string.home_twitter_format_minute_only_message, minute) : getString(R.string.home_twitter_format_message, minute, question);

        // tweetCompose is a base-class helper. The counters are reset right after the hand-off,
        // whether or not a post follows.
        tweetCompose(message);

        // 計測のリセット
        CooperationLogic.reset(app);
    }

    /**
     * twitterのedit状態の更新
     *
     * @param messageTxt
     * @param twitterButton
     */
    private void updateTwitterEditStatus(EditText messageTxt, Button twitterButton) {

        // 残り表示
        int remain = 140 - messageTxt.length();
        // The remainder is 140 minus the text length. For example, 150 characters show -10 in red
        // and disable the button; an empty message also disables it.
        TextView t = findViewById(R.id.textView_home_twitter_word_left);
        t.setText(String.valueOf(remain));
        // Red marks text over the limit and grey any other count.
        if (remain < 0)
            t.setTextColor(getResources().getColor(R.color.appRedColor));
        else
            t.setTextColor(getResources().getColor(R.color.appGrayColor));

        // ボタンの状態変更
        if (messageTxt.length() == 0 || remain < 0)
            twitterButton.setEnabled(false);
        else
            twitterButton.setEnabled(true);
    }

    /**
     * 「まなびID連携のせっすめ(促し)ダイアログの表示処理
     *
     * @param isNextDisplayNotice
     */
    private void showSuggestManabiIdDialog(final boolean isNextDisplayNotice) {
        // Offline, the method returns without showing anything, including the notice that
        // isNextDisplayNotice would otherwise have chained.
        if (this.app.isOffline)
            return;

        showMessageWithNeutralDialog(getString(R.string.manabi_id_suggest_title),
                getString(R.string.manabi_id_suggest_message),
                getString(R.string.manabi_id_suggest_button1),
                getString(R.string.manabi_id_suggest_button2),
                getString(R.string.manabi_id_suggest_button3),
                new MessageWithNeutralDialogCallback() {
                    @Override
                    public void positive() {
                        // The first button postpones the prompt by seven logins; a threshold of 14
                        // becomes 21.
                        HomeActivity.this.app.nextManabiIdLoginCount += 7;
                        HomeActivity.this.app.save();

                        if (isNextDisplayNotice) {
                            HomeActivity.this.displayNoticeView();
                        }
                    }

                    @Override
                    public void negative() {
                        // The second button sets the threshold to 0, which logined treats as
                        // "never prompt again".
                        HomeActivity.this.app.nextManabiIdLoginCount = 0;
                        HomeActivity.this.app.save();

                        if (isNextDisplayNotice) {
                            displayNoticeView();
                        }

                    }

                    @Override
                    public void neutral() {

                        // The third button logs the tap to both analytics channels, disables
                        // future prompts and opens the ManabiID linking screen. The notice, when
                        // requested, is started right after that screen.
                        HomeActivity.this.app.tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("\u307e\u306a\u3073ID\u9023\u643a")
                                .setAction("\u753b\u9762\u9077\u79fb")
                                .setLabel("\u30db\u30fc\u30e0 \u8a73\u3057\u304f\u898b\u308b\u30dc\u30bf\u30f3")
                                .setValue(1L).build());

                        Bundle bundle = new Bundle();
                        bundle.putString("item_id", "\u30db\u30fc\u30e0 \u8a73\u3057\u304f\u898b\u308b\u30dc\u30bf\u30f3");
                        bundle.putString("item_name", "\u30db\u30fc\u30e0 \u8a73\u3057\u304f\u898b\u308b\u30dc\u30bf\u30f3");
                        bundle.putString("content_type", "\u30dc\u30bf\u30f3");
                        bundle.putString("item_category", "\u307e\u306a\u3073ID\u9023\u643a");

                        mAnalytics.logEvent("select_content", bundle);

                        // The threshold is set to 0 before starting the link screen, so this
                        // prompt is not shown again.
                        HomeActivity.this.app.nextManabiIdLoginCount = 0;
                        HomeActivity.this.app.save();

                        Intent intent = new Intent(HomeActivity.this, ManabiIDCooperateActivity.class);
                        startActivity(intent);

                        if (isNextDisplayNotice) {
                            displayNoticeView();
                        }
                    }
                });

        // The display itself is logged to both analytics channels right after the dialog is
        // requested, independent of which button is chosen later.
        this.app.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("\u307e\u306a\u3073ID\u9023\u643a")
                .setAction("\u8868\u793a")
                .setLabel("\u30db\u30fc\u30e0 \u307e\u306a\u3073ID\u9023\u643a\u8a34\u6c42")
                .setValue(1L).build());

        Bundle bundle = new Bundle();
        bundle.putString("item_id", "\u30db\u30fc\u30e0 \u307e\u306a\u3073ID\u9023\u643a\u8a34\u6c42");
        bundle.putString("item_name", "\u30db\u30fc\u30e0 \u307e\u306a\u3073ID\u9023\u643a\u8a34\u6c42");
        bundle.putString("content_type", "\u30d0\u30ca\u30fc");
        bundle.putString("item_category", "\u307e\u306a\u3073ID\u9023\u643a");
        mAnalytics.logEvent("view_item", bundle);
    }

    /**
     * アプリレビュー誘導ダイアログ
     *
     * @param isNextDisplayNotice 次回ノーティスビューを表示するかどうか
     */
    private void showInductionReviewDialog(final boolean isNextDisplayNotice) {

        // Offline, the method returns without changing the review schedule or showing the chained
        // notice.
        if (app.isOffline)
            return;

        Log.d("tagetomo", "showInductionReviewDialog");

        // Uses the Play in-app review API: requestReviewFlow gets a ReviewInfo and
        // launchReviewFlow shows the flow. The API does not report whether the user left a review,
        // so both outcomes are handled the same way.
        ReviewManager manager = ReviewManagerFactory.create(this);

        // アプリ内ダイアログの表示をリクエストします。
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // Success and failure of the request run the same schedule update, so a failed request
        // also moves the schedule forward.
        request.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                Log.d("tagetomo", "showInductionReviewDialog task.isSuccessful");
                // アプリ内ダイアログで使用したReviewInfoオブジェクトを取得します。
                ReviewInfo reviewInfo = task1.getResult();

                // The flow is launched with the ReviewInfo just returned; completing it only
                // proves the flow ended.
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    Log.d("tagetomo", "showInductionReviewDialog addOnCompleteListener");

                    // These log lines are the only place the flow's outcome is checked.
                    if (task2.isSuccessful() && task2.isComplete())
                        Log.d("tagetomo", "showInductionReviewDialog addOnCompleteListener tasks.isSuccessful() && tasks.isComplete()");
                    else
                        Log.d("tagetomo", "showInductionReviewDialog addOnCompleteListener not tasks.isSuccessful() && tasks.isComplete()");

                    // レビュー誘導確認回数が2回未満
                    if (app.reviewCount < 2) {
                        // For the first two prompts, reviewCount goes up and the threshold moves
                        // seven logins later; the third prompt sets it to 0. For example,
                        // threshold 10 with count 0 becomes 17 with count 1, then 24 with count 2,
                        // then 0.
                        app.reviewCount++;
                        app.nextReviewLoginCount += 7;
                    } else {
                        app.nextReviewLoginCount = 0;
                    }
                    app.save();

                    if (isNextDisplayNotice)
                        displayNoticeView();
                });
            } else {
                // The request failed, so no review UI was shown, but the schedule below still
                // advances.
                Log.d("tagetomo", "showInductionReviewDialog not task.isSuccessful");

                // レビュー誘導確認回数が2回未満
                if (app.reviewCount < 2) {
                    // This is the same schedule update as in the success path, including the
                    // switch to 0 once reviewCount has reached 2.
                    app.reviewCount++;
                    app.nextReviewLoginCount += 7;
                } else {
                    app.nextReviewLoginCount = 0;
                }
                app.save();

                if (isNextDisplayNotice)
                    displayNoticeView();
            }
        });
    }

    /**
     * アプリ内レビューダイアログの処理は終了した
     *
     * @param parent
     * @param reviewView
     * @param isNextDisplayNotice
     */
    private void finishInductionReviewDialog(ViewGroup parent, View reviewView, boolean isNextDisplayNotice) {
        // Removes the given review view, re-enables the parent that EnableUtil disabled and
        // restores canOperation, then optionally opens the notice.
        reviewView.setVisibility(View.INVISIBLE);
        parent.removeView(reviewView);
        EnableUtil.setEnable(parent, true);

        canOperation = true;

        if (isNextDisplayNotice)
            displayNoticeView();
    }

    /**
     * returnで呼ばれる
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful Studyplus authorization is stored with setAuthResult and marks the account
        // as linked. The success dialog's button then opens the posting overlay. Any other result
        // shows the failure dialog and marks the account as unlinked.
        if (requestCode == REQUEST_CODE_STUDYPLUS) {
            // RESULT_OK from the authorization screen is the only result treated as success.
            if (resultCode == Activity.RESULT_OK) {

                // ここで認証結果を記録しておく。
                getStudyplusInstance().setAuthResult(data);

                showOneButtonMessageDialog(getString(R.string.setting_top_menu_setting2_dialog_ok_title),
                        getString(R.string.setting_top_menu_setting2_dialog_ok_message),
                        getString(R.string.dialog_close),
                        new MessageDialogCallback() {
                            @Override
                            public void positive() {
                                // study plusを表示する。
                                showStudyplusView();
                            }

                            @Override
                            public void negative() {
                            }
                        });

                // The linked flag is saved right after the dialog is queued, before the user
                // closes it.
                app.isCooperationStudyplus = true;
                app.save();

            } else {
                showOneButtonMessageDialog(getString(R.string.setting_top_menu_setting2_dialog_ng2_title),
                        getString(R.string.setting_top_menu_setting2_dialog_ng2_message),
                        getString(R.string.dialog_close),
                        new MessageDialogCallback() {
                            @Override
                            public void positive() {

                            }

                            @Override
                            public void negative() {
                            }
                        });
                // Any result other than OK, including a cancelled authorization, marks the account
                // as unlinked and saves it.
                app.isCooperationStudyplus = false;
                app.save();
            }
        }

        if (requestCode == REQUEST_CODE_DAILY_CHALLENGE) {
            // When returning from a daily challenge, the tips may be shown if TagetomoTipsLogic
            // says they are due and no other overlay is open.
            if (TagetomoTipsLogic.isTipsDisplay(app)) {
                // tagetomosのtipsの表示判定も行う
                displayTagetomoTips();
            }
        }

        if (requestCode == REQUEST_CODE_BOOK_SELECT) {

            // After book selection the calendar is rebuilt, because the record lookups are keyed
            // by the active book.
            updateGoalSetting();
        }
    }

    /**
     * 色の変更
     */
    private void refreshTintColor() {
        ((ImageView) findViewById(R.id.imageView_home_book_change)).setImageResource(app.activeBook.getChangeImageId());
        // Recolours the home widgets for the active book. It also re-runs ActivityMenuUtil.setting
        // and updateCalendar, so each resume rebuilds the calendar pages.
        ViewColorUtil.tintBackColor(findViewById(R.id.layout_home_opinion_box), app);
        ViewColorUtil.tintForeColorForImageView(findViewById(R.id.imageView_home_opinion_box), getResources().getColor(app.activeBook.getTextColorCodeId()));
        ViewColorUtil.tintTextSub((TextView) findViewById(R.id.textView_home_opinion_box), app);
        ViewColorUtil.tintBackColorForImageView(findViewById(R.id.imageView_home_word_list), app);
        ViewColorUtil.tintForeColorForImageView(findViewById(R.id.imageView_home_icon_word_list), getResources().getColor(app.activeBook.getTextColorCodeId()));
        // The footer menu is set up again here, just as in onCreate and after login.
        ActivityMenuUtil.setting(this);
        updateCalendar();
        ViewColorUtil.tintForeColor((Button) findViewById(R.id.button_home_tutorial_close), app);
    }

    /**
     * パッセージクイズを追加
     */
    private void refreshPassageQuiz() {

        // 週間パッセージ対象外のときは表示しない
        final View passageQuizLayout = findViewById(R.id.layout_home_passage_quiz);

        // Only books with a weekly passage show the quiz block; for other books it is hidden but
        // keeps its space.
        if (app.activeBook.isWeeklyPassage()) {

            passageQuizLayout.setVisibility(View.VISIBLE);

            final View          buttonLayout = findViewById(R.id.layout_home_passage_quiz_button);
            final ImageView     icon = findViewById(R.id.imageView_home_passage_quiz_icon);
            final TextView      caption = findViewById(R.id.textView_home_passage_quiz_caption);
            final Button        quizButton = findViewById(R.id.button_home_passage_quiz);

            // The current week's quiz comes from the base class and decides which unit's status
            // sets the button style.
            WordPassageEntity   thisWeekPassageQuiz = getThisWeekPassageQuiz();

            // The passage status is keyed by user and active book, the same key used when it is
            // saved back.
            UserWordPassageStatus status = app.userWordPassageStatus.get(
                    UserWordPassageStatus.createKey(
                            getUserId_2(), app.activeBook
                        ));

            // A new round starts only when every unit's weekly result is PASS and the last weekly
            // quiz date lies before this week's Monday. For example, four units all PASS, with the
            // last quiz in the previous week, qualify.
            if (status.userWordPassageStatusDataMap.keySet().size() == status.getWeeklyResultCdCount(PassageQuizStatus.PASS)) {

                Date from = DateUtil.toThisWeekMonday(DateUtil.getNowTime(app), app);
                UserWordPassageStatus.UserWordPassageStatusData data = status.getUserWordPassageStatusWeeklyLastData();
                // Monday is compared with the last quiz date stripped of its time. Because after
                // is strict, a quiz dated this Monday does not start a new round.
                if (data != null && from.after(DateUtil.toDateNotTime(data.weeklyQuizDt.toDate(), app))) {

                    // All weekly statuses are reset, the round counter goes up by one and the
                    // status is saved to Firestore. This week's quiz is then looked up again,
                    // because the reset can change which unit it is.
                    status.updateAllUserWordPassageInitializeWeeklyStatus();
                    app.setRoundOfPassageQuiz(
                            getUserId_2(),
                            app.activeBook,
                            app.roundOfPassageQuiz(getUserId_2(), app.activeBook)+1);

                    app.firestoreHelper.saveUserWordPassageStatuses(
                            status
                    );

                    // This week's quiz is fetched again after the reset, because the chosen unit
                    // can depend on the new round.
                    thisWeekPassageQuiz = getThisWeekPassageQuiz();
                }
            }

            // The unit number is the map key as a string. A PASS gives the secondary style with
            // tinted text; anything else gives the primary style with white text. Both open the
            // same quiz screen.
            if (status.userWordPassageStatusDataMap.get(String.valueOf(thisWeekPassageQuiz.unit)).
                    weeklyResultCd == (PassageQuizStatus.PASS.getCode())) {

                // This is the passed style: secondary background, with the icon and caption tinted
                // like the book.
                buttonLayout.setBackgroundResource(R.drawable.input_button_secondary);
                caption.setText(getString(R.string.passage_quiz));

                ViewColorUtil.tintForeColor(buttonLayout, app);
                ViewColorUtil.tintForeColorForImageView(icon, app);
                ViewColorUtil.tintText(caption, app);
                quizButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(
                                new Intent(HomeActivity.this, PassageQuizTopActivity.class));
                    }
                });

            } else {

                // This is the not-yet-passed style: primary background, with a white icon and
                // caption.
                buttonLayout.setBackgroundResource(R.drawable.input_button_primary);
                caption.setText(getString(R.string.passage_quiz));

                ViewColorUtil.tintForeColor(buttonLayout, app);
                ViewColorUtil.tintForeColorForImageView(icon, getResources().getColor(R.color.appWhiteColor));
                ViewColorUtil.tintTextWhite(caption, app);
                quizButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(
                                new Intent(HomeActivity.this, PassageQuizTopActivity.class));
                    }
                });
            }

        } else {
            // INVISIBLE keeps the block's space in the layout, so the views around it do not move
            // between books.
            passageQuizLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 目標設定ダイアログの表示
     *
     * @param date
     */
    private void showGoalSetting(final Date date) {

        // Both flags are set, so every guarded handler, including the calendar cells, ignores taps
        // until one of the close paths clears them.
        canOperation = false;
        isDisplayedNotificationDialog = true;

        final ViewGroup parent = findViewById(R.id.container);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The dialog root is taken from the container. Its child views are found later through the
        // activity, which works because the dialog is attached there.
        final View view = layoutInflater.inflate(R.layout.dialog_home_goal_setting, parent).findViewById(R.id.layout_dialog_home_goal_setting_view);

        // The dialog's views are looked up through the activity, not through view, because the
        // dialog is already attached under the container.
        ImageView imageView = findViewById(R.id.imageview_dialog_home_goal_setting_view_background);
        // Tapping the background or pressing cancel closes the dialog without saving.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.INVISIBLE);
                parent.removeView(view);
                canOperation = true;
                isDisplayedNotificationDialog = false;
            }
        });

        Button cancel = findViewById(R.id.button_dialog_home_goal_setting_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.INVISIBLE);
                parent.removeView(view);
                canOperation = true;
                isDisplayedNotificationDialog = false;
            }
        });

        // Holds the existing memo for this date, or null for a new goal. Only the fill-in step
        // near the end of the method reads it.
        UserCalendarMemo.UserCalendarMemoData data = app.userCalendarMemo.userCalendarMemoMap.get(UserCalendarMemo.createDataKey(date, app));

        TextView t = findViewById(R.id.textView_dialog_home_goal_setting_date);
        t.setText(DateFormat.format(getString(R.string.home_goal_setting_date_format), date));

        final Switch isTarget = findViewById(R.id.switch_dialog_home_goal_setting_is_goal);
        // A new goal starts with the switch on. An existing memo later overrides both the switch
        // and the text.
        isTarget.setChecked(true);
        isTarget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ViewColorUtil.tintForSwitch(isTarget, app);
            }
        });

        final EditText edit = findViewById(R.id.editText_dialog_home_goal_setting_input);
        ViewColorUtil.tintForeColor(edit, app);
        // TextUtil.getEmojiFilter restricts what can be typed into the memo.
        edit.setFilters(TextUtil.getEmojiFilter());
        final Button complete = findViewById(R.id.button_dialog_home_goal_setting_complete);
        // Saving cancels all goal pushes, creates or updates the memo for this date, writes the
        // whole memo set to Firestore, registers the pushes again, rebuilds the calendar and
        // closes the dialog.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocalPushLogic.allCancelLocalPushForGoal(HomeActivity.this, app);

                // The key comes from createDataKey(date), the same key that setupCalendarContents
                // checks, so the marker appears after the rebuild.
                UserCalendarMemo.UserCalendarMemoData target = app.userCalendarMemo.userCalendarMemoMap.get(UserCalendarMemo.createDataKey(date, app));
                if (target == null) {
                    target = new UserCalendarMemo.UserCalendarMemoData();
                    app.userCalendarMemo.userCalendarMemoMap.put(UserCalendarMemo.createDataKey(date, app), target);
                }
                target.isTarget = isTarget.isChecked();
                target.memo = edit.getText().toString();

                // The whole memo object is written back, not just this date's entry.
                app.firestoreHelper.saveUserCalendarMemos(app.userCalendarMemo);

                LocalPushLogic.allRegistLocalPushForGoal(HomeActivity.this, app, getUserId_2());
                LocalPushLogic.logined(HomeActivity.this, dbHelper.getAllLocalPushMessages(), app, getUserId_2());

                updateGoalSetting();

                view.setVisibility(View.INVISIBLE);
                parent.removeView(view);
                canOperation = true;
                isDisplayedNotificationDialog = false;
            }
        });

        // Losing focus hides the soft keyboard. Gaining focus refreshes the state of the complete
        // button.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (!b) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    updateGoalSettingEditStatus(edit, complete);
                }
            }
        });
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                // Any of these editor actions hides the keyboard and moves focus to the container.
                // Returning false lets the default handling of the action run as well.
                if(actionId==EditorInfo.IME_ACTION_DONE ||
                        actionId==EditorInfo.IME_ACTION_GO ||
                        actionId==EditorInfo.IME_ACTION_NEXT ||
                        actionId==EditorInfo.IME_ACTION_SEARCH ||
                        actionId==EditorInfo.IME_ACTION_SEND) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    View cl = findViewById(R.id.container);
                    cl.requestFocus();
                }

                // false means the action is not consumed, so the editor's default behaviour also
                // applies.
                return false;
            }
        });

        // The delete button stays hidden unless a memo exists. Confirming removes the memo, saves,
        // rebuilds the reminders and calendar, and closes the dialog.
        final Button deleteButton = findViewById(R.id.button_dialog_home_goal_setting_delete);
        ViewColorUtil.tintForeColor(deleteButton, app);
        ViewColorUtil.tintText(deleteButton, app);
        deleteButton.setVisibility(View.INVISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog(getString(R.string.home_goal_setting_message_title), getString(R.string.home_goal_setting_message_description), getString(R.string.home_goal_setting_message_positive), getString(R.string.home_goal_setting_message_negative), new MessageDialogCallback() {
                    @Override
                    public void positive() {
                        LocalPushLogic.allCancelLocalPushForGoal(HomeActivity.this, app);
                        // Removing the key rather than blanking it makes setupCalendarContents
                        // stop showing the goal marker for this date.
                        app.userCalendarMemo.userCalendarMemoMap.remove(UserCalendarMemo.createDataKey(date, app));
                        app.firestoreHelper.saveUserCalendarMemos(app.userCalendarMemo);
                        LocalPushLogic.allRegistLocalPushForGoal(HomeActivity.this, app, getUserId_2());
                        LocalPushLogic.logined(HomeActivity.this, dbHelper.getAllLocalPushMessages(), app, getUserId_2());
                        updateGoalSetting();

                        view.setVisibility(View.INVISIBLE);
                        parent.removeView(view);
                        canOperation = true;
                        isDisplayedNotificationDialog = false;
                    }

                    @Override
                    public void negative() {
                    }
                });
            }
        });

        // The existing memo fills in the text and switch and reveals the delete button.
        if (data != null) {
            edit.setText(data.memo);
            isTarget.setChecked(data.isTarget);
            deleteButton.setVisibility(View.VISIBLE);
        }

        // The switch is tinted after its final checked state is set; later toggles re-tint it
        // through the listener.
        ViewColorUtil.tintForSwitch(isTarget, app);

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateGoalSettingEditStatus(edit, complete);
            }
        });
        // Applies the initial state. This must come after setOnClickListener above, because
        // setting a click listener makes a view clickable again.
        updateGoalSettingEditStatus(edit, complete);
    }

    /**
     * 目標設定の完了ボタンの状態更新
     *
     * @param edit
     * @param complete
     */
    private void updateGoalSettingEditStatus(EditText edit, Button complete) {
        // With empty text, the button turns to the line colour and stops being clickable. Any text
        // turns it blue and clickable.
        if (edit.getText().toString().length() == 0) {
            complete.setTextColor(getResources().getColor(R.color.appLineColor));
            complete.setClickable(false);
        } else {
            complete.setTextColor(getResources().getColor(R.color.appBlueColor));
            complete.setClickable(true);
        }
    }

    /**
     * updateGoalSetting
     */
    private void updateGoalSetting() {
        // A goal change or a book change only needs the calendar and goal talk rebuilt, which
        // updateCalendar does.
        updateCalendar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription is paired with the unregister in onStop, so events reach this activity
        // only while it is started.
        app.eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters from the event bus to match the registration in onStart.
        app.eventBus.unregister(this);
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.HOME;
    }

    @Override
    public void onDestroy() {
        // isDestroyed makes a tick that is already running return, and removeCallbacks drops the
        // queued one.
        this.isDestroyed = true;
        if (this.dateControllIntervalHandler != null)
            this.dateControllIntervalHandler.removeCallbacks(this.dateControllIntervalThread);

        // Clearing today's cell references makes refreshTodayCalendarContents return early instead
        // of touching detached views.
        this.todayDailyChallenged = null;
        this.todayHeadphone = null;
        this.todayTrophy = null;
        this.todayGoal = null;
        this.today = null;
        Log.d("tagetomo", "HomeActivity Destroyed");
        super.onDestroy();
    }

    /**
     * 月ごとのカレンダーページを提供するアダプタ
     */
    private class CalendarPageAdapter extends PagerAdapter {

        /**
         * ポジション数
         */
        public static final int POSITION_IDX_MAX_MONTH = 73;

        /**
         * 当月のポジションを示す。
         */
        public static final int POSITION_IDX_CURRENT_MONTH = 36;

        /**
         * 本日の日付データ。
         */
        private Date today;

        /**
         * ポジションと月のマッピング。
         */
        public Map<Integer, List<Date>> positionAndMonthMapping;

        /**
         * コンストラクタ。
         */
        public CalendarPageAdapter(Date today) {
            // The constructor builds a month list for each index from 0 to 73, starting 36 months
            // before the current month. Index 36 is therefore the current month. If today is in
            // month M, index 0 is M minus 36 months and index 73 is M plus 37 months.
            this.today = today;

            Calendar c = Calendar.getInstance();
            c.setTime(today);

            // The start is the first day of today's month at midnight, in the default zone.
            Calendar nextCal = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
            nextCal.add(Calendar.MONTH, -POSITION_IDX_CURRENT_MONTH);

            this.positionAndMonthMapping = new HashMap<>();
            // Each loop step adds one month, so consecutive indices hold consecutive months.
            for (int i = 0; i <= POSITION_IDX_MAX_MONTH; i++) {
                this.positionAndMonthMapping.put(Integer.valueOf(i), createMonthDates(nextCal.get(Calendar.YEAR), nextCal.get(Calendar.MONTH)));
                nextCal.add(Calendar.MONTH, 1);
            }
        }

        /**
         * Sets the mapping to null; onGlobalLayout checks for this before filling a grid.
         */
        public void destroy() {
            this.positionAndMonthMapping = null;
        }

        /**
         * 月の日付作成メソッド
         *
         * @return
         */
        private List<Date> createMonthDates(int year, int month) {
            // Builds 42 slots, six rows of seven days starting on Monday. Leading nulls pad the
            // days before the 1st, then come the dates, then trailing nulls.
            Calendar calendar = new GregorianCalendar(year, month, 1);
            Calendar txtCal = (Calendar) calendar.clone();
            txtCal.add(Calendar.MONTH, 1);
            txtCal.add(Calendar.DATE, -1);
            // The last day of the month is found as the first of the next month minus one day,
            // which handles 28, 29, 30 and 31 days.
            int lastDate = txtCal.get(Calendar.DATE);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            int dayOfWeek = getWeekIndex(week);
            List<Date> list = new ArrayList<>();
            int date = 0;
            // For example, a 31-day month starting on a Wednesday gives slots 0 and 1 null, slots
            // 2 to 32 for days 1 to 31, and slots 33 to 41 null. A 31-day month starting on a
            // Sunday reaches slot 36, which still fits within 42.
            for (int i = 0; i < 42; i++) {
                if (i < dayOfWeek) {
                    list.add(null);
                } else if (lastDate <= date) {
                    list.add(null);
                } else {
                    Calendar clone = (Calendar) calendar.clone();
                    // Each date is the 1st plus date days, taken from a clone so that calendar
                    // stays on the 1st.
                    clone.add(Calendar.DATE, date);
                    list.add(clone.getTime());
                    date++;
                }
            }
            return list;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The page is inflated without a parent and then added to the pager. Only the weekday
            // header is tinted here.
            View layout = inflater.inflate(R.layout.home_calendar_page, null);
            ViewPager pager = (ViewPager) collection;
            pager.addView(layout);

            ViewColorUtil.tintBackColorForImageView(layout.findViewById(R.id.imageView_home_calendar), app);
            ViewColorUtil.tintTextSub((TextView) layout.findViewById(R.id.textView_home_calendar_mon), app);
            ViewColorUtil.tintTextSub((TextView) layout.findViewById(R.id.textView_home_calendar_tue), app);
            ViewColorUtil.tintTextSub((TextView) layout.findViewById(R.id.textView_home_calendar_wed), app);
            ViewColorUtil.tintTextSub((TextView) layout.findViewById(R.id.textView_home_calendar_thu), app);
            ViewColorUtil.tintTextSub((TextView) layout.findViewById(R.id.textView_home_calendar_fri), app);
            ViewColorUtil.tintTextSub((TextView) layout.findViewById(R.id.textView_home_calendar_sat), app);
            ViewColorUtil.tintTextSub((TextView) layout.findViewById(R.id.textView_home_calendar_sun), app);

            final GridLayout grid = layout.findViewById(R.id.gridView_home_calendar);
            // The cells are built in a global-layout listener because the grid's width and height
            // are zero before layout. The listener removes itself after one run, so the cells are
            // added once.
            grid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // A rebuilt pager leaves this adapter destroyed; its pages then stay empty
                    // instead of using stale data.
                    if (positionAndMonthMapping == null)
                        return;

                    // Today is taken from the adapter's own date, not the current clock, so
                    // marking today matches the rebuild time.
                    Calendar today = Calendar.getInstance();
                    today.setTime(CalendarPageAdapter.this.today);
                    int currentYear = today.get(Calendar.YEAR);
                    int currentMonth = today.get(Calendar.MONTH);
                    int currentDayOfMonth = today.get(Calendar.DAY_OF_MONTH);


                    Calendar calendar = Calendar.getInstance();
                    int month = 0;
                    int week = 0;

                    // Walks all 42 slots of this page's month. Null slots produce blank cells with
                    // every icon and the day number hidden, and no click handler.
                    for (final Date day : positionAndMonthMapping.get(Integer.valueOf(position))) {
                        View child = inflater.inflate(R.layout.home_calendar_layout, grid, false);
                        final ImageView daily = child.findViewById(R.id.imageView_home_calendar_daily_challenged);
                        ImageView headphone = child.findViewById(R.id.imageView_home_calendar_icon_headphone);
                        ViewColorUtil.tintForeColorSubForImageView(headphone, app);
                        ImageView trophy = child.findViewById(R.id.imageView_home_calendar_icon_trophy);
                        ViewColorUtil.tintForeColorSubForImageView(trophy, app);
                        final ImageView calTarget = child.findViewById(R.id.imageView_home_calendar_icon_cal_target);
                        TextView dayOfMonth = child.findViewById(R.id.textView_home_calendar_day_of_month);
                        ViewColorUtil.tintText(dayOfMonth, app);

                        // Every icon starts hidden, so setupCalendarContents only needs to reveal
                        // the icons that apply.
                        daily.setVisibility(View.INVISIBLE);
                        headphone.setVisibility(View.INVISIBLE);
                        trophy.setVisibility(View.INVISIBLE);
                        calTarget.setVisibility(View.INVISIBLE);

                        dayOfMonth.setVisibility(View.INVISIBLE);

                        // 日付があるとき
                        if (day != null) {
                            calendar.setTime(day);
                            dayOfMonth.setText(String.valueOf(calendar.get(Calendar.DATE)));
                            dayOfMonth.setVisibility(View.VISIBLE);

                            int year = calendar.get(Calendar.YEAR);
                            int monthOfTheDay = calendar.get(Calendar.MONTH);
                            int dayOfMonthOfTheDay = calendar.get(Calendar.DAY_OF_MONTH);

                            // 本日
                            if (year == currentYear && monthOfTheDay == currentMonth && dayOfMonthOfTheDay == currentDayOfMonth) {
                                // Only the current month's page contains today's date. Its number
                                // turns red and its icons are kept in fields for later repainting.
                                dayOfMonth.setTextColor(getResources().getColor(R.color.appRedColor));

                                // These references let refreshTodayCalendarContents update this
                                // cell on later resumes without rebuilding the page.
                                todayDailyChallenged = daily;
                                todayHeadphone = headphone;
                                todayTrophy = trophy;
                                todayGoal = calTarget;
                            }

                            // デイリーチャレンジ等のアイテムの状態変化
                            setupCalendarContents(daily, headphone, trophy, calTarget, day);

                            // クリックイベント
                            child.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // NG判定は可能なようにする
                                    if (!canOperation)
                                        return;

                                    // 通知系ダイアログが表示されていたときは何もしない
                                    if (isDisplayedNotificationDialog)
                                        return;

                                    // A tap on a dated cell opens the goal dialog for that day,
                                    // subject to the usual guards.
                                    showGoalSetting(day);
                                }
                            });
                        }

                        // month は列（曜日）、week は行（週）の位置
                        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(week), GridLayout.spec(month));
                        // Cells are the grid width divided by 7 and the height minus top padding
                        // divided by 6. A 700 by 600 grid with 30 padding gives 100 by 95.
                        lp.width = grid.getWidth() / 7;
                        lp.height = (grid.getHeight() - grid.getPaddingTop()) / 6;
                        child.setLayoutParams(lp);
                        grid.addView(child);

                        // The column counter wraps after 6 and starts a new row; slot 9 lands in
                        // row 1, column 2.
                        month++;
                        if (month > 6) {
                            month = 0;
                            week++;
                        }
                    }

                    ViewTreeObserver obs = grid.getViewTreeObserver();
                    // removeOnGlobalLayoutListener exists from API 16. Older versions use the
                    // earlier method name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        obs.removeOnGlobalLayoutListener(this);
                    } else {
                        obs.removeGlobalOnLayoutListener(this);
                    }
                }
            });

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
            // The page view is removed from the pager and then passed to the base class's
            // finalizeView.
            collection.removeView((View) view);
            finalizeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its view, so identity comparison is enough.
            return view.equals(object);
        }

        @Override
        public int getCount() {
            return POSITION_IDX_MAX_MONTH;
        }

        /**
         * 月曜始まりの曜日インデックスを返す
         */
        private int getWeekIndex(int week) {
            // Maps Calendar weekday constants to Monday-first columns, so Monday is 0 and Sunday
            // is 6. Any other value falls back to 0.
            int dayOfWeek = 0;

            switch (week) {
                case Calendar.MONDAY:
                    dayOfWeek = 0;
                    break;
                case Calendar.TUESDAY:
                    dayOfWeek = 1;
                    break;
                case Calendar.WEDNESDAY:
                    dayOfWeek = 2;
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = 3;
                    break;
                case Calendar.FRIDAY:
                    dayOfWeek = 4;
                    break;
                case Calendar.SATURDAY:
                    dayOfWeek = 5;
                    break;
                // Calendar.SUNDAY is 1 in java.util.Calendar but is placed last here, matching the
                // Monday-first header.
                case Calendar.SUNDAY:
                    dayOfWeek = 6;
                    break;
            }

            return dayOfWeek;
        }
    }
}
