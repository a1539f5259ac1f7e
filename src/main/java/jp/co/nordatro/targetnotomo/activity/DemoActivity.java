/*
 * Builds a debug screen that shows where the current date comes from and the offline flags. From
 * it a tester can fire each reward animation and sound effect, flip league, badge, ending and
 * purchase flags, rewrite daily-test, training and passage records, edit login and review
 * counters, replay upgrade tutorials and dump app state as JSON. All wiring happens in onCreate:
 * each switch is first set from the shared app object and only then given its listener, and each
 * handler writes changes back through app setters, app.save() or the firestoreHelper save methods.
 * The four animator inner classes inflate a dialog layout into the R.id.container view, play
 * sounds from the shared soundPool and remove the view when its OK button is tapped. Sound ids are
 * filled by a background thread started near the end of onCreate. Purchase consumption works only
 * after the billing helper has reported a purchase list, and onDestroy releases the sound pool.
 */
package jp.co.nordatro.targetnotomo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.firebase.Timestamp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.daily.DailyChallengeQuestionActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2_10Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2_3Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2_5Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2_6Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV2_8Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV3Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV3_1Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV3_2Activity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialUpgradeV3_3Activity;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.Level;
import jp.co.nordatro.targetnotomo.enums.PassageQuizStatus;
import jp.co.nordatro.targetnotomo.enums.Rank;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.TimeCode;
import jp.co.nordatro.targetnotomo.enums.WordStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarRecord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserTrainingSummary;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordPassageStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.SubscriptionLogic;
import jp.co.nordatro.targetnotomo.logic.TrainingLogic;
import jp.co.nordatro.targetnotomo.logic.takeover.TakeOverLogic;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.SoundUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.VisibilityUtil;

import net.arnx.jsonic.JSON;

/**
 * Debug用Activity.
 */
public class DemoActivity extends AbstractCustomActivity {

    /** ダンプ処理用構造体 */
    private static class AppCopy {
        /**
         * Plain holder filled by the dump button, which copies app fields of the same name into it
         * by reflection and encodes it as JSON. This static final constant cannot be overwritten
         * by Field.set, so that attempt throws, the exception is swallowed and the value stays
         * true.
         */
        public static final boolean DEBUG_MODE = true;
        public ServerInterface.UserStatus currentUserStatus;
        public Map<String, String> currentUserBestScores;
        public boolean isDispUnknown;
        public Integer userId;
        public List<String> dailyChallengeWords; // 日別の出題単語
        public Map<Integer, List<String>> wrongWords; // 回ごとの間違い単語
        public boolean completedLeague;
        public Integer roundOfDailyChallenge; // 現在のデイリーチャレンジの回数
        public Integer roundOfTraining; // 現在のトレーニングの回数
        public boolean hasLeague1Badge;
        public boolean hasLeague2Badge;
        public boolean hasLeague3Badge;
        public boolean unlockedLeague1;
        public boolean unlockedLeague2_1;
        public boolean unlockedLeague2_2;
        public boolean unlockedLeague2_3;
        public Integer trainingSettingIndex; // 学習の設定順
        public Integer listeningSettingIndex; // リスニングの設定順
        public boolean isTutorialListened; // リスニング初回起動
        public boolean isTutorialPurchaseListening; // リスニング課金初回起動
        public boolean isTutorialPurchaseTraining; // 学習機能課金初回起動
        public boolean isTutorialDailyChallenged; // デイリーテスト初回起動
        public boolean isTutorialLeagued; // リーグ初回起動
        public boolean isTutorialUpgradeV2; // アップグレード初回起動(2.0)
        public boolean isTutorialUpgradeV2_2; // アップグレード初回起動(2.2)
        public boolean isTutorialUpgradeV2_2_3; // アップグレード初回起動(2.2.3)
        public boolean isTutorialUpgradeV2_3; // アップグレード初回起動(2.3)
        public boolean isTutorialUpgradeV2_5; // アップグレード初回起動(2.5)
        public boolean isTutorialUpgradeV2_6; // アップグレード初回起動(2.6)
        public boolean isTutorialUpgradeV2_8; // アップグレード初回起動(2.8)
        public boolean isTutorialUpgradeV2_10; // アップグレード初回起動(2.10)
        public boolean isTutorialUpgradeV3; // アップグレード初回起動(3.0)
        public boolean isSound; // 効果音
        public boolean isSound_listen; // リスニング再生音
        public boolean isSound_se; // 効果音
        public boolean isUpdated_2_1_1; // アップデート起動(2.1.1)
        public boolean isUpdated_2_2_1; // アップデート起動(2.2.1)
        public boolean isUpdated_2_2_3; // アップデート起動(2.2.3)
        public boolean isUpdated_2_3_1; // アップデート起動(2.3.1)
        public boolean isCooperationPassnavi; // 教材連動(パスナビ)
        public boolean isCooperationStudyplus; // 教材連動(スタディプラス)
        public boolean isCooperationTwitter; // 教材連動(Twitter)
        public boolean isLaunched; // 起動完了
        public boolean isAgreement;
        public String lastNowTime; // ローカル起動時の時刻
        public long lastNowTimeLocalMillis; // ローカル起動時のmillis
        public ServerInterface.ResponseHeader newestResponseHeader;
        public Boolean isCompleteTraining; // 学習完了
        public Boolean isCompleteTrainingPart1; // 学習完了
        public Boolean isCompleteTrainingPart2; // 学習完了
        public Boolean isCompleteTrainingPart3; // 学習完了
        public long startStudyTime; // 学習開始時間(サーバ時刻)
        public long lastStudyTime; // 最終学習時刻
        public int studyCounts; // 学習単語数
        public String trainingStartDate;
        public ServerInterface.CenterTestDate centerTestDate;
        public String centerTestDateMessage;
        public boolean completedLeague_1900;
        public boolean completedLeague_1400;
        public boolean completedLeague_1200;
        public boolean completedLeague_toeic;
        public List<String> dailyChallengeWords_1900;
        public List<String> dailyChallengeWords_1400;
        public List<String> dailyChallengeWords_1200;
        public List<String> dailyChallengeWords_toeic;
        public Map<Integer, List<String>> wrongWords_1900;
        public Map<Integer, List<String>> wrongWords_1400;
        public Map<Integer, List<String>> wrongWords_1200;
        public Map<Integer, List<String>> wrongWords_toeic;
        public Integer roundOfDailyChallenge_1900;
        public Integer roundOfDailyChallenge_1400;
        public Integer roundOfDailyChallenge_1200;
        public Integer roundOfDailyChallenge_toeic;
        public boolean hasLeague1Badge_1900;
        public boolean hasLeague2Badge_1900;
        public boolean hasLeague3Badge_1900;
        public boolean hasLeague1Badge_1400;
        public boolean hasLeague2Badge_1400;
        public boolean hasLeague3Badge_1400;
        public boolean hasLeague1Badge_1200;
        public boolean hasLeague2Badge_1200;
        public boolean hasLeague3Badge_1200;
        public boolean hasLeague1Badge_toeic;
        public boolean hasLeague2Badge_toeic;
        public boolean hasLeague3Badge_toeic;
        public boolean unlockedLeague1_1900;
        public boolean unlockedLeague1_1400;
        public boolean unlockedLeague1_1200;
        public boolean unlockedLeague1_toeic;
        public boolean unlockedLeague2_1_1900;
        public boolean unlockedLeague2_2_1900;
        public boolean unlockedLeague2_3_1900;
        public boolean unlockedLeague2_1_1400;
        public boolean unlockedLeague2_2_1400;
        public boolean unlockedLeague2_3_1400;
        public boolean unlockedLeague2_1_1200;
        public boolean unlockedLeague2_2_1200;
        public boolean unlockedLeague2_3_1200;
        public boolean unlockedLeague2_1_toeic;
        public boolean unlockedLeague2_2_toeic;
        public boolean unlockedLeague2_3_toeic;
        public boolean unlockedLeague2_5_1200;
        public boolean unlockedLeague2_4_1200;
        public boolean unlockedLeague2_6_1200;
        public boolean unlockedLeague2_4_toeic;
        public boolean unlockedLeague2_5_toeic;
        public Integer time1From;
        public Integer time1To;
        public Integer time1Count;
        public Integer time2From;
        public Integer time2To;
        public Integer time2Count;
        public int listenInterval;
        public Boolean listenIsRepeat;
        public int listenTo;
        public int studySeconds; // 学習時間
        public String uuid; // UUID
        public ServerInterface.UserProfileResponse userprofile; // ユーザプロフィール
        public boolean isPurchasedListening; // 購入情報(リスニングのみ)
        public boolean isPurchasedTraining; // 購入情報(学習のみ)
        public boolean isPurchasedSet; // 購入情報(セット)
        /**
         * ユーザーの利用契約情報
         */
        public ServerInterface.PurchaseInfo purchaseInfo;
        public Boolean isWeakWordEnSearch;
        public Boolean isWeakWordDispJapanese;
        public int listenFrom; // リスニング範囲(開始)
        public int listenSection; // リスニング範囲(区間)
        public float listenSpeed; // リスニング再生速度
        public int listenBadWordStatus; // 間違えた単語に遷移する時のステータス
        public int listenBadWordPartNo;
        public Boolean listenIsRandomly; // リスニングランダム再生
        public String takeoverCode; // データ引き継ぎコード
        public String takeOverId; // データ引き継ぎ ID
        public String takeoverResponseCode; // データ引き継ぎ 応答コード
        public int listeningMode;
        public String lastTipsDispDate;
        public int tagetomo_uid;
        public boolean isNextDispTips;
        public boolean isDispTips;
        public boolean isOffline;
        public String URL_WEB;
        public String URL_API_FOR_DIRECT;
        public String URL_API;
        public String URL_IMAGE;
        public int priceOfPurchaseListening;
        public int priceOfPurchaseTraining;
        public int priceOfPurchaseSet;
        public boolean isExecutingSplash;
        /**
         * Private, so getFields() never returns it and the dump handler never copies it; it keeps
         * its initial false.
         */
        private boolean finishInitialize = false;
    }

    /** サウンドリソース */
    private int avatarchangeSoundId;
    private int completeSoundId;
    private int correctSoundId;
    private int countDownSoundId;
    private int getbadgeSoundId;
    private int joySoundId;
    private int levelupSoundId;
    private int mistakeSoundId;
    private int sadSoundId;
    private int tap3SoundId;
    private int trainingFugoukakuSoundId;
    private int trainingGoukakuSoundId;
    private int trainingStatusNoChangeSoundId;
    private int trainingStatusUpSoundId;
    private int unlockSoundId;
    private int unlockleagueSoundId;
    /**
     * Created on the loader thread rather than in onCreate itself, so it is null until that thread
     * has run; onDestroy checks for null before releasing it.
     */
    private SoundPool soundPool;
    /**
     * Billing helper built at the end of onCreate with callbacks that do nothing except enable
     * consumption; consume() delegates to it.
     */
    private SubscriptionLogic subscriptionLogic;
    /**
     * Set to true only by the foundPurchaseList callback; while false, consume() returns without
     * making any billing call.
     */
    private boolean isStartedPurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class flags a reboot, onCreate returns before the layout is set, so none
        // of the views below are looked up and no listener or loader thread is started.
        if (this.isReboot) {
            return;
        }
        // After the layout is set, six labels show whether dates come from the device or the
        // server, today's date, the full timestamp, the current hour and the offline and
        // forced-offline flags. Each is read once here and not refreshed while the screen stays
        // open.
        setContentView(R.layout.activity_demo);

        // Serverから取得した日時
        ((TextView) findViewById(R.id.textView_demo_api_date1_value)).setText(DateUtil.isReferenceLocalTime(app) ? "端末" : "サーバ");
        ((TextView) findViewById(R.id.textView_demo_api_date2_value)).setText(DateUtil.toString_YYYYMMDD(DateUtil.getNowTime(app), app));
        ((TextView) findViewById(R.id.textView_demo_api_date3_value)).setText(DateUtil.toString_YYYYMMDDHHMMSS(DateUtil.getNowTime(app), app));
        ((TextView) findViewById(R.id.textView_demo_api_date4_value)).setText(String.valueOf(DateUtil.getNowTime(app).getHours()));
        ((TextView) findViewById(R.id.textView_demo_api_date5_value)).setText(app.isOffline ? "TRUE" : "FALSE");
        ((TextView) findViewById(R.id.textView_demo_api_date6_value)).setText(app.forceOfflineFlag ? "TRUE" : "FALSE");

        // レベルアップ
        findViewById(R.id.textView_demo_levelup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parses the typed level. A non-number throws NumberFormatException, which the
                    // empty catch swallows, so the tap does nothing. The previous level is after -
                    // 1: typing 5 animates from level 4 to level 5 and shows level 5's minimum
                    // score as the total.
                    int after = Integer.parseInt(((EditText) findViewById(R.id.editText_demo_levelup)).getText().toString());
                    Level afterLevel = Level.findByLevel(app.activeBook, after);
                    Level beforeLevel = Level.findByLevel(app.activeBook, after - 1);
                    new LevelupAnimator(DemoActivity.this, beforeLevel, afterLevel, afterLevel.getMinScore())
                            .doAnimation();
                } catch (Throwable ignore) {
                }
            }
        });

        // 入門解除
        findViewById(R.id.textView_demo_league2_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Looks up parameter 1 of the LEAGUE2 details for the active book and shows
                    // the unlock dialog for it; only the animation runs, no stored flag changes.
                    LeagueParameter param = LeagueParameter.findLeagueParam(app.activeBook, LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, false), 1);
                    new UnlockAnimator(DemoActivity.this, param).doAnimation();
                } catch (Throwable ignore) {
                }
            }
        });
        Switch switch_demo_league2_unlock = (Switch) findViewById(R.id.switch_demo_league2_unlock);
        // The switch is checked from the stored flag before its listener is attached, so this
        // initial setChecked does not trigger a write.
        switch_demo_league2_unlock.setChecked(app.unlockedLeague2(getUserId_2(), app.activeBook,
                LeagueParameter.findLeagueParam(app.activeBook,
                        LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, false),
                        1))); // 入門解除
        switch_demo_league2_unlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setter runs first, and then the book record stored under this user and book
                // key is passed to saveUserBookData. The same set-then-save pattern follows in
                // each league, badge and ending switch below.
                app.setUnlockedLeague2(getUserId_2(), app.activeBook,
                        LeagueParameter.findLeagueParam(app.activeBook,
                                LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, false),
                                1),
                        isChecked); // 入門解除
                app.firestoreHelper.saveUserBookData(app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook)));
            }
        });

        // 初等解除
        findViewById(R.id.textView_demo_league1_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uses the League constructor of UnlockAnimator, so the dialog text names the
                    // whole league rather than one league parameter.
                    new UnlockAnimator(DemoActivity.this, League.LEAGUE1).doAnimation();
                } catch (Throwable ignore) {
                }
            }
        });
        Switch switch_demo_league1_unlock = (Switch) findViewById(R.id.switch_demo_league1_unlock);
        switch_demo_league1_unlock.setChecked(app.unlockedLeague1(getUserId_2(), app.activeBook)); // 初等解除
        switch_demo_league1_unlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.setUnlockedLeague1(getUserId_2(), app.activeBook, isChecked); // 初等解除
                app.firestoreHelper.saveUserBookData(app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook)));
            }
        });

        // 見習い修了バッジ
        findViewById(R.id.textView_demo_getbadge_rookie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Plays the badge dialog for LEAGUE3 with the given rank. Only the animation
                    // runs; the stored badge flag is changed by the switch below.
                    new GetBadgeAnimator(DemoActivity.this, League.LEAGUE3, Rank._1900old_LEAGUE3_A).doAnimation(); // 見習い修了バッジ
                } catch (Throwable ignore) {
                }
            }
        });
        Switch switch_demo_getbadge_rookie = (Switch) findViewById(R.id.switch_demo_getbadge_rookie);
        // The three badge switches map one to one onto leagues: this one to LEAGUE3, the next to
        // LEAGUE2 and the third to LEAGUE1, each read and written through hasUnLockBadge and
        // setUnLockBadge.
        switch_demo_getbadge_rookie.setChecked(app.hasUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE3)); // 見習い
        switch_demo_getbadge_rookie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.setUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE3, isChecked); // 見習い
                app.firestoreHelper.saveUserBookData(app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook)));
            }
        });

        // 準中級バッジ
        findViewById(R.id.textView_demo_getbadge_major).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new GetBadgeAnimator(DemoActivity.this, League.LEAGUE2, Rank._1900old_LEAGUE2_S).doAnimation(); // 準中級バッジ
                } catch (Throwable ignore) {
                }
            }
        });
        Switch switch_demo_getbadge_major = (Switch) findViewById(R.id.switch_demo_getbadge_major);
        switch_demo_getbadge_major.setChecked(app.hasUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE2)); // 準中級
        switch_demo_getbadge_major.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.setUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE2, isChecked); // 準中級
                app.firestoreHelper.saveUserBookData(app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook)));
            }
        });

        // 試験対策完了
        findViewById(R.id.textView_demo_getbadge_premium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same as the two badge buttons above, but for LEAGUE1 with its own rank
                    // constant.
                    new GetBadgeAnimator(DemoActivity.this, League.LEAGUE1, Rank._1900old_LEAGUE1_S).doAnimation();
                } catch (Throwable ignore) {
                }
            }
        });
        Switch switch_demo_getbadge_premium = (Switch) findViewById(R.id.switch_demo_getbadge_premium);
        switch_demo_getbadge_premium.setChecked(app.hasUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE1));
        switch_demo_getbadge_premium.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.setUnLockBadge(getUserId_2(), app.activeBook, League.LEAGUE1, isChecked);
                app.firestoreHelper.saveUserBookData(app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook)));
            }
        });

        findViewById(R.id.textView_demo_ending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Starts the ending animation, which keeps swapping two images once a second
                    // until its OK button is pressed or the screen is destroyed.
                    new CompleteAnimator(DemoActivity.this).doAnimation(); // 完了
                } catch (Throwable ignore) {
                }
            }
        });
        Switch switch_demo_ending = (Switch) findViewById(R.id.switch_demo_ending);
        // Reads and writes the completed-league flag for the active book; the animation button
        // above does not touch this flag.
        switch_demo_ending.setChecked(app.completedLeague(getUserId_2(), app.activeBook)); // 見習い卒業エンディング
        switch_demo_ending.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.setCompletedLeague(getUserId_2(), app.activeBook, isChecked); // 見習い卒業エンディング
                app.firestoreHelper.saveUserBookData(app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook)));
            }
        });

        // DailyTest morning
        findViewById(R.id.textView_demo_daily_challenge_morning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Looks up today's calendar entry. When there is none, the round counts as 0
                    // and the question screen gets timeCount 1; with dailyT1 equal to 2 it gets 3.
                    UserCalendarRecord.UserCalendarRecordData userCalendarRecordData = getTodayCalendarRecordData(DateUtil.getNowTime(app), true);
                    int round = (userCalendarRecordData != null) ? userCalendarRecordData.dailyT1 : 0;
                    Intent intent = new Intent(DemoActivity.this, DailyChallengeQuestionActivity.class);
                    intent.putExtra("timeCode", TimeCode.MORNING);
                    intent.putExtra("timeCount", round + 1);
                    // REORDER_TO_FRONT brings an existing question screen in this task forward
                    // instead of stacking a second copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    DemoActivity.this.startActivity(intent);
                } catch (Throwable ignore) {
                }
            }
        });

        // DailyTest night
        findViewById(R.id.textView_demo_daily_challenge_night).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UserCalendarRecord.UserCalendarRecordData userCalendarRecordData = getTodayCalendarRecordData(DateUtil.getNowTime(app), true);
                    // Same as the morning handler, but the round comes from dailyT2 and the screen
                    // gets TimeCode.NIGHT.
                    int round = (userCalendarRecordData != null) ? userCalendarRecordData.dailyT2 : 0;
                    Intent intent = new Intent(DemoActivity.this, DailyChallengeQuestionActivity.class);
                    intent.putExtra("timeCode", TimeCode.NIGHT);
                    intent.putExtra("timeCount", round + 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    DemoActivity.this.startActivity(intent);
                } catch (Throwable ignore) {
                }
            }
        });

        // DailyTest skip
        findViewById(R.id.textView_demo_daily_challenge_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UserBookData userBookData = app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook));
                    // Questions are stored as one comma-separated string. Copying the
                    // Arrays.asList view into a LinkedList makes the list resizable so entries can
                    // be removed. A missing book record or daily challenge throws here, and the
                    // catch swallows it, so nothing is saved.
                    List<String> dailyTestWords = new LinkedList<String>(Arrays.asList(userBookData.dailyChallenge.questions.split(",")));
                    List<String> delete = new ArrayList<String>();
                    // Collects the first size - 5 entries so that five remain. With 20 questions,
                    // indices 0 to 14 are collected and the last five stay; with five or fewer the
                    // loop body never runs and the string is saved unchanged.
                    for (int i = 0; i < dailyTestWords.size() - 5; i++) {
                        delete.add(dailyTestWords.get(i));
                    }
                    // removeAll matches by value, so any later entry equal to a collected one is
                    // removed as well.
                    dailyTestWords.removeAll(delete);
                    // The shortened list is joined back with commas, written into the same record
                    // object and saved.
                    userBookData.dailyChallenge.questions = String.join(",", dailyTestWords);
                    app.firestoreHelper.saveUserBookData(userBookData);
                    // Confirmation dialog whose callbacks do nothing; the other data-writing debug
                    // buttons below show the same one.
                    showOneButtonMessageDialog("Debugデータ反映", "反映しました", "OK", new MessageDialogCallback() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
                } catch (Throwable ignore) {
                }
            }
        });

        // DailyTest clear
        findViewById(R.id.textView_demo_daily_challenge_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Date today = DateUtil.getNowTime(app);
                    // Both lookups pass false for their flag, unlike the morning and night
                    // buttons. The entry returned for today is changed in place, and then the
                    // record returned by getUserCalendarRecord is the object that gets saved.
                    UserCalendarRecord userCalendarRecord = getUserCalendarRecord(today, false);
                    UserCalendarRecord.UserCalendarRecordData userCalendarRecordData = getTodayCalendarRecordData(today, false);
                    // With both counters back at 0, the next morning or night test opened from the
                    // buttons above starts again at round 1.
                    userCalendarRecordData.dailyT1 = 0;
                    userCalendarRecordData.dailyT2 = 0;
                    app.firestoreHelper.saveUserCalendarRecords(userCalendarRecord);
                    showOneButtonMessageDialog("Debugデータ反映", "反映しました", "OK", new MessageDialogCallback() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
                } catch (Throwable ignore) {
                }
            }
        });

        // Training clear step
        findViewById(R.id.textView_demo_training_clear_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UserWordStatus userWordStatus = app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook));
                    // Every word already in the status map is set to NOT_GOOD with the current app
                    // time.
                    for (UserWordStatus.UserWordStatusData userWordStatusData : userWordStatus.userWordStatusDataMap.values()) {
                        TrainingLogic.updateStatus(getUserId_2(), userWordStatusData.wordNum, WordStatus.NOT_GOOD.getCode(), app, DateUtil.getNowTime(app));
                    }
                    // Words 1 and 1000 and the book's word count, used as a word number, are
                    // updated again after the loop, whether or not the map held them.
                    TrainingLogic.updateStatus(getUserId_2(), 1, WordStatus.NOT_GOOD.getCode(), app, DateUtil.getNowTime(app));
                    TrainingLogic.updateStatus(getUserId_2(), 1000, WordStatus.NOT_GOOD.getCode(), app, DateUtil.getNowTime(app));
                    TrainingLogic.updateStatus(getUserId_2(), app.activeBook.getWordCount(), WordStatus.NOT_GOOD.getCode(), app, DateUtil.getNowTime(app));
                    // One save of the whole status object after all updates, not one save per
                    // word.
                    app.firestoreHelper.saveUserWordStatuses(userWordStatus);
                    showOneButtonMessageDialog("Debugデータ反映", "反映しました", "OK", new MessageDialogCallback() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
                } catch (Throwable ignore) {
                }
            }
        });

        // Training word count
        findViewById(R.id.textView_demo_training_word_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Adds the typed count to today's total. With 30 stored and 20 typed, the
                    // entry becomes 50. A missing entry first gets 0, so the first add stores 20.
                    // Negative numbers are added as they are, and text that is not a number is
                    // swallowed by the catch.
                    int word = Integer.parseInt(((EditText) findViewById(R.id.editText_demo_training_word_count)).getText().toString());
                    Date today = DateUtil.getNowTime(app);
                    UserTrainingSummary userTrainingSummary = getUserTrainingSummary();
                    // The map key is derived from the current app date, so every tap on the same
                    // day adds to the same entry.
                    String key = UserTrainingSummary.createDataKey(today, app);
                    if (!userTrainingSummary.data.containsKey(key)) {
                        userTrainingSummary.data.put(key, 0);
                    }
                    // Read and written back under the same key after the zero default above, so
                    // get() never returns null here.
                    userTrainingSummary.data.put(key, userTrainingSummary.data.get(key) + word);
                    app.firestoreHelper.saveUserTrainingSummaries(userTrainingSummary);
                    showOneButtonMessageDialog("Debugデータ反映", "反映しました", "OK", new MessageDialogCallback() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
                } catch (Throwable ignore) {
                }
            }
        });

        // パッセージスキップ（週）
        if (app.activeBook.isWeeklyPassage()) {
            findViewById(R.id.layout_demo_weekly_passage_skip).setVisibility(View.VISIBLE);
            findViewById(R.id.textView_demo_weekly_passage_skip1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(DateUtil.getNowTime(app));
                        // Eight days before the current app time, used as the fake attempt date
                        // for the entries below.
                        calendar.add(Calendar.DATE, -8);
                        Date date = calendar.getTime();
                        UserWordPassageStatus userWordPassageStatus = app.userWordPassageStatus.get(UserWordPassageStatus.createKey(getUserId_2(), app.activeBook));
                        UserWordPassageStatus.UserWordPassageStatusData userWordPassageStatusData = null;
                        Iterator<UserWordPassageStatus.UserWordPassageStatusData> userWordPassageStatusDataIterator = userWordPassageStatus.userWordPassageStatusDataMap.values().iterator();
                        // Marks every entry as passed on that date. Afterwards the variable holds
                        // the last entry the iterator returned.
                        while (userWordPassageStatusDataIterator.hasNext()) {
                            userWordPassageStatusData = userWordPassageStatusDataIterator.next();
                            userWordPassageStatusData.weeklyQuizDt = new Timestamp(date);
                            userWordPassageStatusData.weeklyResultCd = PassageQuizStatus.PASS.getCode();
                        }
                        // 最後の1件だけ未挑戦に戻す
                        userWordPassageStatusData.weeklyQuizDt = null;
                        // Which entry goes back to unchallenged depends on the map's iteration
                        // order. With an empty map the variable is still null, the dereference
                        // above throws, the catch swallows it and nothing is saved.
                        userWordPassageStatusData.weeklyResultCd = PassageQuizStatus.UNCHALLENGE.getCode();
                        app.firestoreHelper.saveUserWordPassageStatuses(userWordPassageStatus);
                        showOneButtonMessageDialog("Debugデータ反映", "反映しました", "OK", new MessageDialogCallback() {
                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        });
                    } catch (Throwable ignore) {
                    }
                }
            });
            findViewById(R.id.textView_demo_weekly_passage_skip2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(DateUtil.getNowTime(app));
                        calendar.add(Calendar.DATE, -8);
                        Date date = calendar.getTime();
                        UserWordPassageStatus userWordPassageStatus = app.userWordPassageStatus.get(UserWordPassageStatus.createKey(getUserId_2(), app.activeBook));
                        UserWordPassageStatus.UserWordPassageStatusData userWordPassageStatusData = null;
                        Iterator<UserWordPassageStatus.UserWordPassageStatusData> userWordPassageStatusDataIterator = userWordPassageStatus.userWordPassageStatusDataMap.values().iterator();
                        // Same steps as the first skip button, applied to lastQuizDt and
                        // lastResultCd instead of the weekly fields, with the same single-entry
                        // reset and the same empty-map case.
                        while (userWordPassageStatusDataIterator.hasNext()) {
                            userWordPassageStatusData = userWordPassageStatusDataIterator.next();
                            userWordPassageStatusData.lastQuizDt = new Timestamp(date);
                            userWordPassageStatusData.lastResultCd = PassageQuizStatus.PASS.getCode();
                        }
                        // 最後の1件だけ未挑戦に戻す
                        userWordPassageStatusData.lastQuizDt = null;
                        userWordPassageStatusData.lastResultCd = PassageQuizStatus.UNCHALLENGE.getCode();
                        app.firestoreHelper.saveUserWordPassageStatuses(userWordPassageStatus);
                        showOneButtonMessageDialog("Debugデータ反映", "反映しました", "OK", new MessageDialogCallback() {
                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        });
                    } catch (Throwable ignore) {
                    }
                }
            });
            findViewById(R.id.textView_demo_weekly_passage_skip3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(DateUtil.getNowTime(app));
                        calendar.add(Calendar.DATE, -8);
                        Date date = calendar.getTime();
                        UserWordPassageStatus userWordPassageStatus = app.userWordPassageStatus.get(UserWordPassageStatus.createKey(getUserId_2(), app.activeBook));
                        // Only entries whose weekly result is PASS get their weekly date moved
                        // back eight days. Their result codes and all other entries stay as they
                        // are.
                        for (UserWordPassageStatus.UserWordPassageStatusData userWordPassageStatusData : userWordPassageStatus.userWordPassageStatusDataMap.values()) {
                            if (userWordPassageStatusData.weeklyResultCd == PassageQuizStatus.PASS.getCode()) {
                                userWordPassageStatusData.weeklyQuizDt = new Timestamp(date);
                            }
                        }
                        app.firestoreHelper.saveUserWordPassageStatuses(userWordPassageStatus);
                        showOneButtonMessageDialog("Debugデータ反映", "反映しました", "OK", new MessageDialogCallback() {
                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        });
                    } catch (Throwable ignore) {
                    }
                }
            });
        } else {
            findViewById(R.id.layout_demo_weekly_passage_skip).setVisibility(View.GONE);
        }

        // レビュー依頼回数
        EditText editText_demo_next_review_login_count = (EditText) findViewById(R.id.editText_demo_next_review_login_count);
        // The field is prefilled with the stored value; nothing changes until the label next to it
        // is tapped.
        editText_demo_next_review_login_count.setText(String.valueOf(app.nextReviewLoginCount));
        findViewById(R.id.textView_demo_next_review_login_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A value that is not a number throws and is swallowed, so the stored count
                    // and the saved settings stay unchanged.
                    int next = Integer.parseInt(editText_demo_next_review_login_count.getText().toString());
                    app.nextReviewLoginCount = next;
                    app.save();
                    showOneButtonMessageDialog("Debugデータ反映", "反映しました", "OK", new MessageDialogCallback() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
                } catch (Throwable ignore) {
                }
            }
        });

        // 学びID
        EditText editText_demo_manabi_id = (EditText) findViewById(R.id.editText_demo_manabi_id);
        // String.valueOf turns a null id into the text null, which would be stored as that text if
        // applied unedited.
        editText_demo_manabi_id.setText(String.valueOf(app.manabiId));
        findViewById(R.id.textView_demo_manabi_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stores whatever text is typed, without parsing or checking, and saves it
                    // with the other local settings.
                    app.manabiId = editText_demo_manabi_id.getText().toString();
                    app.save();
                    showOneButtonMessageDialog("Debugデータ反映", "反映しました", "OK", new MessageDialogCallback() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
                } catch (Throwable ignore) {
                }
            }
        });

        // SSC ID
        EditText editText_demo_ssc_id = (EditText) findViewById(R.id.editText_demo_ssc_id);
        // Prefilled and applied the same way as the id above.
        editText_demo_ssc_id.setText(String.valueOf(app.sscId));
        findViewById(R.id.textView_demo_ssc_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    app.sscId = editText_demo_ssc_id.getText().toString();
                    app.save();
                    showOneButtonMessageDialog("Debugデータ反映", "反映しました", "OK", new MessageDialogCallback() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
                } catch (Throwable ignore) {
                }
            }
        });
        // The expiration time is passed to Date as milliseconds and shown only when present. The
        // access and refresh tokens are put into their labels as they are.
        if (app.authState.getAccessTokenExpirationTime() != null) {
            ((TextView) findViewById(R.id.textView_demo_manabi_id_expired)).setText(DateUtil.toString_YYYYMMDDHHMMSS(new Date(app.authState.getAccessTokenExpirationTime()), app));
        }
        ((TextView) findViewById(R.id.textView_demo_manabi_id_access_token)).setText(app.authState.getAccessToken());
        ((TextView) findViewById(R.id.textView_demo_manabi_id_refresh_token)).setText(app.authState.getRefreshToken());

        // 学びIDログイン回数
        EditText editText_demo_next_manabi_id_login_count = (EditText) findViewById(R.id.editText_demo_next_manabi_id_login_count);
        editText_demo_next_manabi_id_login_count.setText(String.valueOf(app.nextManabiIdLoginCount));
        findViewById(R.id.textView_demo_next_manabi_id_login_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parsed like the review count above; a non-number leaves the stored value
                    // unchanged.
                    int next = Integer.parseInt(editText_demo_next_manabi_id_login_count.getText().toString());
                    app.nextManabiIdLoginCount = next;
                    app.save();
                    showOneButtonMessageDialog("Debugデータ反映", "反映しました", "OK", new MessageDialogCallback() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
                } catch (Throwable ignore) {
                }
            }
        });

        // レビュー回数
        EditText editText_demo_review_count = (EditText) findViewById(R.id.editText_demo_review_count);
        editText_demo_review_count.setText(String.valueOf(app.reviewCount));
        // The apply listener is on the label view rather than a separate button, unlike the other
        // counter rows.
        findViewById(R.id.textView_demo_label_demo_review_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int next = Integer.parseInt(editText_demo_review_count.getText().toString());
                    app.reviewCount = next;
                    app.save();
                    showOneButtonMessageDialog("Debugデータ反映", "反映しました", "OK", new MessageDialogCallback() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
                } catch (Throwable ignore) {
                }
            }
        });

        // サブスク入力
        Switch demo_purchase_listening = (Switch) findViewById(R.id.switch_demo_purchase_listening);
        // The purchase switches only change local flags and save them; no billing call is made.
        // Each is checked from its flag before its listener attaches, so setting up the screen
        // writes nothing.
        demo_purchase_listening.setChecked(app.isPurchasedListening);
        demo_purchase_listening.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.isPurchasedListening = isChecked;
                app.save();
            }
        });
        Switch demo_purchase_training = (Switch) findViewById(R.id.switch_demo_purchase_training);
        demo_purchase_training.setChecked(app.isPurchasedTraining);
        demo_purchase_training.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.isPurchasedTraining = isChecked;
                app.save();
            }
        });
        Switch demo_purchase_1900upgrade = (Switch) findViewById(R.id.switch_demo_purchase_1900Upgrade);
        demo_purchase_1900upgrade.setChecked(app.isPurchased1900Upgrade);
        demo_purchase_1900upgrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.isPurchased1900Upgrade = isChecked;
                app.save();
            }
        });
        Switch demo_purchase_1400upgrade = (Switch) findViewById(R.id.switch_demo_purchase_1400Upgrade);
        demo_purchase_1400upgrade.setChecked(app.isPurchased1400Upgrade);
        demo_purchase_1400upgrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.isPurchased1400Upgrade = isChecked;
                app.save();
            }
        });
        Switch demo_purchase_1200upgrade = (Switch) findViewById(R.id.switch_demo_purchase_1200Upgrade);
        demo_purchase_1200upgrade.setChecked(app.isPurchased1200Upgrade);
        demo_purchase_1200upgrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.isPurchased1200Upgrade = isChecked;
                app.save();
            }
        });
        Switch demo_purchase_1000upgrade = (Switch) findViewById(R.id.switch_demo_purchase_1000Upgrade);
        demo_purchase_1000upgrade.setChecked(app.isPurchased1000Upgrade);
        demo_purchase_1000upgrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.isPurchased1000Upgrade = isChecked;
                app.save();
            }
        });
        Switch demo_purchase_toeicupgrade = (Switch) findViewById(R.id.switch_demo_purchase_TOEICUpgrade);
        demo_purchase_toeicupgrade.setChecked(app.isPurchasedTOEICUpgrade);
        demo_purchase_toeicupgrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.isPurchasedTOEICUpgrade = isChecked;
                app.save();
            }
        });
        Switch demo_purchase_1900rupgrade = (Switch) findViewById(R.id.switch_demo_purchase_1900rUpgrade);
        demo_purchase_1900rupgrade.setChecked(app.isPurchased1900rUpgrade);
        demo_purchase_1900rupgrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.isPurchased1900rUpgrade = isChecked;
                app.save();
            }
        });
        Switch demo_purchase_1400rupgrade = (Switch) findViewById(R.id.switch_demo_purchase_1400rUpgrade);
        demo_purchase_1400rupgrade.setChecked(app.isPurchased1400rUpgrade);
        demo_purchase_1400rupgrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.isPurchased1400rUpgrade = isChecked;
                app.save();
            }
        });
        Switch demo_purchase_1200rupgrade = (Switch) findViewById(R.id.switch_demo_purchase_1200rUpgrade);
        demo_purchase_1200rupgrade.setChecked(app.isPurchased1200rUpgrade);
        demo_purchase_1200rupgrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.isPurchased1200rUpgrade = isChecked;
                app.save();
            }
        });
        Switch demo_purchase_1000rupgrade = (Switch) findViewById(R.id.switch_demo_purchase_1000rUpgrade);
        demo_purchase_1000rupgrade.setChecked(app.isPurchased1000rUpgrade);
        demo_purchase_1000rupgrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.isPurchased1000rUpgrade = isChecked;
                app.save();
            }
        });
        // 購入の消費
        findViewById(R.id.textView_demo_consume_listening).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local flag is cleared and saved at once, whether consume() returned early or
                // not, and before billing answers. The later result only shows a success or
                // failure dialog.
                consume("jp.co.nordatro.targetnotomo.listeningonly");
                app.isPurchasedListening = false;
                app.save();
            }
        });
        findViewById(R.id.textView_demo_consume_training).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consume("jp.co.nordatro.targetnotomo.trainingonly");
                app.isPurchasedTraining = false;
                app.save();
            }
        });
        findViewById(R.id.textView_demo_consume_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set product clears isPurchasedSet, which has no switch on this screen, so
                // only the dump shows the change.
                consume("jp.co.nordatro.targetnotomo.listeningandtraining");
                app.isPurchasedSet = false;
                app.save();
            }
        });
        findViewById(R.id.textView_demo_consume_1900Upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consume("jp.co.nordatro.targetnotomo.upgrade1900");
                app.isPurchased1900Upgrade = false;
                app.save();
            }
        });
        findViewById(R.id.textView_demo_consume_1400Upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consume("jp.co.nordatro.targetnotomo.upgrade1400");
                app.isPurchased1400Upgrade = false;
                app.save();
            }
        });
        findViewById(R.id.textView_demo_consume_1200Upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consume("jp.co.nordatro.targetnotomo.upgrade1200");
                app.isPurchased1200Upgrade = false;
                app.save();
            }
        });
        findViewById(R.id.textView_demo_consume_1000Upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consume("jp.co.nordatro.targetnotomo.upgrade1000");
                app.isPurchased1000Upgrade = false;
                app.save();
            }
        });
        findViewById(R.id.textView_demo_consume_TOEICUpgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consume("jp.co.nordatro.targetnotomo.upgradetoeic");
                app.isPurchasedTOEICUpgrade = false;
                app.save();
            }
        });
        findViewById(R.id.textView_demo_consume_1900rUpgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consume("jp.co.nordatro.targetnotomo.upgrade1900r");
                app.isPurchased1900rUpgrade = false;
                app.save();
            }
        });
        findViewById(R.id.textView_demo_consume_1400rUpgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consume("jp.co.nordatro.targetnotomo.upgrade1400r");
                app.isPurchased1400rUpgrade = false;
                app.save();
            }
        });
        findViewById(R.id.textView_demo_consume_1200rUpgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consume("jp.co.nordatro.targetnotomo.upgrade1200r");
                app.isPurchased1200rUpgrade = false;
                app.save();
            }
        });
        findViewById(R.id.textView_demo_consume_1000rUpgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consume("jp.co.nordatro.targetnotomo.upgrade1000r");
                app.isPurchased1000rUpgrade = false;
                app.save();
            }
        });

        // Tipsクリア
        findViewById(R.id.textView_demo_tips_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the last shown date and saving takes effect wherever that date is next
                // read.
                app.lastTipsDispDate = null;
                app.save();
            }
        });

        // TutorialUpgradeV2_3
        findViewById(R.id.textView_demo_tutorial_re_disp_v2_3_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag and saves before launching the tutorial, then finishes this
                // screen so pressing back does not return here. The other tutorial buttons follow
                // the same order.
                app.isTutorialUpgradeV2_3 = false;
                app.save();
                Intent intent = new Intent(DemoActivity.this, TutorialUpgradeV2_3Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // TutorialUpgradeV2_6
        findViewById(R.id.textView_demo_tutorial_re_disp_v2_6_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.isTutorialUpgradeV2_6 = false;
                app.save();
                Intent intent = new Intent(DemoActivity.this, TutorialUpgradeV2_6Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // TutorialUpgradeV2_8
        findViewById(R.id.textView_demo_tutorial_re_disp_v2_8_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.isTutorialUpgradeV2_8 = false;
                app.save();
                Intent intent = new Intent(DemoActivity.this, TutorialUpgradeV2_8Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // TutorialUpgradeV2_5
        findViewById(R.id.textView_demo_tutorial_re_disp_v2_5_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.isTutorialUpgradeV2_5 = false;
                app.save();
                Intent intent = new Intent(DemoActivity.this, TutorialUpgradeV2_5Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // TutorialUpgradeV2_10
        findViewById(R.id.textView_demo_tutorial_re_disp_v2_10_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither listening nor training purchased, the flag is set to true and
                // saved, and no tutorial opens. Otherwise it behaves like the other tutorial
                // buttons.
                if (!app.isPurchasedListening && !app.isPurchasedTraining) { // 有料サービス未加入
                    // すぐにオンにする
                    app.isTutorialUpgradeV2_10 = true;
                    app.save();
                } else {
                    app.isTutorialUpgradeV2_10 = false;
                    app.save();
                    Intent intent = new Intent(DemoActivity.this, TutorialUpgradeV2_10Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // TutorialUpgradeV3
        findViewById(R.id.textView_demo_tutorial_re_disp_v3_0_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.isTutorialUpgradeV3 = false;
                app.save();
                Intent intent = new Intent(DemoActivity.this, TutorialUpgradeV3Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // TutorialUpgradeV3_1
        findViewById(R.id.textView_demo_tutorial_re_disp_v3_1_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.isTutorialUpgradeV3_1 = false;
                app.save();
                Intent intent = new Intent(DemoActivity.this, TutorialUpgradeV3_1Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // TutorialUpgradeV3_2
        findViewById(R.id.textView_demo_tutorial_re_disp_v3_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.isTutorialUpgradeV3_2 = false;
                app.save();
                Intent intent = new Intent(DemoActivity.this, TutorialUpgradeV3_2Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // TutorialUpgradeV3_3
        findViewById(R.id.textView_demo_tutorial_re_disp_v3_3_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.isTutorialUpgradeV3_3 = false;
                app.save();
                Intent intent = new Intent(DemoActivity.this, TutorialUpgradeV3_3Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // クラッシュ
        findViewById(R.id.textView_demo_crash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Thrown from a click handler on the UI thread, and nothing in this class catches
                // it.
                throw new RuntimeException();
            }
        });

        // アバター変更
        findViewById(R.id.textView_demo_se_avatar_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sound button below passes its preloaded id together with the raw resource
                // of the same sound, so the ids and resources must stay paired when one is
                // changed.
                SoundUtil.sound(app, soundPool, avatarchangeSoundId, R.raw.avatar_change);
            }
        });

        // 完了
        findViewById(R.id.textView_demo_se_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, completeSoundId, R.raw.complete);
            }
        });

        // 解答候補選択
        findViewById(R.id.textView_demo_se_correct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, correctSoundId, R.raw.correct);
            }
        });

        // カウントダウン
        findViewById(R.id.textView_demo_se_countdown_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, countDownSoundId, R.raw.countdown_0);
            }
        });

        // バッヂ獲得
        findViewById(R.id.textView_demo_se_get_badge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, getbadgeSoundId, R.raw.get_badge);
            }
        });

        // 喜び
        findViewById(R.id.textView_demo_se_joy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, joySoundId, R.raw.joy);
            }
        });

        // レベルアップ
        findViewById(R.id.textView_demo_se_levelup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, levelupSoundId, R.raw.levelup);
            }
        });

        // 正誤判定(ハズレ)
        findViewById(R.id.textView_demo_se_mistake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, mistakeSoundId, R.raw.mistake);
            }
        });

        // 悲しみ
        findViewById(R.id.textView_demo_se_sad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, sadSoundId, R.raw.sad);
            }
        });

        // タップ
        findViewById(R.id.textView_demo_se_tap3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, tap3SoundId, R.raw.tap3);
            }
        });

        // 不合格
        findViewById(R.id.textView_demo_se_training_fugoukaku).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, trainingFugoukakuSoundId, R.raw.training_fugoukaku);
            }
        });

        // 合格
        findViewById(R.id.textView_demo_se_training_goukaku).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, trainingGoukakuSoundId, R.raw.training_goukaku);
            }
        });

        // ステータス変化なし
        findViewById(R.id.textView_demo_se_training_statusnochange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, trainingStatusNoChangeSoundId, R.raw.training_statusnochange);
            }
        });

        // ステータスアップ
        findViewById(R.id.textView_demo_se_training_stausup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, trainingStatusUpSoundId, R.raw.training_stausup);
            }
        });

        // 解除
        findViewById(R.id.textView_demo_se_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, unlockSoundId, R.raw.unlock);
            }
        });

        // 入門解放
        findViewById(R.id.textView_demo_se_unlock_league).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundUtil.sound(app, soundPool, unlockleagueSoundId, R.raw.unlock_league);
            }
        });

        // 書き出し
        findViewById(R.id.textView_demo_dump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCopy appCopy = new AppCopy();
                // Only public fields are returned, so the private field is skipped. The copy is
                // rebuilt on every tap from the app's current values.
                for (Field field : appCopy.getClass().getFields()) {
                    try {
                        // getField looks up a public field with the same name on the app's runtime
                        // class. If the name is missing or the type differs, the call throws and
                        // that field keeps its default of null, false or 0.
                        field.set(appCopy, app.getClass().getField(field.getName()).get(app));
                    } catch (Throwable t) {
                        // 握りつぶし
                    }
                }
                ((TextView) findViewById(R.id.textView_demo_dump_output)).setText(JSON.encode(appCopy, true));
            }
        });
        findViewById(R.id.textView_demo_dump_takeover_userdefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSON jsonEncoder = new JSON();
                // Null values are left out and the output is indented; the core-data dump below
                // uses the same settings.
                jsonEncoder.setSuppressNull(true);
                jsonEncoder.setPrettyPrint(true);
                ((TextView) findViewById(R.id.textView_demo_dump_output)).setText(jsonEncoder.format(TakeOverLogic.encodeUserDefault(app)));
            }
        });
        findViewById(R.id.textView_demo_dump_takeover_coredata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSON jsonEncoder = new JSON();
                jsonEncoder.setSuppressNull(true);
                jsonEncoder.setPrettyPrint(true);
                ((TextView) findViewById(R.id.textView_demo_dump_output)).setText(jsonEncoder.format(TakeOverLogic.encodeDumpCoreData(dbHelper, app)));
            }
        });

        findViewById(R.id.textView_demo_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For each LEAGUE2 parameter of the active book, logs the parameter and whether
                // isUnlockLeague2 reports it unlocked. It only writes debug log lines and changes
                // nothing.
                for (LeagueParameter league2Param : LeagueParameter.getLeagueList(app.activeBook, LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, false))) {
                    Log.d("tagetomo", "isUnlockLeague test league2Param:" + league2Param.getLeagueParam());
                    Log.d("tagetomo", "isUnlockLeague test result:" + isUnlockLeague2(league2Param));
                }
            }
        });

        // SEの読み込み
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Up to 20 streams at once on the music stream. The sixteen loads run on this
                // thread beside the rest of onCreate, and each assignment below fills one of the
                // id fields.
                soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
                avatarchangeSoundId = soundPool.load(DemoActivity.this, R.raw.avatar_change, 0);
                completeSoundId = soundPool.load(DemoActivity.this, R.raw.complete, 0);
                correctSoundId = soundPool.load(DemoActivity.this, R.raw.correct, 0);
                countDownSoundId = soundPool.load(DemoActivity.this, R.raw.countdown_0, 0);
                getbadgeSoundId = soundPool.load(DemoActivity.this, R.raw.get_badge, 0);
                joySoundId = soundPool.load(DemoActivity.this, R.raw.joy, 0);
                levelupSoundId = soundPool.load(DemoActivity.this, R.raw.levelup, 0);
                mistakeSoundId = soundPool.load(DemoActivity.this, R.raw.mistake, 0);
                sadSoundId = soundPool.load(DemoActivity.this, R.raw.sad, 0);
                tap3SoundId = soundPool.load(DemoActivity.this, R.raw.tap3, 0);
                trainingFugoukakuSoundId = soundPool.load(DemoActivity.this, R.raw.training_fugoukaku, 0);
                trainingGoukakuSoundId = soundPool.load(DemoActivity.this, R.raw.training_goukaku, 0);
                trainingStatusNoChangeSoundId = soundPool.load(DemoActivity.this, R.raw.training_statusnochange, 0);
                trainingStatusUpSoundId = soundPool.load(DemoActivity.this, R.raw.training_stausup, 0);
                unlockSoundId = soundPool.load(DemoActivity.this, R.raw.unlock, 0);
                unlockleagueSoundId = soundPool.load(DemoActivity.this, R.raw.unlock_league, 0);
            }
        }).start();
        // Every callback is empty except foundPurchaseList, which is the only place that enables
        // consume(). The final false is passed through unchanged.
        subscriptionLogic = new SubscriptionLogic(DemoActivity.this, new SubscriptionLogic.Callback() {
            @Override
            public void onPurchaseComplete(Purchase purchase) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onPurchasePending(Purchase purchase) {

            }

            @Override
            public void foundSku(List<ProductDetails> skuDetailList) {

            }

            @Override
            public void foundPurchaseList(List<Purchase> purchaseList) {
                isStartedPurchase = true;
            }

            @Override
            public void onSkuError() {

            }
        }, false);

        // Menu setup runs last, after all listeners are set.
        ActivityMenuUtil.setting(this);
    }

    private void consume(String sku) {
        // Until the purchase list has been found, it returns silently with no dialog, while the
        // caller still clears and saves its local flag.
        if (!isStartedPurchase) {
            return;
        }
        // The outcome is shown only as a one-button dialog with texts from string resources;
        // neither branch changes any flag.
        subscriptionLogic.consume(sku, new SubscriptionLogic.ConsumeCallback() {
            @Override
            public void onSuccess() {
                showOneButtonMessageDialog(
                        getString(R.string.demo_consume_finish_success_dialog_title),
                        getString(R.string.demo_consume_finish_success_dialog_message),
                        getString(R.string.dialog_positive),
                        new MessageDialogCallback() {
                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        });
            }

            @Override
            public void onError() {
                showOneButtonMessageDialog(
                        getString(R.string.demo_consume_finish_fail_dialog_title),
                        getString(R.string.demo_consume_finish_fail_dialog_message),
                        getString(R.string.dialog_positive),
                        new MessageDialogCallback() {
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

    @Override
    public TabMenuType getTabMenuType() {
        // Reports OTHER to the base class as this screen's tab menu type.
        return TabMenuType.OTHER;
    }

    @Override
    protected void onDestroy() {
        // The pool can still be null if the loader thread has not created it yet.
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    /**
     * Shows the unlock overlay in one of two forms. One constructor sets a league parameter, the
     * other a whole league; the field not set stays null, and doAnimation picks the text by
     * whether unlockLeague is null.
     */
    private class UnlockAnimator {
        private Activity activity;
        private LeagueParameter unlockLeagueParam;
        private League unlockLeague;

        public UnlockAnimator(Activity a, LeagueParameter l) {
            this.activity = a;
            this.unlockLeagueParam = l;
        }
        public UnlockAnimator(Activity a, League l) {
            this.activity = a;
            this.unlockLeague = l;
        }

        public void doAnimation() {
            // レイアウト読み込み
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup containerView = findViewById(R.id.container);
            // inflate with a non-null root attaches the layout to the container and returns the
            // container, and findViewById on it then yields the dialog's root view.
            final View unlockView = layoutInflater.inflate(R.layout.dialog_unlock, containerView).findViewById(R.id.layout_dialog_unlock);
            final ImageView imageView = (ImageView) unlockView.findViewById(R.id.imageView_dialog_unlock);
            TextView textView = (TextView) unlockView.findViewById(R.id.textView_dialog_unlock_text);

            final Button button = (Button) unlockView.findViewById(R.id.button_dialog_unlock_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding and removing the overlay takes it off the screen; each later tap on
                    // the demo button inflates a fresh copy.
                    unlockView.setVisibility(View.INVISIBLE);
                    ViewGroup containerView = findViewById(R.id.container);
                    containerView.removeView(unlockView);
                }
            });
            ViewColorUtil.tintForeColorSub(button, app);

            if (unlockLeague != null) {
                textView.setText(getString(R.string.league_finish_unlock_league, getString(unlockLeague.getLeagueStringId())));
            } else {
                // For the parameter form, the text names both the league details and the specific
                // parameter.
                textView.setText(getString(R.string.league_finish_unlock,
                        getString(unlockLeagueParam.getLeagueDetails().getLeagueDetailStringId()),
                        getString(unlockLeagueParam.getLeagueParamStringId())
                ));
            }

            // SE再生
            SoundUtil.sound(app, soundPool, unlockleagueSoundId, R.raw.unlock_league);

            // 遅延表示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // One second after opening, the locked image is replaced and the second sound
                    // plays. The runnable fires even if the dialog was already closed, and then
                    // changes the removed view.
                    imageView.setImageResource(R.drawable.league_unlock);
                    SoundUtil.sound(app, soundPool, unlockSoundId, R.raw.unlock);
                }
            }, 1000);
        }
    }

    /**
     * Unlike the other animators, nothing is delayed: the badge image, text and sound are all set
     * as soon as the overlay is inflated.
     */
    private class GetBadgeAnimator {
        private Activity activity;
        private League badgeLeague;
        private Rank rank;

        public GetBadgeAnimator(Activity a, League l, Rank r) {
            this.activity = a;
            this.badgeLeague = l;
            this.rank = r;
        }

        public void doAnimation() {
            // レイアウト読み込み
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewGroup containerView = findViewById(R.id.container);
            final View badgeView = layoutInflater.inflate(R.layout.dialog_getbadge, containerView).findViewById(R.id.layout_dialog_getbadge);
            ImageView imageView = (ImageView) badgeView.findViewById(R.id.imageView_dialog_getbadge);
            TextView badgeTextView = (TextView) badgeView.findViewById(R.id.textView_dialog_getbadge_text);

            final Button button = (Button) badgeView.findViewById(R.id.button_dialog_getbadge_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    badgeView.setVisibility(View.INVISIBLE);
                    ViewGroup containerView = findViewById(R.id.container);
                    containerView.removeView(badgeView);
                }
            });
            ViewColorUtil.tintForeColorSub(button, app);
            // The text combines the league name and the rank name, both taken from string
            // resources.
            badgeTextView.setText(getString(R.string.league_finish_getbadge, getString(badgeLeague.getLeagueStringId()), getString(rank.getStringId())));

            // The image is chosen only by the league, so different ranks of one league show the
            // same badge.
            imageView.setImageResource(badgeLeague.getBadgeImageId());
            SoundUtil.sound(app, soundPool, getbadgeSoundId, R.raw.get_badge);
        }
    }

    /**
     * isCancel is set by the OK button and stops the image loop; imageToggle records which of the
     * two images the next tick shows.
     */
    private class CompleteAnimator {
        private Activity activity;
        private boolean isCancel;
        private boolean imageToggle;

        public CompleteAnimator(Activity a) {
            this.activity = a;
            this.isCancel = false;
            this.imageToggle = false;
        }

        public void doAnimation() {
            // レイアウト読み込み
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewGroup containerView = findViewById(R.id.container);
            final View completeView = layoutInflater.inflate(R.layout.dialog_complete, containerView).findViewById(R.id.layout_dialog_complete);
            final ImageView imageView = (ImageView) completeView.findViewById(R.id.imageView_dialog_complete_tagetomo);
            // Thin-color books use the _1000 image variants, both here and in the toggle loop.
            if (app.activeBook.isThinColor()) {
                imageView.setImageResource(R.drawable.ending_tagetomo_1000);
            } else {
                imageView.setImageResource(R.drawable.ending_tagetomo);
            }
            final Button button_ok = (Button) completeView.findViewById(R.id.button_dialog_complete_ok);
            button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    completeView.setVisibility(View.INVISIBLE);
                    ViewGroup containerView = findViewById(R.id.container);
                    containerView.removeView(completeView);
                    isCancel = true; // 再帰抜ける
                }
            });

            // 閉じるボタン
            ViewColorUtil.tintForeColor(button_ok, app);
            ViewColorUtil.tintText(button_ok, app);

            // 背景色
            ViewColorUtil.tintBackColor(completeView.findViewById(R.id.layout_dialog_complete_background), app);

            // フォント色
            TextView txtView = (TextView) completeView.findViewById(R.id.textView_dialog_complete_text);
            if (app.activeBook.isThinColor()) {
                // Text is black on thin-color books and yellow on the others.
                ViewColorUtil.tintText(txtView, getResources().getColor(R.color.appBlackColor));
            } else {
                ViewColorUtil.tintText(txtView, getResources().getColor(R.color.appYellowColor));
            }

            // ロゴアイコン
            ViewColorUtil.tintForeColorForImageView((ImageView) completeView.findViewById(R.id.imageView_dialog_complete_nordatro), app);

            // フォント色
            ViewColorUtil.tintText((TextView) completeView.findViewById(R.id.textView_dialog_complete_copyright), app);

            // SE再生
            SoundUtil.sound(app, soundPool, completeSoundId, R.raw.complete);
            // Starts the loop; the first image swap happens one second later.
            recursion(imageView);
        }

        private void recursion(final ImageView completeImage) {
            // Set by the OK button. A callback already posted still runs once after closing, or after
            // the screen is destroyed, and changes the image of the removed view. The next call then
            // stops here.
            if (isCancel || isDestroyed()) {
                return;
            }

            // 遅延表示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // imageToggle starts false, so the first tick shows the second image, the next
                    // one the first image again, alternating every second.
                    if (imageToggle) {
                        if (app.activeBook.isThinColor()) {
                            completeImage.setImageResource(R.drawable.ending_tagetomo_1000);
                        } else {
                            completeImage.setImageResource(R.drawable.ending_tagetomo);
                        }
                    } else {
                        if (app.activeBook.isThinColor()) {
                            completeImage.setImageResource(R.drawable.ending_tagetomo2_1000);
                        } else {
                            completeImage.setImageResource(R.drawable.ending_tagetomo2);
                        }
                    }
                    imageToggle = !imageToggle;
                    // Each tick schedules the next, so at most one runnable is pending at a time
                    // until the check at the top returns.
                    recursion(completeImage);
                }
            }, 1000);
        }
    }

    /**
     * Holds the two levels and the score that the level-up overlay shows.
     */
    private class LevelupAnimator {
        private Activity activity;
        private Level beforeLevel;
        private Level afterLevel;
        private int totalScore;

        public LevelupAnimator(Activity a, Level before, Level after, int total) {
            this.activity = a;
            this.beforeLevel = before;
            this.afterLevel = after;
            this.totalScore = total;
        }

        public void doAnimation() {
            // レイアウト読み込み
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewGroup containerView = findViewById(R.id.container);
            final View levelupView = layoutInflater.inflate(R.layout.dialog_levelup, containerView).findViewById(R.id.layout_dialog_levelup);
            final ImageView beforeUserIcon = (ImageView) levelupView.findViewById(R.id.imageView_dialog_levelup_usericon_before);
            final ImageView afterUserIcon = (ImageView) levelupView.findViewById(R.id.imageView_dialog_levelup_usericon_after);
            TextView textView = (TextView) levelupView.findViewById(R.id.textView_dialog_levelup_text);

            final Button button = (Button) levelupView.findViewById(R.id.button_dialog_levelup_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    levelupView.setVisibility(View.INVISIBLE);
                    ViewGroup containerView = findViewById(R.id.container);
                    containerView.removeView(levelupView);
                }
            });
            ViewColorUtil.tintForeColorSub(button, app);

            // The before and after icons are both set at once; the delayed step below fades
            // between them.
            beforeUserIcon.setImageResource(beforeLevel.getUserIconId());
            afterUserIcon.setImageResource(afterLevel.getUserIconId());
            // The text is formatted with the total score and the new level number.
            textView.setText(getString(R.string.league_finish_levelup, totalScore, afterLevel.getLevel()));

            // SE再生
            SoundUtil.sound(app, soundPool, levelupSoundId, R.raw.levelup);

            // 遅延表示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // One second after opening, the old icon fades out and the new one fades in,
                    // each given 2000 as duration, while the avatar-change sound plays.
                    VisibilityUtil.invisible(beforeUserIcon, 2000);
                    VisibilityUtil.visible(afterUserIcon, 2000);
                    SoundUtil.sound(app, soundPool, avatarchangeSoundId, R.raw.avatar_change);
                }
            }, 1000);
        }
    }
}
