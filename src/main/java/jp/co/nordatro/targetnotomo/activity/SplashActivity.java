/*
 * Runs the launch screen: it plays a timed credit-and-splash animation, prepares local state on a
 * background thread, signs in to Firebase anonymously, calls the login API and then opens the
 * screen the user should see next. Four Handler timers fire at 1300, 1500, 3000 and 5400 ms. The
 * 3000 ms step starts background initialization, and the 5400 ms step sends the login request,
 * whose success callback first waits for that initialization with join(). The flags isFinishLogin
 * and isFinishFireStoreRead are set by separate asynchronous paths, and startup() or
 * offlineStartup() proceeds only once both are true, so whichever path finishes last triggers
 * navigation. When the server reports that migration is needed, startup() copies each book's
 * SQLite data into the Firestore entities held on app, reports completion to the server and then
 * calls itself again.
 */
package jp.co.nordatro.targetnotomo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.home.HomeActivity;
import jp.co.nordatro.targetnotomo.activity.intro.IntroTopActivity;
import jp.co.nordatro.targetnotomo.activity.setting.AccountDeleteCompleteActivity;
import jp.co.nordatro.targetnotomo.activity.setting.TakeoverCompleteActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2_10Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2_2Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2_3Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2_5Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2_6Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2_8Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV3Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV3_1Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV3_2Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV3_3Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV3_8Activity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.DatabaseHelper;
import jp.co.nordatro.targetnotomo.db.entity.CalendarDateEntity;
import jp.co.nordatro.targetnotomo.db.entity.DailyChallengeLogEntity;
import jp.co.nordatro.targetnotomo.db.entity.ListeningActionPatternEntity;
import jp.co.nordatro.targetnotomo.db.entity.ListeningPlayerEntity;
import jp.co.nordatro.targetnotomo.db.entity.TrainingSettingEntity;
import jp.co.nordatro.targetnotomo.db.entity.UserProgressEntity;
import jp.co.nordatro.targetnotomo.db.entity.UserScoreEntity;
import jp.co.nordatro.targetnotomo.db.entity.UserTrainingEntity;
import jp.co.nordatro.targetnotomo.db.entity.UserTrainingSummaryEntity;
import jp.co.nordatro.targetnotomo.db.entity.UserWordPassageStatusEntity;
import jp.co.nordatro.targetnotomo.db.entity.UserWordStatusEntity;
import jp.co.nordatro.targetnotomo.db.entity.WordMistakeCountEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.ListeningPlayPattern;
import jp.co.nordatro.targetnotomo.enums.QuestionType;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.TimeCode;
import jp.co.nordatro.targetnotomo.enums.TrainingOption;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookHistory;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarMemo;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarRecord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserMistakeWord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserTrainingSummary;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordPassageStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.DailyChallengeLogic;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.logic.MyListeningLogic;
import jp.co.nordatro.targetnotomo.logic.TrainingLogic;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.BooleanUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.FileUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.VisibilityUtil;

/**
 * Launcher activity. Its persistent state lives on the inherited app object, which onCreate loads
 * and several later steps save, so values changed here carry over to the next screen.
 */
public class SplashActivity extends AbstractCustomActivity {

    /**
     * Intent extra key under which a local notification passes its message number. onCreate reads
     * it, and the login request forwards it to the server.
     */
    public static final String INTENT_KEY_LOCAL_PUSH_MESSAGE_NO = "localPushMessageNo";

    /** 終了したかチェック */
    private boolean isFinishLogin = false;
    /**
     * Set when a Firestore read started by this activity finishes, and together with isFinishLogin
     * it gates startup() and offlineStartup(). For a returning user on the same account, only the
     * read in the anonymous sign-in callback sets it. For a new install or a switched account,
     * only the read started from a login callback sets it.
     */
    private boolean isFinishFireStoreRead = false;
    /** 削除ユーザ */
    private boolean isDeleteUser = false;
    /** 移行が必要かどうか(firestoreに移行) */
    private boolean isUpgradeFirestore = false;

    /**
     * Set true in onDestroy. The login success callback checks it after saving, so a finished
     * activity does not start another screen.
     */
    private boolean isDestroyed;

    /**
     * Each Handler/Runnable pair is one step of the splash timeline built in doSplash. They are
     * kept as fields so that onDestroy can remove any step that has not yet fired.
     */
    private Handler fadeAnimationHandler1 = null;
    private Runnable fadeThread1;
    private Handler fadeAnimationHandler2 = null;
    private Runnable fadeThread2;
    private Handler splashHandler = null;
    private Runnable splashThread;
    private Handler nextActivityHandler = null;
    private Runnable nextActivityThread;

    /**
     * Background thread started by the 3000 ms step. The login success callback joins it, so
     * response data is applied only after local initialization has finished writing to app.
     */
    private Thread initializeThread;

    /** ローカルプッシュの遷移先のプッシュコード */
    private String localPushMessageNo;

    /**
     * Copied from the moveToBookSelect extra. It is forwarded to HomeActivity only on the online
     * route through startup(); offlineStartup does not pass it on.
     */
    private boolean isBookSelect;

    private int mode;

    /**
     * Firebase Authentication entry point, used here only for the anonymous sign-in started in
     * onCreate.
     */
    private FirebaseAuth mAuth;

    /**
     * Reads the launch extras, loads and adjusts the app flags, starts the splash timeline and
     * then begins anonymous sign-in. Because the timers are scheduled before sign-in, the
     * animation runs however long authentication takes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // ローカルプッシュから呼ばれた場合、onCreate内で値を取得しておく
        localPushMessageNo = getIntent().getStringExtra(INTENT_KEY_LOCAL_PUSH_MESSAGE_NO);

        // 書籍選択画面への遷移フラグ
        isBookSelect = getIntent().getBooleanExtra("moveToBookSelect", false);

        // Reset here so a new instance starts out live. In this class only onDestroy sets it to
        // true.
        isDestroyed = false;

        // FirebaseAuthentication
        mAuth = FirebaseAuth.getInstance();

        // Debug logging of how the activity was launched. It does not affect the flow.
        Intent intent = getIntent();
        Log.d("tagetomo", "intent.getAction():" + intent.getAction());
        Log.d("tagetomo", "intent.getData()" + intent.getData());
        Log.d("tagetomo", "isTaskRoot():" + isTaskRoot());

        // アプリ情報をロード
        app = (CustomApplication) getApplication();
        // Loads persisted state into app before any flag is read. isExecutingSplash stays true
        // until the login success callback or the takeover route clears it.
        app.load();
        app.isExecutingSplash = true;
        // 強制オフライン実行中の判定をoffに
        app.forceOfflineFlag = false;
        // Saves straight away, so the cleared forceOfflineFlag and the splash marker are stored
        // even if the launch is cut short.
        app.save();

        // The timers and the sign-in below run independently of each other. The order of their
        // results is handled by the two completion flags that startup() checks, not by the order
        // of these calls.
        doSplash();

        // Firebase匿名ログイン処理
         mAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                // A failed sign-in only logs and shows a toast. The Firestore read below still
                // runs for returning users, so the launch continues either way.
                if (task.isSuccessful()) {
                    Log.d("tagetomo", "signInAnonymously:success");
                    mAuth.getCurrentUser();
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w("tagetomo", "signInAnonymously:failure", task.getException());
                    Toast.makeText(SplashActivity.this, "Authentication failed.",
                            Toast.LENGTH_SHORT).show();
                }

                // 起動済みかつユーザ切り替えなし
                if(app.isLaunched && !app.isUserChange){
                    // For a returning user on the same account, the Firestore read starts here and
                    // runs alongside the 5400 ms login step. The login callback then calls
                    // startup() without reading again, and whichever side sets its flag last
                    // passes the gate. New installs and switched accounts are read from the login
                    // callbacks instead.
                    readFireStoreData(new OnFinishReadFireStore() {
                        @Override
                        public void onFinish() {
                            isFinishFireStoreRead = true;
                            // 起動処理
                            startup();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the four timed steps and posts them all at the end. The delays are not chained, so
     * each step fires at its own offset from the moment doSplash posts them.
     */
    private void doSplash(){
        //
        //  1300 ms 後にクレジットを消す
        //
        fadeAnimationHandler1 = new Handler();
        fadeThread1 = new Runnable() {
            @Override
            public void run() {
                // At the 1300 ms mark, fades out the first credit image over 300 ms.
                VisibilityUtil.invisible((ImageView) findViewById(R.id.imageView_credit_nordatro), 300);
            }
        };
        //
        //  1500 ms 後に OPENDNAのクレジット表示
        //
        fadeAnimationHandler2 = new Handler();
        fadeThread2 = new Runnable() {
            @Override
            public void run() {
                // At 1500 ms, fades in the second credit layout over 500 ms. The two credits
                // overlap briefly, because the first fade ends at 1300 + 300 = 1600 ms.
                VisibilityUtil.visible(findViewById(R.id.layout_splash_opendna), 500);
            }
        };
        //
        //  3000 ms 後にスプラッシュ画面を表示
        //
        splashHandler = new Handler();
        splashThread = new Runnable() {
            @Override
            public void run() {

                // At 3000 ms, the second credit fades out over 500 ms while the tinted splash card
                // fades in. The image chosen depends on whether the active book reports
                // isThinColor.
                VisibilityUtil.invisible(findViewById(R.id.layout_splash_opendna), 500);
                // スプラッシュ画像を色反転
                final View splashCard = findViewById(R.id.layout_splash_tagetomo);
                // The card's colour comes from app state. Tinting before setVisibility and
                // startAnimation means the first frame drawn already uses it.
                ViewColorUtil.tintBackColor(splashCard, app);
                splashCard.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash_fade_in);
                splashCard.startAnimation(animation);
                // スプラッシュアニメーション
                if(app.activeBook.isThinColor()){
                    // スプラッシュ画像を差し替え
                    ((ImageView) findViewById(R.id.imageView_splash)).setImageResource(R.drawable.splash_tagetomo_1000);
                }else {
                    ((ImageView)findViewById(R.id.imageView_splash)).setImageResource(R.drawable.splash_tagetomo);
                }
                ViewColorUtil.tintForeColorWhiteForImageView((ImageView)findViewById(R.id.imageView_splash_nordatro), app);
                ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_splash_copyright), app);
                ViewColorUtil.tintTextSub((TextView)findViewById(R.id.textView_splash_toeic), app);
                //
                //  UUIDやその他の初期化
                //
                initializeThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // uuid
                        if (app.uuid == null) {
                            // Generates the device identifier only when none is stored, so an
                            // installed app keeps one value from launch to launch. The value is a
                            // random UUID string, an underscore, then the current epoch time in
                            // milliseconds.
                            app.uuid = UUID.randomUUID().toString() + "_" + System.currentTimeMillis();
                        }
                        //
                        //  アプリの初回実行をチェック
                        //
                        if (!app.isLaunched) {
                            // 初回起動：チュートリアルはすべて既読にする
                            app.viewedTutorial();
                            // On first launch, all tutorials are marked as viewed and migration is
                            // marked as finished. As a result, a new install never meets the
                            // offline migration dialog in the login step.
                            app.isMigrateFinished = true;
                            app.isUpdated_3_5_1900Old = false;
                        } else {
                            // Returning users who own neither listening nor training for the
                            // active book get the V2_10 upgrade tutorial marked as seen, so
                            // startup() passes over it.
                            if (!app.isPurchasedListening(app.activeBook) && !app.isPurchasedTraining(app.activeBook)) {
                                app.isTutorialUpgradeV2_10 = true;
                            }
                        }
                        //
                        //  DBヘルパー
                        //
                        DatabaseHelper dbHelper = new DatabaseHelper(SplashActivity.this);
                        //
                        //  最新のDBスキーマに更新されるよう writable（read+write）でDBオープン
                        //
                        dbHelper.getWritableDatabase().close();
                        //
                        //  デイリー・チャレンジの初期データ作成
                        //
                        // 初期化データがnull・空・"null"の場合に作成する
                        if(app.dailyChallengeWords == null || app.dailyChallengeWords.size() == 0 || app.dailyChallengeWords.get(0).equals("null")) {
                            // Each book's challenge list is rebuilt only when it is null, empty,
                            // or its first element is the literal text "null". A list whose first
                            // element holds a real entry is kept as it is. The six books here use
                            // createInitialData.
                            app.dailyChallengeWords = DailyChallengeLogic.createInitialData(dbHelper, Book._1900old, app);
                        }
                        if(app.dailyChallengeWords_1900 == null || app.dailyChallengeWords_1900.size() == 0 || app.dailyChallengeWords_1900.get(0).equals("null")) {
                            app.dailyChallengeWords_1900 = DailyChallengeLogic.createInitialData(dbHelper, Book._1900, app);
                        }
                        if(app.dailyChallengeWords_1400 == null || app.dailyChallengeWords_1400.size() == 0 || app.dailyChallengeWords_1400.get(0).equals("null")) {
                            app.dailyChallengeWords_1400 = DailyChallengeLogic.createInitialData(dbHelper, Book._1400, app);
                        }
                        if(app.dailyChallengeWords_1200 == null || app.dailyChallengeWords_1200.size() == 0 || app.dailyChallengeWords_1200.get(0).equals("null")) {
                            app.dailyChallengeWords_1200 = DailyChallengeLogic.createInitialData(dbHelper, Book._1200, app);
                        }
                        if(app.dailyChallengeWords_1000 == null || app.dailyChallengeWords_1000.size() == 0 || app.dailyChallengeWords_1000.get(0).equals("null")) {
                            app.dailyChallengeWords_1000 = DailyChallengeLogic.createInitialData(dbHelper, Book._1000, app);
                        }
                        if(app.dailyChallengeWords_toeic == null || app.dailyChallengeWords_toeic.size() == 0 || app.dailyChallengeWords_toeic.get(0).equals("null")) {
                            app.dailyChallengeWords_toeic = DailyChallengeLogic.createInitialData(dbHelper, Book._TOEIC, app);
                        }
                        if(app.dailyChallengeWords_1900r == null || app.dailyChallengeWords_1900r.size() == 0 || app.dailyChallengeWords_1900r.get(0).equals("null")) {
                            // The four R books build their lists per unit with
                            // createInitialDataByUnit instead. The same three conditions apply.
                            app.dailyChallengeWords_1900r = DailyChallengeLogic.createInitialDataByUnit(dbHelper, Book._1900R, app);
                        }
                        if(app.dailyChallengeWords_1400r == null || app.dailyChallengeWords_1400r.size() == 0 || app.dailyChallengeWords_1400r.get(0).equals("null")) {
                            app.dailyChallengeWords_1400r = DailyChallengeLogic.createInitialDataByUnit(dbHelper, Book._1400R, app);
                        }
                        if(app.dailyChallengeWords_1200r == null || app.dailyChallengeWords_1200r.size() == 0 || app.dailyChallengeWords_1200r.get(0).equals("null")) {
                            app.dailyChallengeWords_1200r = DailyChallengeLogic.createInitialDataByUnit(dbHelper, Book._1200R, app);
                        }
                        if(app.dailyChallengeWords_1000r == null || app.dailyChallengeWords_1000r.size() == 0 || app.dailyChallengeWords_1000r.get(0).equals("null")) {
                            app.dailyChallengeWords_1000r = DailyChallengeLogic.createInitialDataByUnit(dbHelper, Book._1000R, app);
                        }
                        //
                        //  復習用単語リスト作成
                        //
                        // nullの場合は空のマップを設定する
                        if(app.wrongWords == null) {
                            // Each missing wrong-word map becomes an empty HashMap, so later code
                            // can read and add to the maps of these ten books without checking for
                            // null.
                            app.wrongWords = new HashMap<>();
                        }
                        if(app.wrongWords_1900 == null) {
                            app.wrongWords_1900 = new HashMap<>();
                        }
                        if(app.wrongWords_1400 == null) {
                            app.wrongWords_1400 = new HashMap<>();
                        }
                        if(app.wrongWords_1200 == null) {
                            app.wrongWords_1200 = new HashMap<>();
                        }
                        if(app.wrongWords_1000 == null) {
                            app.wrongWords_1000 = new HashMap<>();
                        }
                        if(app.wrongWords_toeic == null) {
                            app.wrongWords_toeic = new HashMap<>();
                        }
                        if(app.wrongWords_1900r == null) {
                            app.wrongWords_1900r = new HashMap<>();
                        }
                        if(app.wrongWords_1400r == null) {
                            app.wrongWords_1400r = new HashMap<>();
                        }
                        if(app.wrongWords_1200r == null) {
                            app.wrongWords_1200r = new HashMap<>();
                        }
                        if(app.wrongWords_1000r == null) {
                            app.wrongWords_1000r = new HashMap<>();
                        }
                        /**
                         * 2.1.1 アップデートユーザの対応
                         */
                        if (!app.isUpdated_2_1_1) {
                            // Each isUpdated_* block sets its own flag first, so it runs once per
                            // install. A user who skipped several versions passes through every
                            // pending block in order, and later blocks overwrite the
                            // nextReviewLoginCount set by earlier ones.
                            app.isUpdated_2_1_1 = true;
                            if (app.currentUserStatus != null && app.currentUserStatus.login_count != null) {
                                // Puts the next review a fixed 7 logins ahead. For example, a
                                // login_count of 12 gives 19. Without a user status or login
                                // count, the value falls back to 7.
                                app.nextReviewLoginCount = app.currentUserStatus.login_count + 7;
                            }else{
                                app.nextReviewLoginCount = 7;
                            }
                            // Studyplus連携フラグを有効にする
                            app.isCooperationStudyplus = true;
                        }
                        /**
                         * アップデートユーザの対応
                         */
                        if (!app.isUpdated_2_2_1) {
                            app.isUpdated_2_2_1 = true;
                            if (app.currentUserStatus != null && app.currentUserStatus.login_count != null) {
                                app.nextReviewLoginCount = app.currentUserStatus.login_count + 7;
                            }else{
                                app.nextReviewLoginCount = 7;
                            }
                        }
                        /**
                         * 2.2.3 アップデートユーザの対応
                         */
                        if (!app.isUpdated_2_2_3) {
                            app.isUpdated_2_2_3 = true;
                            // Here the review count moves only for users who bought training for
                            // the active book. With no purchase, or no status,
                            // nextReviewLoginCount keeps whatever an earlier block set. Either
                            // way, the block ends with isTutorialUpgradeV2_2_3 true.
                            if (app.currentUserStatus != null && app.currentUserStatus.login_count != null) {
                                // トレーニング購入済みの場合のみ
                                if (app.isPurchasedTraining(app.activeBook)) {
                                    app.nextReviewLoginCount = app.currentUserStatus.login_count + 7;
                                }
                            }
                            if (!app.isPurchasedTraining(app.activeBook)) {
                                app.isTutorialUpgradeV2_2_3 = true;
                            }
                            app.isTutorialUpgradeV2_2_3 = true;
                        }
                        /**
                         * アップデートユーザの対応
                         */
                        if (!app.isUpdated_2_3_1) {
                            app.isUpdated_2_3_1 = true;
                            if (app.currentUserStatus != null && app.currentUserStatus.login_count != null) {
                                app.nextReviewLoginCount = app.currentUserStatus.login_count + 7;
                            }else{
                                app.nextReviewLoginCount = 7;
                            }
                            // Besides resetting the review count the same way as above, this block
                            // marks the V2_2 upgrade tutorial as viewed.
                            app.isTutorialUpgradeV2_2 = true;
                        }
                        /**
                         * 3.1アップデート対応
                         * 最終利用日をユーザステータスから取得する
                         */
                        if (!app.isUpdated_3_1_1) {
                            // Copies each book's last login time from the server status into the
                            // local last-used dates. The block marks itself done even when
                            // currentUserStatus is null, so the copy is not retried on a later
                            // launch.
                            app.isUpdated_3_1_1 = true;
                            // ユーザステータスを取得できない場合を考慮したnullチェック
                            if(app.currentUserStatus != null) {
                                // user_statusから最終利用日を書籍別に取得する
                                app.lastUsedDate = app.currentUserStatus.tg1900_old_last_logined_at;
                                app.lastUsedDate_1900 = app.currentUserStatus.tg1900_last_logined_at;
                                app.lastUsedDate_1400 = app.currentUserStatus.tg1400_last_logined_at;
                                app.lastUsedDate_1200 = app.currentUserStatus.tg1200_last_logined_at;
                                app.lastUsedDate_toeic = app.currentUserStatus.tg1100_last_logined_at;
                                if (app.activeBook != null) {
                                    // Registers calendar data only when a book is active. The
                                    // copied dates above are set whether or not a book is active.
                                    registCalendarForNotToeic(dbHelper);
                                }
                            }
                        }
                        /**
                         * R・リスト系コンテンツ以外の書籍ではチュートリアルを表示しない
                         */
                        if (!app.isTutorialUpgradeV3_2) {
                            // Users with no active book, or with a book that is neither R nor list
                            // content, have the V3_2 tutorial marked as viewed, so startup() does
                            // not open it.
                            if (app.activeBook == null || (!app.activeBook.isRContents() && !app.activeBook.isListContents())) {
                                app.isTutorialUpgradeV3_2 = true;
                            }
                        }
                        /**
                         * 1900原書（Old）選択しているユーザのみフラグ管理
                         */
                        if (app.isUpdated_3_5_1900Old) {
                            // Tracking of the 1900Old update flag continues only while that book
                            // stays selected. Once another book is chosen, the flag is cleared.
                            if (!app.isSelected1900Old) {
                                //1900原書（Old）以外を選択しているのでフラグ管理中止
                                app.isUpdated_3_5_1900Old = false;
                            }
                        }
                        // This flag is only marked as done; no other work is attached to it.
                        if (!app.isUpdated_3_5_1) {
                            app.isUpdated_3_5_1 = true;
                        }
                        if (!app.isUpdated_3_6_1) {
                            app.isUpdated_3_6_1 = true;
                            if (app.activeBook != null) {
                                // Calendar registration in this block and the next skips the one
                                // book matched by the getCode() comparison and needs a user
                                // status. When either condition fails, the flag is still marked as
                                // done, so the step is not retried.
                                if(app.activeBook.getCode() != Book._TOEIC.getCode() && app.currentUserStatus != null) {
                                    registCalendarForNotToeic(dbHelper);
                                }
                            }
                        }
                        if (!app.isUpdated_3_7_1) {
                            app.isUpdated_3_7_1 = true;
                            if (app.activeBook != null) {
                                if(app.activeBook.getCode() != Book._TOEIC.getCode() && app.currentUserStatus != null) {
                                    registCalendarForNotToeic(dbHelper);
                                }
                            }
                        }
                        // 次回Tips表示フラグをリセット
                        app.isNextDispTips = false;

                        // ダウンロードしたzipファイルを削除する
                        Book[] books = Book.values();
                        // Removes files ending in ".zip" from each book's external sound directory
                        // on every launch. Other files in those directories are left alone.
                        for(Book book : books) {
                            FileUtil.deleteSpecificFile(new File(ExtSoundDownloadLogic.getExtSoundDir(book, app)), ".zip");
                        }

                    }
                });
                // Runs on its own thread, so the database open and the list building stay off the
                // UI thread during the animation. The thread writes app fields that the login
                // success callback reads only after joining it.
                initializeThread.start();
            }
        };

        //
        //  5400 ms 後にログイン処理と画面遷移
        //
        nextActivityHandler = new Handler();
        // At 5400 ms, picks one of three routes: a pending takeover code, a deleted account, or
        // the normal login request. Only the last route contacts the server and waits for the
        // completion flags.
        nextActivityThread = new Runnable() {
            @Override
            public void run() {

                // 引き継ぎコードがある場合はアカウント引き継ぎ完了画面へ
                if (app.takeoverCode != null) {
                    // The takeover route clears isExecutingSplash and saves before finishing,
                    // without waiting for sign-in or the Firestore read.
                    Intent takeoverCompleteIntent = new Intent(SplashActivity.this, TakeoverCompleteActivity.class);
                    startActivity(takeoverCompleteIntent);

                    app.isExecutingSplash = false;
                    app.save();
                    finish();

                    // 削除済みの場合はアカウント削除完了画面へ
                } else if (app.isDeleted) {
                    // The deleted-account route starts its screen and finishes straight away,
                    // without sending a login request.
                    Intent deleteAccountCompleteIntent = new Intent(SplashActivity.this, AccountDeleteCompleteActivity.class);
                    startActivity(deleteAccountCompleteIntent);

                    finish();

                } else {
                    // api/login のリクエスト作成
                    ServerInterface.ApiLoginRequest request = new ServerInterface.ApiLoginRequest();

                    // 未起動ならば補完項目必須
                    if (!app.isLaunched) {
                        // アプリのバージョンを送る
                        request.app_version = String.valueOf(getAppVersion());
                        // firebaseのトークン
                        request.token = token;
                    }else{
                        // Returning users send the header fields set by setRequestHeader, instead
                        // of the app version and token sent on first launch.
                        setRequestHeader(request);
                    }

                    request.user = new ServerInterface.User();
                    // The identifier travels inside the user object. The top-level uuid field is
                    // set to null.
                    request.user.uuid = app.uuid;
                    request.uuid = null;
                    request.user.os_version = android.os.Build.VERSION.RELEASE;
                    // Local push is always reported as enabled, by converting true with
                    // BooleanUtil.toInt, while the tips setting follows app.isDispTips.
                    request.user.enabled_local_push_current = String.valueOf(BooleanUtil.toInt(true));
                    request.user.enabled_tips_current = String.valueOf(BooleanUtil.toInt(app.isDispTips));
                    // The device model is sent with its spaces removed. For example, "Model X 10"
                    // becomes "ModelX10".
                    request.user.term_info = android.os.Build.MODEL.replaceAll(" ", "");

                    // ローカルプッシュから起動された場合は、どのローカルプッシュから起動されたのか情報を送る
                    if (localPushMessageNo != null) {
                        // local_push is attached only when the activity was opened from a local
                        // notification. Otherwise the field is left unset.
                        request.local_push = new ServerInterface.LocalPush();
                        request.local_push.message_no = localPushMessageNo;
                    }
                    request.order_id = getPurchaseOrderId();
                    ApiClient client = new ApiClient();
                    // The client carries the request and the uuid. doApiSend reports the result
                    // through the offline() or complete() override below. The last argument is
                    // isLaunched or isTutorialUpgradeV3_8.
                    client.setApiLoginRequest(request, app.uuid);
                    doApiSend(client, new ApiSendCallback() {
                        @Override
                        public void offline(ApiClient client) {

                            // 移行が完了していない場合はダイアログを表示する
                            if (!app.isMigrateFinished) {
                                // Offline before migration has finished: the dialog's only action
                                // restarts the activity, and the negative callback is empty, so
                                // the launch goes no further from here.
                                showOneButtonMessageDialog(getString(R.string.splash_upgrade_firestore_offline_title),
                                        getString(R.string.splash_upgrade_firestore_offline_description),
                                        getString(R.string.splash_upgrade_firestore_offline_positive),
                                        new MessageDialogCallback() {
                                            @Override
                                            public void positive() {
                                                // アクティビティを再起動する
                                                restart(true, true);
                                            }

                                            @Override
                                            public void negative() {
                                            }
                                        });

                                // 移行済みの場合はそのまま起動させる
                            } else {
                                // Offline with migration done: the login half of the gate is
                                // marked complete without any server data. isDeleteUser and
                                // isUpgradeFirestore keep their false defaults, so no migration or
                                // deleted-account routing follows.
                                isFinishLogin = true;

                                if(app.isLaunched && !app.isUserChange) {
                                    // For a returning user on the same account, the Firestore read
                                    // comes from the sign-in callback in onCreate. If that read is
                                    // still running, offlineStartup returns, and navigation
                                    // happens later when that callback calls startup().
                                    offlineStartup();
                                } else {
                                    // 未起動またはユーザーが変わった場合はfirestoreから取得する
                                    readFireStoreData(new OnFinishReadFireStore() {
                                        @Override
                                        public void onFinish() {
                                            // New installs and switched accounts read Firestore
                                            // here, after the offline login result. offlineStartup
                                            // then runs with both flags set.
                                            isFinishFireStoreRead = true;
                                            // 起動処理
                                            offlineStartup();
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void complete(ApiClient client, String viewCart, boolean onebook) {
                            // initializeThreadの終了を待つ
                            try {
                                // Waits for the initialization thread to finish, so the uuid,
                                // update flags and daily challenge lists it writes are settled
                                // before the response is copied in and app.save() runs. An
                                // interrupt is swallowed and the callback carries on.
                                initializeThread.join();
                            } catch (InterruptedException e) {
                            }
                            ServerInterface.ApiLoginResponse response = client.getApiLoginResponse();
                            app.userprofile = response.user_profile;
                            app.currentUserStatus = response.user_status;
                            app.currentUserBestScores = response.user_best_scores;
                            // センターテスト日関連情報
                            app.centerTestDate = response.center_test_date;
                            app.centerTestDateMessage = response.center_test_date_message;
                            app.takeOverId = response.take_over_id;
                            // The daily challenge settings from the response are applied through
                            // setDailyChallengeSettings, after the profile, status, best scores,
                            // test-date fields and takeover id copied above.
                            setDailyChallengeSettings(response.daily_challenge_settings);
                            // isExecutingSplash is cleared and everything is saved before the
                            // isDestroyed check, so the response is stored even when the activity
                            // has already gone.
                            app.isExecutingSplash = false;
                            // 変更値を永続化保存する
                            app.save();
                            // アクティビティが既に終わっているときはそのまま何もしない
                            if (isDestroyed) return;

                            // Marks the login half of the gate. The two response flags below treat
                            // a missing value as false and otherwise convert it with
                            // BooleanUtil.toBool.
                            isFinishLogin = true;

                            // 削除ユーザかどうか
                            isDeleteUser = response.deleted_user != null && BooleanUtil.toBool(response.deleted_user);
                            // マイグレーション処理を実行する必要があるかどうかフラグを判定
                            isUpgradeFirestore = response.need_migration != null && BooleanUtil.toBool(response.need_migration);

                            // 起動済みかつユーザーが変わっていない
                            if(app.isLaunched && !app.isUserChange){
                                // 起動処理
                                startup();

                            // 未起動または、ユーザーが変わった
                            }else {
                                // 未起動またはユーザーが変わった場合はfirestoreから取得する
                                readFireStoreData(new OnFinishReadFireStore() {
                                    @Override
                                    public void onFinish() {
                                        // As in the offline path, the read happens here only for
                                        // new installs or switched accounts. startup() then sees
                                        // both flags set.
                                        isFinishFireStoreRead = true;
                                        // 起動処理
                                        startup();
                                    }
                                });
                            }
                        }
                    }, null, false, false, app.isLaunched || app.isTutorialUpgradeV3_8);
                }
            }
        };

        // The login step at 5400 ms comes 2400 ms after initialization starts at 3000 ms. The join
        // in the success callback covers any run where initialization takes longer than that.
        fadeAnimationHandler1.postDelayed(fadeThread1, 1300);
        fadeAnimationHandler2.postDelayed(fadeThread2, 1500);
        splashHandler.postDelayed(splashThread, 3000);
        nextActivityHandler.postDelayed(nextActivityThread, 5400);
    }

    /**
     * Offline version of startup(). Once both flags are set, it goes straight to HomeActivity with
     * loginCalled, skipping migration, intro, tutorials and the book-select extra. It is
     * synchronized like startup(), so the checks and navigation from different callbacks do not
     * interleave.
     */
    private synchronized void offlineStartup() {
        if (isFinishFireStoreRead && isFinishLogin) {


            Intent homeIntent = new Intent(this, HomeActivity.class);
            homeIntent.putExtra("loginCalled", true);
            startActivity(homeIntent);

            // この画面は再度表示させず、バックボタンでも戻さないようにする
            finish();
        }
    }

    /**
     * Runs only after both the login and the Firestore read have finished, in either order. Each
     * path sets its own flag and then calls this method, and a call made before the other flag is
     * set does nothing. It is synchronized, so calls from different callbacks do not interleave.
     */
    private synchronized void startup() {
        if (isFinishFireStoreRead && isFinishLogin) {

            // firestoreの移行処理を実行する場合
            if (isUpgradeFirestore) {
                // Migration branch: shows the dialog and returns without finishing. The migration
                // thread clears isUpgradeFirestore and calls startup() again, and that second call
                // takes the routing branch below.
                upgradeFirestore();

            } else {
                // 起動済みの場合は書籍の初期化を行う
                if (app.isLaunched && app.activeBook != null) {
                    // Only for returning users with an active book, a new helper is stored in the
                    // dbHelper field, used for initializeBook and closed right after.
                    dbHelper = new DatabaseHelper(this);
                    initializeBook(dbHelper, false);
                    dbHelper.close();
                }
                // ユーザー切り替えフラグのリセット
                app.isUserChange = false;

                // 削除ユーザはアカウント削除完了画面へ
                if (isDeleteUser) {
                    // Routing order is: deleted account, then new install, then a returning user
                    // without agreement, then the tutorial chain, then home. The first match
                    // starts its screen, and the activity finishes after the chain.
                    Intent deleteAccountCompleteIntent = new Intent(SplashActivity.this, AccountDeleteCompleteActivity.class);
                    startActivity(deleteAccountCompleteIntent);
                }
                // 初回起動時はイントロ画面を表示
                else if (!app.isLaunched) {
                    // A new install goes to the intro screen whether or not isAgreement is set.
                    if (!app.isAgreement) {
                        Intent rootIntent = new Intent(this, IntroTopActivity.class);
                        startActivity(rootIntent);
                    }else{
                        Intent rootIntent = new Intent(this, IntroTopActivity.class);
                        startActivity(rootIntent);
                    }
                }
                // 起動済みの場合
                else {
                    // 利用規約に同意がない場合はイントロ画面を表示
                    if (!app.isAgreement) {
                        Intent rootIntent = new Intent(this, IntroTopActivity.class);
                        startActivity(rootIntent);
                    }else{
                        // 未表示のアップデートチュートリアルがあれば表示する
                        if(!app.isTutorialUpgradeV3_3) {
                            // Upgrade tutorials are checked in this fixed order: V3_3, V3_2, V3_1,
                            // V3, V2_10, V2_8, V2_6, V2_5, V2_3, V2_2, V2, then V3_8. Only the
                            // first one still marked as unseen is started from here.
                            Intent upgradeTutorialIntent = new Intent(this, TutorialUpgradeV3_3Activity.class);
                            startActivity(upgradeTutorialIntent);
                        }else {
                            if(!app.isTutorialUpgradeV3_2) {
                                Intent upgradeTutorialIntent = new Intent(this, TutorialUpgradeV3_2Activity.class);
                                startActivity(upgradeTutorialIntent);

                            } else if(!app.isTutorialUpgradeV3_1) {
                                Intent upgradeTutorialIntent = new Intent(this, TutorialUpgradeV3_1Activity.class);
                                startActivity(upgradeTutorialIntent);

                            } else if(!app.isTutorialUpgradeV3) {
                                Intent upgradeTutorialIntent = new Intent(this, TutorialUpgradeV3Activity.class);
                                startActivity(upgradeTutorialIntent);

                            } else if(!app.isTutorialUpgradeV2_10) {

                                Intent upgradeTutorialIntent = new Intent(this, TutorialUpgradeV2_10Activity.class);
                                startActivity(upgradeTutorialIntent);

                            }else if(!app.isTutorialUpgradeV2_8) {

                                Intent upgradeTutorialIntent = new Intent(this, TutorialUpgradeV2_8Activity.class);
                                startActivity(upgradeTutorialIntent);

                            }else if(!app.isTutorialUpgradeV2_6) {

                                Intent upgradeTutorialIntent = new Intent(this, TutorialUpgradeV2_6Activity.class);
                                startActivity(upgradeTutorialIntent);

                            }else if(!app.isTutorialUpgradeV2_5) {
                                Intent upgradeTutorialIntent = new Intent(this, TutorialUpgradeV2_5Activity.class);
                                startActivity(upgradeTutorialIntent);

                            }else if(!app.isTutorialUpgradeV2_3) {

                                Intent upgradeTutorialIntent = new Intent(this, TutorialUpgradeV2_3Activity.class);
                                startActivity(upgradeTutorialIntent);

                            }else if(!app.isTutorialUpgradeV2_2) {

                                Intent upgradeTutorialIntent = new Intent(this, TutorialUpgradeV2_2Activity.class);
                                startActivity(upgradeTutorialIntent);

                            }else if (!app.isTutorialUpgradeV2) {

                                Intent upgradeTutorialIntent = new Intent(this, TutorialUpgradeV2Activity.class);
                                startActivity(upgradeTutorialIntent);

                            }else if (!app.isTutorialUpgradeV3_8) {
                                // V3_8 is checked after every V2 tutorial. Its flag also feeds the
                                // last argument of the login send call, together with isLaunched.
                                Intent upgradeTutorialIntent = new Intent(this, TutorialUpgradeV3_8Activity.class);
                                startActivity(upgradeTutorialIntent);

                            } else {
                                // HOME画面へ
                                Intent homeIntent = new Intent(this, HomeActivity.class);
                                // Home receives loginCalled set to true and the moveToBookSelect
                                // value read in onCreate. This route is the only one that forwards
                                // that extra.
                                homeIntent.putExtra("loginCalled", true);
                                homeIntent.putExtra("moveToBookSelect", isBookSelect);
                                startActivity(homeIntent);
                            }
                        }
                    }
                }

                // この画面は再度表示させず、バックボタンでも戻さないようにする
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * DBの移行処理
     */
    private void upgradeFirestore(){

        // Asks the user to start the Firestore migration. The negative choice restarts the
        // activity rather than continuing without migrating.
        showOneButtonMessageDialog(getString(R.string.splash_upgrade_firestore_message_title),
                getString(R.string.splash_upgrade_firestore_message_description),
                getString(R.string.splash_upgrade_firestore_message_positive),
                new MessageDialogCallback() {
                    @Override
                    public void positive() {

                        // ローディングを表示しておく
                        showLoading();

                        // 処理の分散のため別スレッドで実行
                        new Thread(new Runnable() {
                            // Runs the migration steps one after another on this thread. The
                            // dbHelper here is the activity field, which getActions also reads, so
                            // it must stay open until migrateUserBookData has returned. It is
                            // closed only after the last step.
                            @Override
                            public void run() {

                                // DBヘルパー
                                dbHelper = new DatabaseHelper(SplashActivity.this);

                                // UserBookData
                                migrateUserBookData(dbHelper);

                                // UserBookHistory
                                migrateBookHistory();

                                // UserCalendarMemo …ユーザーカレンダーメモ
                                migrateCalendar(dbHelper);

                                // UserCalendarRecord
                                migrateUserRecord(dbHelper);

                                // UserMistakeWord
                                migrateMistakeWord(dbHelper);

                                // UserTrainingSummary
                                migrateTrainingSummary(dbHelper);

                                // UserWordStatus
                                migrateWordStatus(dbHelper);

                                // UserWordPassageStatus
                                migrateWordPassageStatus(dbHelper);

                                // isUpgradeFirestore is cleared before startup() is called again,
                                // so the second pass takes the routing branch instead of showing
                                // this dialog a second time.
                                dbHelper.close();
                                isUpgradeFirestore = false;

                                // データ移行完了をサーバー側に伝える
                                ServerInterface.ApiFinishDataMigrationRequest request = new ServerInterface.ApiFinishDataMigrationRequest();
                                // The completion call carries the standard headers.
                                // isMigrateFinished is set only in complete(); the offline
                                // override is empty.
                                setRequestHeader(request);
                                ApiClient client = new ApiClient();
                                client.setApiFinishDataMigrationRequest(request, app.uuid);
                                doApiSend(client, new ApiSendCallback() {
                                    @Override
                                    public void complete(ApiClient client, String viewCart, boolean onebook) {
                                        // マイグレーション完了
                                        app.isMigrateFinished = true;
                                        app.save();
                                        // startup() starts activities, so it is posted back to the
                                        // UI thread from whichever thread delivers this callback.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                startup();
                                            }
                                        });
                                    }

                                    @Override
                                    public void offline(ApiClient client) {
                                    }
                                }, null, false, false, false);
                            }
                        }).start();
                    }

                    @Override
                    public void negative() {
                        // アクティビティを再起動する
                        restart(true, true);
                    }
                });
    }

    /**
     * firestoreにカレンダー画面上のメモを移行
     * @param dbHelper
     */
    private void migrateCalendar(DatabaseHelper dbHelper) {

        // SQLiteからカレンダー情報取得
        List<CalendarDateEntity> calendarDateEntities = dbHelper.getAllCalendarDate();

        //app読み込み
        UserCalendarMemo userCalendarMemo = app.userCalendarMemo;

        // Merges each stored calendar row into app.userCalendarMemo, under a key built from the
        // row's date. An existing entry for that key is updated in place, so several rows on one
        // date leave the last row's memo and target flag.
        for (CalendarDateEntity calendarDateEntity : calendarDateEntities) {
            String keyDate = UserCalendarMemo.createDataKey(DateUtil.toDate_YYYYMMDD(calendarDateEntity.calendar_date, app), app);

            // 同じ日付のデータがあれば再利用する
            UserCalendarMemo.UserCalendarMemoData userCalendarMemoData;
            if (userCalendarMemo.userCalendarMemoMap.containsKey(keyDate)) {
                userCalendarMemoData = userCalendarMemo.userCalendarMemoMap.get(keyDate);
            } else {
                userCalendarMemoData = new UserCalendarMemo.UserCalendarMemoData();
                userCalendarMemo.userCalendarMemoMap.put(keyDate, userCalendarMemoData);
            }

            userCalendarMemoData.memo = calendarDateEntity.memo;
            // is_target is converted to a boolean with BooleanUtil.toBool before it is stored.
            userCalendarMemoData.isTarget = BooleanUtil.toBool(calendarDateEntity.is_target);
        }

        // A single save covers the whole memo object, after every row has been merged.
        app.firestoreHelper.saveUserCalendarMemos(app.userCalendarMemo);
    }

    /**
     * カレンダーの学習記録をfirestoreに移行
     * @param dbHelper    DBヘルパー
     */
    private void migrateUserRecord(DatabaseHelper dbHelper) {
        // Counts four kinds of activity per book and date into calendar record entries, then saves
        // every entry in app.userCalendarRecord. Entries that were already in that map before
        // migration are saved too.
        List<UserProgressEntity> userProgressEntities;
        List<UserScoreEntity> userScoreEntities;
        List<UserTrainingEntity> userTrainingEntities;
        List<DailyChallengeLogEntity> dailyChallengeLogEntities;

        // カレンダーを編集する
        for (Book book : Book.values()) {

            // progress 1件 1リスニング
            userProgressEntities = dbHelper.getAllUserProgresses(book.getValue());
            for(UserProgressEntity userProgressEntity : userProgressEntities){
                // Each listening progress row adds one to the listening count of the entry for its
                // insert date, parsed with the _DB date format.
                UserCalendarRecord.UserCalendarRecordData data = getTodayCalendarRecordData(book, DateUtil.toDate_YYYYMMDD_DB(userProgressEntity.insert_date, app), false);
                data.listening++;
            }

            // score 1件 1エクササイズ
            userScoreEntities = dbHelper.getAllUserScores(book.getValue());
            for(UserScoreEntity userScoreEntity : userScoreEntities){
                UserCalendarRecord.UserCalendarRecordData data = getTodayCalendarRecordData(book, DateUtil.toDate_YYYYMMDD_DB(userScoreEntity.insert_date, app), false);
                // A score row counts toward at most one league counter, chosen by its league code.
                // For example, three rows on one day in LEAGUE1, LEAGUE1 and LEAGUE3 add 2 to
                // exerciseL1 and 1 to exerciseL3. A code outside these three leagues adds nothing.
                LeagueDetails leagueDetails = LeagueDetails.findByCode(userScoreEntity.league);
                if (leagueDetails.getLeague().getCode() == League.LEAGUE1.getCode()) {
                    data.exerciseL1++;
                }
                if (leagueDetails.getLeague().getCode() == League.LEAGUE2.getCode()) {
                    data.exerciseL2++;
                }
                if (leagueDetails.getLeague().getCode() == League.LEAGUE3.getCode()) {
                    data.exerciseL3++;
                }
            }

            // training 1件 1トレーニング
            userTrainingEntities = dbHelper.getAllUserTrainings(book.getValue());
            for(UserTrainingEntity userTrainingEntity : userTrainingEntities){
                UserCalendarRecord.UserCalendarRecordData data = getTodayCalendarRecordData(book, DateUtil.toDate_YYYYMMDD_DB(userTrainingEntity.insert_date, app), false);
                // Training rows add one session plus their word_count. For example, sessions of 10
                // and 20 words on one date give training 2 and wordCnt 30.
                data.training++;
                data.wordCnt += userTrainingEntity.word_count;
            }

            // dailyChallengeLog 1件 1デイリーチャレンジ 時間帯別
            dailyChallengeLogEntities = dbHelper.getAllDailyChallengeLogs(book.getValue());
            for(DailyChallengeLogEntity dailyChallengeLogEntity : dailyChallengeLogEntities){
                UserCalendarRecord.UserCalendarRecordData data = getTodayCalendarRecordData(book, DateUtil.toDate_YYYYMMDD_DB(dailyChallengeLogEntity.insert_date, app), false);
                // Only the MORNING time code counts toward dailyT1. Every other time code is
                // counted in dailyT2.
                if(dailyChallengeLogEntity.time_code == TimeCode.MORNING.getCode()){
                    data.dailyT1++;
                }else{
                    data.dailyT2++;
                }
            }
        }

        // Saves one record per date key, after all books have been processed.
        for(String keyDate : app.userCalendarRecord.keySet()){
            app.firestoreHelper.saveUserCalendarRecords(app.userCalendarRecord.get(keyDate));
        }
    }

    /**
     * firestoreにbook履歴を移行
     */
    private void migrateBookHistory(){

        // Copies each non-null last-used date into the matching book slot of the history, as a
        // Firebase Timestamp. A null date leaves that slot unchanged. The unsuffixed lastUsedDate
        // feeds TG1900Old.
        UserBookHistory userBookHistory = app.userBookHistory;

        if(app.lastUsedDate_1900 != null){
            userBookHistory.TG1900 = new com.google.firebase.Timestamp(app.lastUsedDate_1900);
        }
        if(app.lastUsedDate_1400 != null){
            userBookHistory.TG1400 = new com.google.firebase.Timestamp(app.lastUsedDate_1400);
        }
        if(app.lastUsedDate_1200 != null){
            userBookHistory.TG1200 = new com.google.firebase.Timestamp(app.lastUsedDate_1200);
        }
        if(app.lastUsedDate != null){
            userBookHistory.TG1900Old = new com.google.firebase.Timestamp(app.lastUsedDate);
        }
        if(app.lastUsedDate_1900r != null){
            userBookHistory.TG1900R = new com.google.firebase.Timestamp(app.lastUsedDate_1900r);
        }
        if(app.lastUsedDate_1400r != null){
            userBookHistory.TG1400R = new com.google.firebase.Timestamp(app.lastUsedDate_1400r);
        }
        if(app.lastUsedDate_1200r != null){
            userBookHistory.TG1200R = new com.google.firebase.Timestamp(app.lastUsedDate_1200r);
        }
        if(app.lastUsedDate_1000 != null){
            userBookHistory.TG1000 = new com.google.firebase.Timestamp(app.lastUsedDate_1000);
        }
        if(app.lastUsedDate_1000r != null){
            userBookHistory.TG1000R = new com.google.firebase.Timestamp(app.lastUsedDate_1000r);
        }
        if(app.lastUsedDate_toeic != null){
            userBookHistory.TGTOEIC = new com.google.firebase.Timestamp(app.lastUsedDate_toeic);
        }

        // Saves the history once, after every slot has been handled.
        app.firestoreHelper.saveUserBookHistories(app.userBookHistory);
    }

    /**
     * firestoreにUserBookDataを移行
     * デイリーチャレンジ、リーグ、リスニングパターン、トレーニング設定、週テスト
     *
     * @param dbHelper
     */
    private void migrateUserBookData(DatabaseHelper dbHelper){

        // Builds each book's UserBookData from the legacy app fields and SQLite rows. Afterwards
        // it saves every entry of app.userBookData.
        for(Book book : Book.values()){

            UserBookData userBookData = getUserBookData(book, dbHelper);

            // デイリーチャレンジ
            userBookData.dailyChallenge.laps = app.oldRoundOfDailyChallenge(book);
            // The legacy word list is stored as a single comma-joined string. For example, ["12",
            // "40", "7"] becomes "12,40,7".
            userBookData.dailyChallenge.questions = String.join(",", app.oldDailyChallengeWords(book));

            // リーグ
            userBookData.exercise.getBadgeL1 = app.oldHasUnLockBadge(book, League.LEAGUE1);
            userBookData.exercise.getBadgeL2 = app.oldHasUnLockBadge(book, League.LEAGUE2);
            userBookData.exercise.getBadgeL3 = app.oldHasUnLockBadge(book, League.LEAGUE3);
            userBookData.exercise.showEnding = app.oldCompletedLeague(book);

            // アンロック
            userBookData.exercise.unlockL1 = app.oldUnlockedLeague1(book);

            // unlockL2 lists the LEAGUE2 league parameters that the legacy data marks as unlocked,
            // in getLeagueList order. When none are unlocked it is set to null, not to an empty
            // list.
            List<Integer> unlockList = new ArrayList<Integer>();
            for(LeagueParameter leagueParameter : LeagueParameter.getLeagueList(book, LeagueDetails.findByBookAndLeague(book, League.LEAGUE2, false))) {
                if(app.oldUnlockedLeague2(book, leagueParameter)) {
                    unlockList.add(leagueParameter.getLeagueParam());
                }
            }
            if(unlockList.size() == 0) {
                userBookData.exercise.unlockL2 = null;
            }else{
                userBookData.exercise.unlockL2 = unlockList;
            }

            // カスタムリスニング開始パターン（強制上書き）
            MyListeningLogic.initializeListeningPattern(book, userBookData, app);
            // カスタムリスニング動作パターン
            // free
            if(userBookData.listeningFree != null){
                // initializeListeningPattern runs first, and the custom names and actions are
                // written after it, so the init does not overwrite them. Free slots 0 to 3 map to
                // _free_CUSTOM1 to _free_CUSTOM4. A slot with no stored row keeps its initialized
                // values, and the patterns list needs at least four entries.
                ListeningActionPatternEntity entity;
                entity = dbHelper.getListeningActionPattern(book.getValue(), ListeningPlayPattern._free_CUSTOM1.getCode());
                if(entity != null){
                    userBookData.listeningFree.patterns.get(0).name = entity.name;
                    userBookData.listeningFree.patterns.get(0).actions = getActions(entity);
                }
                entity = dbHelper.getListeningActionPattern(book.getValue(), ListeningPlayPattern._free_CUSTOM2.getCode());
                if(entity != null){
                    userBookData.listeningFree.patterns.get(1).name = entity.name;
                    userBookData.listeningFree.patterns.get(1).actions = getActions(entity);
                }
                entity = dbHelper.getListeningActionPattern(book.getValue(), ListeningPlayPattern._free_CUSTOM3.getCode());
                if(entity != null){
                    userBookData.listeningFree.patterns.get(2).name = entity.name;
                    userBookData.listeningFree.patterns.get(2).actions = getActions(entity);
                }
                entity = dbHelper.getListeningActionPattern(book.getValue(), ListeningPlayPattern._free_CUSTOM4.getCode());
                if(entity != null){
                    userBookData.listeningFree.patterns.get(3).name = entity.name;
                    userBookData.listeningFree.patterns.get(3).actions = getActions(entity);
                }
            }
            // paid
            if(userBookData.listeningPaid != null){
                // Paid patterns use the same slot mapping with the _purchase_CUSTOM codes. Each
                // block is skipped when its listening object is null.
                ListeningActionPatternEntity entity;
                entity = dbHelper.getListeningActionPattern(book.getValue(), ListeningPlayPattern._purchase_CUSTOM1.getCode());
                if(entity != null){
                    userBookData.listeningPaid.patterns.get(0).name = entity.name;
                    userBookData.listeningPaid.patterns.get(0).actions = getActions(entity);
                }
                entity = dbHelper.getListeningActionPattern(book.getValue(), ListeningPlayPattern._purchase_CUSTOM2.getCode());
                if(entity != null){
                    userBookData.listeningPaid.patterns.get(1).name = entity.name;
                    userBookData.listeningPaid.patterns.get(1).actions = getActions(entity);
                }
                entity = dbHelper.getListeningActionPattern(book.getValue(), ListeningPlayPattern._purchase_CUSTOM3.getCode());
                if(entity != null){
                    userBookData.listeningPaid.patterns.get(2).name = entity.name;
                    userBookData.listeningPaid.patterns.get(2).actions = getActions(entity);
                }
                entity = dbHelper.getListeningActionPattern(book.getValue(), ListeningPlayPattern._purchase_CUSTOM4.getCode());
                if(entity != null){
                    userBookData.listeningPaid.patterns.get(3).name = entity.name;
                    userBookData.listeningPaid.patterns.get(3).actions = getActions(entity);
                }
            }

            // トレーニング
            TrainingLogic.purchaseTraining(getUserId_2(), book, userBookData, app);

            // TrainingLogic.purchaseTraining is applied first. Laps, clear state and the pattern
            // slots are then filled in from the legacy data.
            userBookData.training.laps = app.oldRoundOfTraining(book);
            userBookData.training.isAllClear = app.oldIsCompleteTraining(book);
            TrainingSettingEntity entity;
            // Slots 0 and 1 read setting ids 1 and 2, except for _1000R, where the two are
            // swapped: slot 0 reads id 2 and slot 1 reads id 1. Slot 2 reads id 3 for every book.
            entity = dbHelper.getTrainingSetting(book.getValue(), (book.getValue().equals(Book._1000R.getValue())) ? 2 : 1);
            if(entity != null){
                // Each setting found copies its name, word count and question mode, plus the
                // comma-joined format and option codes. A missing row leaves that slot as
                // initialized.
                userBookData.training.patterns.get(0).name = entity.name;
                userBookData.training.patterns.get(0).wordCnt = entity.word_count;
                userBookData.training.patterns.get(0).logicCd = entity.question_mode;
                userBookData.training.patterns.get(0).formats = getTrainingFormats(entity);
                userBookData.training.patterns.get(0).options = getTrainingOptions(entity);
            }
            entity = dbHelper.getTrainingSetting(book.getValue(), (book.getValue().equals(Book._1000R.getValue())) ? 1 : 2);
            if(entity != null){
                userBookData.training.patterns.get(1).name = entity.name;
                userBookData.training.patterns.get(1).wordCnt = entity.word_count;
                userBookData.training.patterns.get(1).logicCd = entity.question_mode;
                userBookData.training.patterns.get(1).formats = getTrainingFormats(entity);
                userBookData.training.patterns.get(1).options = getTrainingOptions(entity);
            }
            entity = dbHelper.getTrainingSetting(book.getValue(), 3);
            if(entity != null){
                userBookData.training.patterns.get(2).name = entity.name;
                userBookData.training.patterns.get(2).wordCnt = entity.word_count;
                userBookData.training.patterns.get(2).logicCd = entity.question_mode;
                userBookData.training.patterns.get(2).formats = getTrainingFormats(entity);
                userBookData.training.patterns.get(2).options = getTrainingOptions(entity);
            }

            // 週テスト
            userBookData.weeklyQuiz.laps =  app.oldRoundOfPassageQuiz(book);
        }

        // Saves every entry of app.userBookData, including book data that was already present
        // before migration.
        for(String keyBook : app.userBookData.keySet()){
            app.firestoreHelper.saveUserBookData(app.userBookData.get(keyBook));
        }
    }

    /**
     * パターンの動作文字列を生成（カンマ区切り、無ければnull）
     * @param listeningActionPatternEntity
     * @return
     */
    private String getActions(ListeningActionPatternEntity listeningActionPatternEntity){
        // 動作コードリスト
        List<String> listeningTeamingActionCodes_ = new ArrayList<String>();
        // Collects the playing_type of each player row linked to the pattern id, in the order the
        // query returns them. It reads through the activity's dbHelper field, so that helper must
        // be open. An empty result gives null, and types 2 and 5 give "2,5".
        List<ListeningPlayerEntity> entities = dbHelper.findListeningPlayerByListeningActionPatternId(listeningActionPatternEntity.listening_action_pattern_id);
        for (ListeningPlayerEntity entity : entities) {
            listeningTeamingActionCodes_.add(entity.playing_type.toString());
        }
        if (listeningTeamingActionCodes_.size() == 0) {
            return null;
        } else {
            return String.join(",", listeningTeamingActionCodes_);
        }
    }

    /**
     * トレーニング出題形式文字列生成
     * @param trainingSettingEntity
     * @return
     */
    private String getTrainingFormats(TrainingSettingEntity trainingSettingEntity){
        // 出題形式
        List<String> dbTrainingList_ = new ArrayList<String>();

        // english-japanese
        if (BooleanUtil.toBool(trainingSettingEntity.en_ja4)) {
            // Format codes are appended in a fixed order, whatever order the columns are set in.
            // With no format enabled the result is an empty string, unlike the null that
            // getActions returns. For example, en_ja4 and typing both on give the EN_JA code, a
            // comma, then the TRAINING_TYPING code.
            dbTrainingList_.add(String.valueOf(QuestionType.EN_JA.getCode()));
        }
        // japanese-english
        if (BooleanUtil.toBool(trainingSettingEntity.ja_en4)) {
            dbTrainingList_.add(String.valueOf(QuestionType.JA_EN.getCode()));
        }
        // listening english-japanese
        if (BooleanUtil.toBool(trainingSettingEntity.en_ja4_listening)) {
            dbTrainingList_.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
        }
        // listening japanese-english
        if (BooleanUtil.toBool(trainingSettingEntity.ja_en4_listening)) {
            dbTrainingList_.add(String.valueOf(QuestionType.JA_EN_LISTENING.getCode()));
        }
        // typing
        if (BooleanUtil.toBool(trainingSettingEntity.typing)) {
            dbTrainingList_.add(String.valueOf(QuestionType.TRAINING_TYPING.getCode()));
        }
        // typing-hint
        if (BooleanUtil.toBool(trainingSettingEntity.typing_hint)) {
            dbTrainingList_.add(String.valueOf(QuestionType.TRAINING_TYPING_HINT.getCode()));
        }
        // spelling
        if (BooleanUtil.toBool(trainingSettingEntity.spelling)) {
            dbTrainingList_.add(String.valueOf(QuestionType.SPELLING.getCode()));
        }
        // sentence-choice
        if (BooleanUtil.toBool(trainingSettingEntity.sentence)) {
            dbTrainingList_.add(String.valueOf(QuestionType.SENTENCE_CHOICE.getCode()));
        }
        // sentence-typing
        if (BooleanUtil.toBool(trainingSettingEntity.sentence_typing)) {
            // The sentence_typing column maps to QuestionType.TYPING_JA_EN.
            dbTrainingList_.add(String.valueOf(QuestionType.TYPING_JA_EN.getCode()));
        }
        // sentence-sort-easy
        if (BooleanUtil.toBool(trainingSettingEntity.sentence_sort_easy)) {
            dbTrainingList_.add(String.valueOf(QuestionType.SENTENCE_SORT_EASY.getCode()));
        }
        // sentence-sort
        if (BooleanUtil.toBool(trainingSettingEntity.sentence_sort)) {
            dbTrainingList_.add(String.valueOf(QuestionType.SENTENCE_SORT.getCode()));
        }
        return String.join(",", dbTrainingList_);
    }

    /**
     * トレーニング設定文字列生成
     * @param trainingSettingEntity
     * @return
     */
    private String getTrainingOptions(TrainingSettingEntity trainingSettingEntity){
        //トレーニング設定
        List<String> dbTrainingOption_ = new ArrayList<String>();

        // format-random
        if (BooleanUtil.toBool(trainingSettingEntity.question_random)) {
            // Options follow the same scheme as formats: a fixed order, comma-joined codes, and an
            // empty string when no option is set.
            dbTrainingOption_.add(String.valueOf(TrainingOption.FORMAT_RANDOM.getCode()));
        }
        // word-random
        if (BooleanUtil.toBool(trainingSettingEntity.word_random)) {
            dbTrainingOption_.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
        }
        // show-selections
        if (BooleanUtil.toBool(trainingSettingEntity.show_selections)) {
            dbTrainingOption_.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
        }
        return String.join(",", dbTrainingOption_);
    }

    /**
     * 間違えた単語リストをFirestoreに移行
     * @param dbHelper
     */
    private void migrateMistakeWord(DatabaseHelper dbHelper) {

        // Converts each book's legacy wrong-word map, from league parameter to word list, into
        // entries keyed by UserMistakeWord.createDataKey, with each list joined by commas. Books
        // whose legacy map is null are skipped.
        for(Book book: Book.values()) {

            // キャッシュ作成
            Map<Integer, List<String>> wrongWordsMap = app.oldWrongWords(book);
            if(wrongWordsMap != null){
                UserMistakeWord userMistakeWord = getUserMistakeWord(book);
                for(Integer leagueParam : wrongWordsMap.keySet()){
                    userMistakeWord.data.put(UserMistakeWord.createDataKey(LeagueParameter.findByCode(book, leagueParam)),
                            String.join(",", wrongWordsMap.get(leagueParam)));
                }
            }
        }

        // Saves every entry in app.userMistakeWords, after all books have been handled.
        for(String keyBook : app.userMistakeWords.keySet()){
            app.firestoreHelper.saveUserMistakeWords(app.userMistakeWords.get(keyBook));
        }
    }

    /**
     * トレーニング出題数をFirestoreに移行
     * user_training_summaries
     * @param dbHelper
     */
    private void migrateTrainingSummary(DatabaseHelper dbHelper) {
        // Sums training_word_count per date key for each book. For example, two rows on the same
        // date with 10 and 15 words store 25. Books with no rows never call
        // getUserTrainingSummary.
        List<UserTrainingSummaryEntity> summaryEntities;
        for(Book book: Book.values()){
            summaryEntities = dbHelper.getAllUserTrainingSummaries(book.getValue());
            if(summaryEntities.size() != 0){
                UserTrainingSummary userTrainingSummary = getUserTrainingSummary(book);
                for(UserTrainingSummaryEntity entity : summaryEntities){
                    String keyDate = UserTrainingSummary.createDataKey(DateUtil.toDate_YYYYMMDD_DB(entity.insert_date, app) , app);
                    // A value already in the map for a date, including one loaded before
                    // migration, is added to rather than replaced.
                    if(!userTrainingSummary.data.containsKey(keyDate)){
                        userTrainingSummary.data.put(keyDate, entity.training_word_count);
                    }else{
                        userTrainingSummary.data.put(keyDate, userTrainingSummary.data.get(keyDate) + entity.training_word_count);
                    }
                }
            }
        }
        // Saves each summary in app.userTrainingSummary, after all books have been processed.
        for(String keyBook : app.userTrainingSummary.keySet()){
            app.firestoreHelper.saveUserTrainingSummaries(app.userTrainingSummary.get(keyBook));
        }
    }

    /**
     * 単語の学習状態をFirestoreに移行
     * user_word_statuses
     * @param dbHelper
     */
    private void migrateWordStatus(DatabaseHelper dbHelper) {
        // Builds one status entry per legacy word row, keyed by the word number as a string, with
        // the mistake count looked up separately.
        List<UserWordStatusEntity> wordStatusEntities;
        List<WordMistakeCountEntity> mistakeCountEntities;

        for(Book book: Book.values()){
            wordStatusEntities = dbHelper.getAllUserWordStatuses(book.getValue());
            // ミス回数が0以外のものを取得
            mistakeCountEntities = dbHelper.getAllWordMistakeCountsNotZero(book.getValue());
            // Books with no word status rows are skipped entirely, even if they have mistake
            // counts.
            if(wordStatusEntities.size() != 0){
                UserWordStatus userWordStatus = getUserWordStatus(book);
                for(UserWordStatusEntity wordStatusEntity : wordStatusEntities){

                    UserWordStatus.UserWordStatusData data = new UserWordStatus.UserWordStatusData();

                    data.wordNum = wordStatusEntity.word_number;
                    data.statusCd = wordStatusEntity.status_code;

                    WordMistakeCountEntity mistakeCountEntity_ = null;
                    // 同じ単語番号のミス回数を探す
                    for(WordMistakeCountEntity mistakeCountEntity : mistakeCountEntities){
                        // Compares int values rather than Integer objects, so equal word numbers
                        // match even when they are boxed separately. The first match wins, and a
                        // word with no non-zero count gets mistakeCnt 0. The scan is linear for
                        // each word, so the cost grows with the number of words times the number
                        // of mistake rows.
                        if(mistakeCountEntity.word_number.intValue() == wordStatusEntity.word_number.intValue()){
                            mistakeCountEntity_ = mistakeCountEntity;
                            break;
                        }
                    }
                    data.mistakeCnt = mistakeCountEntity_ == null ? 0 : mistakeCountEntity_.mistake_count;

                    data.questionCnt = wordStatusEntity.question_count;

                    // 日付があればタイムスタンプに変換する
                    if (wordStatusEntity.last_mistake_date != null && wordStatusEntity.last_mistake_date.length() != 0) {
                        // Each date column is converted only when it is non-empty. An absent or
                        // empty date leaves that timestamp field unset.
                        data.mistakeDt = new com.google.firebase.Timestamp(DateUtil.toDate_YYYYMMDD_DB(wordStatusEntity.last_mistake_date, app));
                    }
                    if (wordStatusEntity.last_question_date != null && wordStatusEntity.last_question_date.length() != 0) {
                        data.questionDt = new com.google.firebase.Timestamp(DateUtil.toDate_YYYYMMDD_DB(wordStatusEntity.last_question_date, app));
                    }
                    if (wordStatusEntity.last_training_date != null && wordStatusEntity.last_training_date.length() != 0) {
                        data.trainingDt = new com.google.firebase.Timestamp(DateUtil.toDate_YYYYMMDD_DB(wordStatusEntity.last_training_date, app));
                    }
                    // A repeated word number replaces the earlier entry for that key.
                    userWordStatus.userWordStatusDataMap.put(String.valueOf(data.wordNum), data);
                }
            }
        }
        for(String keyBook : app.userWordStatus.keySet()){
            app.firestoreHelper.saveUserWordStatuses(app.userWordStatus.get(keyBook));
        }
    }

    /**
     * パッセージの学習状態をFirestoreに移行
     * user_word_passage_statuses
     * @param dbHelper
     */
    private void migrateWordPassageStatus(DatabaseHelper dbHelper) {
        // Builds one entry per unit row, keyed by the unit number string, and copies the result
        // codes. Quiz dates are parsed with DateUtil.toDate_YYYYMMDD, not the _DB variant used for
        // word statuses.
        List<UserWordPassageStatusEntity> passageStatusEntities;
        for(Book book: Book.values()){
            passageStatusEntities = dbHelper.getAllUserWordPassageStatuses(book.getValue());
            if(passageStatusEntities.size() != 0){
                UserWordPassageStatus userWordPassageStatus = getUserWordPassageStatus(book);
                for(UserWordPassageStatusEntity entity : passageStatusEntities){
                    UserWordPassageStatus.UserWordPassageStatusData data = new UserWordPassageStatus.UserWordPassageStatusData();

                    data.unitNum = entity.unit;
                    data.lastResultCd = entity.last_quiz_result_cd;
                    data.weeklyResultCd = entity.weekly_last_quiz_result_cd;
                    // 日付があればタイムスタンプに変換する
                    if (entity.last_quiz_date != null && entity.last_quiz_date.length() != 0) {
                        data.lastQuizDt = new com.google.firebase.Timestamp(DateUtil.toDate_YYYYMMDD(entity.last_quiz_date, app));
                    }
                    if (entity.weekly_last_quiz_date != null && entity.weekly_last_quiz_date.length() != 0) {
                        data.weeklyQuizDt = new com.google.firebase.Timestamp(DateUtil.toDate_YYYYMMDD(entity.weekly_last_quiz_date, app));
                    }

                    // A repeated unit number replaces the earlier entry for that key.
                    userWordPassageStatus.userWordPassageStatusDataMap.put(String.valueOf(data.unitNum), data);
                }
            }
        }
        // Saves each entry in app.userWordPassageStatus, after all books have been processed.
        for(String keyBook : app.userWordPassageStatus.keySet()){
            app.firestoreHelper.saveUserWordPassageStatuses(app.userWordPassageStatus.get(keyBook));
        }
    }

    @Override
    public void onDestroy() {
        // Set first, so a login response that arrives during or after teardown stops before
        // navigating.
        isDestroyed = true;

        // Removes any timeline steps still pending, so none of them fires on a destroyed activity.
        // An initialization thread that has already started is not stopped here.
        if(fadeAnimationHandler1 != null) {
            fadeAnimationHandler1.removeCallbacks(fadeThread1);
        }
        if(fadeAnimationHandler2 != null) {
            fadeAnimationHandler2.removeCallbacks(fadeThread2);
        }
        if(splashHandler != null) {
            splashHandler.removeCallbacks(splashThread);
        }
        if(nextActivityHandler != null) {
            nextActivityHandler.removeCallbacks(nextActivityThread);
        }
        super.onDestroy();
    }

    /**
     * Reports OTHER as this screen's tab menu type.
     */
    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.OTHER;
    }
}
