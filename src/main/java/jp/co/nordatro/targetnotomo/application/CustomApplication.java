/*
 * Holds the app's process-wide state in one Application subclass: user status, per-book listening,
 * training, league, purchase and selection settings, sign-in data and service endpoints. onCreate
 * sets up analytics, the Studyplus client and Remote Config, registers for process lifecycle
 * events, then calls load(), which copies every persisted value from one private SharedPreferences
 * file into public fields and rebuilds endpoint strings from resources. Screens read and change
 * the fields directly or through the per-book accessors, then call save() to write the whole set
 * back in one commit. Most accessors pick a field by comparing Book.getValue(); the rest look up a
 * UserBookData entry by UserBookData.createKey.
 */
package jp.co.nordatro.targetnotomo.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.eventbus.EventBus;
import com.google.firebase.FirebaseApp;
import com.google.firebase.Timestamp;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.firestore.FirestoreHelper;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookHistory;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarMemo;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarRecord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserMistakeWord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserTrainingSummary;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordPassageStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.SubscriptionLogic;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.studyplus.android.sdk.Studyplus;
import net.arnx.jsonic.JSON;
import net.arnx.jsonic.TypeReference;
import net.openid.appauth.AuthState;

// アプリ全体で共有する設定・状態を保持する
public class CustomApplication extends Application implements LifecycleObserver {

    /**
     * Compile-time constant, so any other class that reads it gets the value inlined at build
     * time; changing it means rebuilding every class that reads it, not only this one. Nothing in
     * this class reads it.
     */
    public static final boolean DEBUG_MODE = false;
    /**
     * Also a compile-time constant, inlined into readers the same way as DEBUG_MODE. No method in
     * this class tests it, so any effect it has comes from the classes that read it.
     */
    public static final boolean IGNORE_PURCHASE_SYNC = false;

    // GA（Google Analytics）
    public GoogleAnalytics analytics;
    // Firebase
    public FirebaseRemoteConfig mConfig;
    /**
     * load() starts this at false, or at the last saved value. When Remote Config pushes an
     * update, the listener in onCreate overwrites it from the key of the same name and calls
     * save(), so the last pushed value survives a restart even before the next fetch.
     */
    public boolean is_under_maintenance;
    /**
     * Title and message load with an empty default and are refreshed together in the same Remote
     * Config callback, so they always come from one activation. save() writes both on every call.
     */
    public String maintenance_title;
    public String maintenance_message;

    // Activeな対象Book
    public Book activeBook;

    // 選択された単語帳
    public boolean isSelected1000;
    /**
     * Each selection flag defaults to false in load() and is reached through isSelectedBook and
     * setSelectedBook, which compare Book values. Adding a book means adding a field here plus a
     * branch in both methods and a key in load() and save().
     */
    public boolean isSelected1200;
    public boolean isSelected1400;
    public boolean isSelected1900;
    /**
     * Matched to Book._1900old by isSelectedBook; its preference key is isSelected1900Old, with a
     * capital O, and save() uses that same spelling.
     */
    public boolean isSelected1900Old;
    public boolean isSelectedTOEIC;
    public boolean isSelected1000r;
    public boolean isSelected1200r;
    public boolean isSelected1400r;
    public boolean isSelected1900r;
    // 1000点モードを購入したか
    public boolean isPurchased1000Upgrade;
    // 1200点モードを購入したか
    public boolean isPurchased1200Upgrade;
    // 1400点モードを購入したか
    public boolean isPurchased1400Upgrade;
    // 1900点モードを購入したか
    public boolean isPurchased1900Upgrade;
    // TOEICモードを購入したか
    public boolean isPurchasedTOEICUpgrade;
    // 1000r点モードを購入したか
    public boolean isPurchased1000rUpgrade;
    // 1200r点モードを購入したか
    public boolean isPurchased1200rUpgrade;
    // 1400r点モードを購入したか
    public boolean isPurchased1400rUpgrade;
    // 1900r点モードを購入したか
    public boolean isPurchased1900rUpgrade;
    // リスニングUpgrade
    public boolean isPurchasedListening;
    // セット購入
    public boolean isPurchasedSet;
    /**
     * Only consulted for the old 1900 book: isPurchasedTraining(Book) returns it for Book._1900old
     * and returns the book's upgrade flag for every other book, so for those books an upgrade
     * purchase stands in for this flag.
     */
    public boolean isPurchasedTraining;
    // 最終学習時間
    public long lastStudyTime;
    // ローカルでの前回計測時間
    public long lastNowTimeLocalMillis;

    /**
     * Prices load as 0 when never stored and are written back unchanged by save(). No method in
     * this class assigns them after load(), so 0 is what a reader sees until some caller sets a
     * value and saves.
     */
    public int priceOfPurchaseUpgrade;
    public int priceOfPurchaseListening;
    public int priceOfPurchaseTraining;
    public int priceOfPurchaseSet;
    // tips表示フラグ
    public boolean isDispTips;
    // 次回のtips表示フラグ
    public boolean isNextDispTips;
    // 前回tips表示日
    public String lastTipsDispDate;
    // 復習回数
    public int reviewCount;

    /**
     * Defaults to true in load(), unlike most flags here, so a fresh install or a cleared store
     * starts with it on.
     */
    public boolean isDispUnknown;

    // 最終利用日時
    public Date lastUsedDate;
    /**
     * Per-book last-use dates are parsed from text through DateUtil. Their preference keys drop
     * the underscore (lastUsedDate1200Str) and use an upper-case R for plus books, so load() and
     * save() spellings must stay in step. lastUsedDate(Book) does not read these fields; it reads
     * userBookHistory.
     */
    public Date lastUsedDate_1000;
    public Date lastUsedDate_1200;
    public Date lastUsedDate_1400;
    public Date lastUsedDate_1900;
    public Date lastUsedDate_toeic;
    public Date lastUsedDate_1000r;
    public Date lastUsedDate_1200r;
    public Date lastUsedDate_1400r;
    public Date lastUsedDate_1900r;
    // 苦手な問題一覧の表示設定
    public Boolean isWeakWordEnSearch;
    /**
     * Weak-word list options per book. load() defaults every one to true; being boxed, each is
     * unboxed by putBoolean in save(), so a null assigned here would make save() throw before
     * commit.
     */
    public Boolean isWeakWordDispJapanese;
    public Boolean isWeakWordEnSearch_1000;
    public Boolean isWeakWordDispJapanese_1000;
    public Boolean isWeakWordEnSearch_1200;
    public Boolean isWeakWordDispJapanese_1200;
    public Boolean isWeakWordEnSearch_1400;
    public Boolean isWeakWordDispJapanese_1400;
    public Boolean isWeakWordEnSearch_1900;
    public Boolean isWeakWordDispJapanese_1900;
    public Boolean isWeakWordEnSearch_toeic;
    public Boolean isWeakWordDispJapanese_toeic;
    public Boolean isWeakWordEnSearch_1000r;
    public Boolean isWeakWordDispJapanese_1000r;
    public Boolean isWeakWordEnSearch_1200r;
    public Boolean isWeakWordDispJapanese_1200r;
    public Boolean isWeakWordEnSearch_1400r;
    public Boolean isWeakWordDispJapanese_1400r;
    public Boolean isWeakWordEnSearch_1900r;
    public Boolean isWeakWordDispJapanese_1900r;
    // 移行完了フラグ
    public boolean isMigrateFinished;
    // 強制オフラインフラグ
    public boolean forceOfflineFlag;

    // チュートリアル管理
    public boolean isTutorialPurchaseListening;
    /**
     * These tutorial flags default to false and are saved one by one. viewedTutorial() does not
     * touch them; it only sets the V2 and V3 upgrade flags.
     */
    public boolean isTutorialPurchaseListening_r;
    public boolean isTutorialPurchaseTraining;
    public boolean isTutorialDailyChallenged;
    // リーグ体験フラグ
    public boolean isTutorialLeagued;
    /**
     * The V2 and V3 upgrade tutorial flags are all set to true at once by viewedTutorial(). Each
     * still has its own preference key, so a new one needs entries in load(), save() and
     * viewedTutorial().
     */
    public boolean isTutorialUpgradeV2;
    public boolean isTutorialUpgradeV2_3;
    public boolean isTutorialUpgradeV2_8;
    public boolean isTutorialUpgradeV2_5;
    public boolean isTutorialUpgradeV2_2;
    public boolean isTutorialUpgradeV2_10;
    public boolean isTutorialUpgradeV2_2_3;
    public boolean isTutorialUpgradeV2_6;

    /**
     * Same batch as the V2 flags above: loaded with false, saved individually, and flipped
     * together by viewedTutorial().
     */
    public boolean isTutorialUpgradeV3;
    public boolean isTutorialUpgradeV3_1;
    public boolean isTutorialUpgradeV3_2;
    public boolean isTutorialUpgradeV3_3;
    public boolean isTutorialUpgradeV3_8;

    /**
     * Passage and listening tutorial flags load with false and are saved individually;
     * viewedTutorial() leaves them unchanged.
     */
    public boolean isTutorialPassageTestFree;
    public boolean isTutorialPassageTestPurchased;
    public boolean isTutorialListenedPassageForList;
    public boolean isTutorialListened;
    public boolean isTutorialListened_r;

    // オフラインフラグ
    public boolean isOffline;
    // 音フラグ
    public boolean isSound;
    // 読み上げ音フラグ
    public boolean isSound_listen;
    // 効果音フラグ
    public boolean isSound_se;

    // ユーザ変更フラグ
    public boolean isUserChange;
    // 退会フラグ
    public boolean isDeleted;
    // アプリアップデートを確認したフラグ(v2.1.1)
    public boolean isUpdated_2_1_1;
    // アプリアップデートを確認したフラグ(v2.2.1)
    public boolean isUpdated_2_2_1;
    // アプリアップデートを確認したフラグ(v2.2.3)
    public boolean isUpdated_2_2_3;
    // アプリアップデートを確認したフラグ(v2.3.1)
    public boolean isUpdated_2_3_1;
    // アプリアップデートを確認したフラグ(v3.1.1)
    public boolean isUpdated_3_1_1;
    // アプリアップデートを確認したフラグ(v3.5.1)
    public boolean isUpdated_3_5_1;
    /**
     * Unlike every other isUpdated flag, load() defaults this one to true, so an install that
     * never stored the key reads it as already set.
     */
    public boolean isUpdated_3_5_1900Old;
    // アプリアップデートを確認したフラグ(v3.6.1)
    public boolean isUpdated_3_6_1;
    // アプリアップデートを確認したフラグ(v3.7.1)
    public boolean isUpdated_3_7_1;

    // 外部サービスとの連携状態
    public boolean isCooperationStudyplus;
    /**
     * isCooperationTwitter loads as false, while the next flag and isCooperationStudyplus load as
     * true, so the defaults differ per service. All three are saved with putBoolean.
     */
    public boolean isCooperationTwitter;
    public boolean isCooperationPassnavi;

    // 同意フラグ
    public boolean isAgreement;

    // リーグ実施状況
    public boolean completedLeague;
    // チャレンジ問題
    public List<String> dailyChallengeWords;
    // チャレンジラウンド
    public Integer roundOfDailyChallenge;
    // リーグ実施状況（1000）
    public boolean completedLeague_1000;
    // チャレンジ問題（1000）
    public List<String> dailyChallengeWords_1000;
    // チャレンジラウンド（1000）
    public Integer roundOfDailyChallenge_1000;
    // リーグ実施状況（1200）
    public boolean completedLeague_1200;
    // チャレンジ問題（1200）
    public List<String> dailyChallengeWords_1200;
    // チャレンジラウンド（1200）
    public Integer roundOfDailyChallenge_1200;
    // リーグ実施状況（1400）
    public boolean completedLeague_1400;
    // チャレンジ問題（1400）
    public List<String> dailyChallengeWords_1400;
    // チャレンジラウンド（1400）
    public Integer roundOfDailyChallenge_1400;
    // リーグ実施状況（1900）
    public boolean completedLeague_1900;
    // チャレンジ問題（1900）
    public List<String> dailyChallengeWords_1900;
    // チャレンジラウンド（1900）
    public Integer roundOfDailyChallenge_1900;
    // リーグ実施状況（TOEIC）
    public boolean completedLeague_toeic;
    // チャレンジ問題（TOEIC）
    public List<String> dailyChallengeWords_toeic;
    // チャレンジラウンド（TOEIC）
    public Integer roundOfDailyChallenge_toeic;
    // リーグ実施状況（1000r）
    public boolean completedLeague_1000r;
    // チャレンジ問題（1000r）
    public List<String> dailyChallengeWords_1000r;
    // チャレンジラウンド（1000r）
    public Integer roundOfDailyChallenge_1000r;
    // リーグ実施状況（1200r）
    public boolean completedLeague_1200r;
    // チャレンジ問題（1200r）
    public List<String> dailyChallengeWords_1200r;
    // チャレンジラウンド（1200r）
    public Integer roundOfDailyChallenge_1200r;
    // リーグ実施状況（1400r）
    public boolean completedLeague_1400r;
    // チャレンジ問題（1400r）
    public List<String> dailyChallengeWords_1400r;
    // チャレンジラウンド（1400r）
    public Integer roundOfDailyChallenge_1400r;
    // リーグ実施状況（1900r）
    public boolean completedLeague_1900r;
    // チャレンジ問題（1900r）
    public List<String> dailyChallengeWords_1900r;
    // チャレンジラウンド（1900r）
    public Integer roundOfDailyChallenge_1900r;

    // リーグバッジ
    public boolean hasLeague1Badge;
    /**
     * Badge flags for the old 1900 book, one per league level. Only oldHasUnLockBadge reads these
     * preference-backed flags; hasUnLockBadge reads UserBookData.exercise instead.
     */
    public boolean hasLeague2Badge;
    public boolean hasLeague3Badge;
    // リーグバッジ（1000）
    public boolean hasLeague1Badge_1000;
    public boolean hasLeague2Badge_1000;
    public boolean hasLeague3Badge_1000;
    // リーグバッジ（1200）
    public boolean hasLeague1Badge_1200;
    public boolean hasLeague2Badge_1200;
    public boolean hasLeague3Badge_1200;
    // リーグバッジ（1400）
    public boolean hasLeague1Badge_1400;
    public boolean hasLeague2Badge_1400;
    public boolean hasLeague3Badge_1400;
    // リーグバッジ（1900）
    public boolean hasLeague1Badge_1900;
    public boolean hasLeague2Badge_1900;
    public boolean hasLeague3Badge_1900;
    // リーグバッジ（TOEIC）
    public boolean hasLeague1Badge_toeic;
    public boolean hasLeague2Badge_toeic;
    public boolean hasLeague3Badge_toeic;

    // リーグバッジ（1000r）
    public boolean hasLeague1Badge_1000r;
    /**
     * Plus-book badges keep the same three-level layout, default to false and are read only by
     * oldHasUnLockBadge.
     */
    public boolean hasLeague2Badge_1000r;
    public boolean hasLeague3Badge_1000r;
    // リーグバッジ（1200r）
    public boolean hasLeague1Badge_1200r;
    public boolean hasLeague2Badge_1200r;
    public boolean hasLeague3Badge_1200r;
    // リーグバッジ（1400r）
    public boolean hasLeague1Badge_1400r;
    public boolean hasLeague2Badge_1400r;
    public boolean hasLeague3Badge_1400r;
    // リーグバッジ（1900r）
    public boolean hasLeague1Badge_1900r;
    public boolean hasLeague2Badge_1900r;
    public boolean hasLeague3Badge_1900r;

    // トレーニング完了状況
    public Boolean isCompleteTrainingPart1;
    /**
     * Boxed Boolean: load() always fills it from getBoolean, and both isCompleteTraining(Book,
     * LeagueParameter) and save() unbox it, so assigning null would throw in either.
     */
    public Boolean isCompleteTrainingPart2;
    public Boolean isCompleteTrainingPart3;
    public Boolean isCompleteTraining;

    // トレーニング完了状況（1000）
    public Boolean isCompleteTrainingPart1_1000;
    /**
     * The 1000 book tracks five training parts, matched to LeagueParameter._1000_LEAGUE2_1 through
     * _5 by isCompleteTraining(Book, LeagueParameter).
     */
    public Boolean isCompleteTrainingPart2_1000;
    public Boolean isCompleteTrainingPart3_1000;
    public Boolean isCompleteTrainingPart4_1000;
    public Boolean isCompleteTrainingPart5_1000;
    public Boolean isCompleteTraining_1000;
    // トレーニングラウンド（1000）
    public Integer roundOfTraining_1000;
    // 長文演習ラウンド（1000）
    public Integer roundOfPassageQuiz_1000;

    // トレーニング完了状況（1200）
    public boolean isCompleteTrainingSection1_1200;
    /**
     * The 1200 book uses six primitive section flags rather than boxed parts; they map to
     * LeagueParameter._1200_LEAGUE2_1 through _6.
     */
    public boolean isCompleteTrainingSection2_1200;
    public boolean isCompleteTrainingSection3_1200;
    public boolean isCompleteTrainingSection4_1200;
    public boolean isCompleteTrainingSection5_1200;
    public boolean isCompleteTrainingSection6_1200;
    public Boolean isCompleteTraining_1200;
    // 長文演習ラウンド（1200）
    public Integer roundOfPassageQuiz_1200;

    // トレーニング完了状況（1400）
    public Boolean isCompleteTrainingPart1_1400;
    /**
     * The 1400 book keeps three parts, mapped to LeagueParameter._1400_LEAGUE2_1 through _3.
     */
    public Boolean isCompleteTrainingPart2_1400;
    public Boolean isCompleteTrainingPart3_1400;
    public Boolean isCompleteTraining_1400;
    // トレーニングラウンド
    public Integer roundOfTraining;
    // 長文演習ラウンド（1400）
    public Integer roundOfPassageQuiz_1400;

    // トレーニング完了状況（1900）
    public Boolean isCompleteTrainingPart1_1900;
    public Boolean isCompleteTrainingPart2_1900;
    public Boolean isCompleteTrainingPart3_1900;
    public Boolean isCompleteTraining_1900;
    // 長文演習ラウンド（1900）
    public Integer roundOfPassageQuiz_1900;

    // トレーニング完了状況（TOEIC）
    public boolean isCompleteTrainingSection1_toeic;
    /**
     * TOEIC uses five primitive section flags, mapped to LeagueParameter._TOEIC_LEAGUE2_1 through
     * _5.
     */
    public boolean isCompleteTrainingSection2_toeic;
    public boolean isCompleteTrainingSection3_toeic;
    public boolean isCompleteTrainingSection4_toeic;
    public boolean isCompleteTrainingSection5_toeic;
    public Boolean isCompleteTraining_toeic;

    // トレーニング完了状況（1000r）
    public Boolean isCompleteTrainingRange1_1000r;
    /**
     * Plus books use Range flags; 1000r, 1200r and 1400r have four ranges while 1900r has five,
     * matching the LeagueParameter constants checked for each book.
     */
    public Boolean isCompleteTrainingRange2_1000r;
    public Boolean isCompleteTrainingRange3_1000r;
    public Boolean isCompleteTrainingRange4_1000r;
    public Boolean isCompleteTraining_1000r;
    // トレーニングラウンド（1000r）
    public Integer roundOfTraining_1000r;
    // 長文演習ラウンド（1000r）
    public Integer roundOfPassageQuiz_1000r;

    // トレーニング完了状況（1200r）
    public Boolean isCompleteTrainingRange1_1200r;
    public Boolean isCompleteTrainingRange2_1200r;
    public Boolean isCompleteTrainingRange3_1200r;
    public Boolean isCompleteTrainingRange4_1200r;
    public Boolean isCompleteTraining_1200r;
    // 長文演習ラウンド（1200r）
    public Integer roundOfPassageQuiz_1200r;

    // トレーニング完了状況（1400r）
    public Boolean isCompleteTrainingRange1_1400r;
    public Boolean isCompleteTrainingRange2_1400r;
    public Boolean isCompleteTrainingRange3_1400r;
    public Boolean isCompleteTrainingRange4_1400r;
    public Boolean isCompleteTraining_1400r;
    // 長文演習ラウンド（1400r）
    public Integer roundOfPassageQuiz_1400r;

    // トレーニング完了状況（1900r）
    public Boolean isCompleteTrainingRange1_1900r;
    public Boolean isCompleteTrainingRange2_1900r;
    public Boolean isCompleteTrainingRange3_1900r;
    public Boolean isCompleteTrainingRange4_1900r;
    /**
     * Only 1900r has a fifth range, checked against LeagueParameter._1900R_LEAGUE2_5 in both
     * isCompleteTraining overloads that take a LeagueParameter.
     */
    public Boolean isCompleteTrainingRange5_1900r;
    public Boolean isCompleteTraining_1900r;
    // 長文演習ラウンド（1900r）
    public Integer roundOfPassageQuiz_1900r;

    // スプラッシュ実行中
    public boolean isExecutingSplash;
    // 起動済みフラグ
    public boolean isLaunched;

    // リスニング設定のインデックス
    public Integer listeningSettingIndex;
    /**
     * These unsuffixed listening settings belong to the old 1900 book: every per-book accessor
     * returns or sets them when the Book value equals Book._1900old.
     */
    public Boolean listenIsRandomly;// 問題をランダムにするか
    public int listenFrom;// 問題番号をいくつから始めるか
    public int listenTo;// 問題番号をいくつまでやるか
    public int listenBadWordStatus;// 苦手な問題練習の状況
    public Boolean listenIsRepeat;// 全体をループするか
    public int listenInterval;// 問題間の再生間隔
    public float listenSpeed;// スピード
    public int listenSection;// 区分
    public int listeningMode;// リスニングモード
    /**
     * Defaults to 0 and follows the same old-1900 mapping through listenBadWordPartNo(Book).
     */
    public int listenBadWordPartNo;
    /**
     * Passage repeat flags exist only for the four numbered and four plus books;
     * listenIsRepeatForPassage returns false for the old 1900 and TOEIC books, and its setter
     * ignores them.
     */
    public Boolean listenIsRepeat_for_passage_1000;
    public Boolean listenIsRepeat_for_passage_1200;
    public Boolean listenIsRepeat_for_passage_1400;
    public Boolean listenIsRepeat_for_passage_1900;
    public Boolean listenIsRepeat_for_passage_1000r;
    public Boolean listenIsRepeat_for_passage_1200r;
    public Boolean listenIsRepeat_for_passage_1400r;
    public Boolean listenIsRepeat_for_passage_1900r;

    // リスニング設定（1000）
    public Integer listeningSettingIndex_1000;
    // リスニングの赤字表示
    public Boolean listenRedDisp_1000;
    // リスニング日本語を表示する
    public Boolean listenJaDisp_1000;
    // 再生間隔
    public int listenInterval_1000;
    // 問題をランダムにするか
    public Boolean listenIsRandomly_1000;
    // 問題番号をいくつから始めるか
    public int listenFrom_1000;
    // 問題番号をいくつまでやるか
    public int listenTo_1000;
    // スピード
    public float listenSpeed_1000;
    // 区分
    public int listenSection_1000;
    // リスニングモード
    public int listeningMode_1000;
    // 全体をループするか
    public Boolean listenIsRepeat_1000;
    // 苦手な問題練習の状況
    public int listenBadWordStatus_1000;
    /**
     * Long-passage range, loaded as 0 to 9 by default. The old 1900 and TOEIC books have no such
     * pair, so their accessors return 0.
     */
    public int listenFromForLong_1000;
    public int listenToForLong_1000;
    public int listenBadWordPartNo_1000;

    // リスニング設定（1200）
    public Integer listeningSettingIndex_1200;
    // リスニングの赤字表示
    public Boolean listenRedDisp_1200;
    // リスニング日本語を表示する
    public Boolean listenJaDisp_1200;
    // 再生間隔
    public int listenInterval_1200;
    // 問題をランダムにするか
    public Boolean listenIsRandomly_1200;
    // 問題番号をいくつから始めるか
    public int listenFrom_1200;
    // 問題番号をいくつまでやるか
    public int listenTo_1200;
    // スピード
    public float listenSpeed_1200;
    // 区分
    public int listenSection_1200;
    // リスニングモード
    public int listeningMode_1200;
    // 全体をループするか
    public Boolean listenIsRepeat_1200;
    // 苦手な問題練習の状況
    public int listenBadWordStatus_1200;
    public int listenFromForLong_1200;
    public int listenToForLong_1200;
    public int listenBadWordPartNo_1200;

    // リスニング設定（1400）
    public Integer listeningSettingIndex_1400;
    // リスニングの赤字表示
    public Boolean listenRedDisp_1400;
    // リスニング日本語を表示する
    public Boolean listenJaDisp_1400;
    // 再生間隔
    public int listenInterval_1400;
    // 問題をランダムにするか
    public Boolean listenIsRandomly_1400;
    // 問題番号をいくつから始めるか
    public int listenFrom_1400;
    // 問題番号をいくつまでやるか
    public int listenTo_1400;
    // スピード
    public float listenSpeed_1400;
    // 区分
    public int listenSection_1400;
    // リスニングモード
    public int listeningMode_1400;
    // 全体をループするか
    public Boolean listenIsRepeat_1400;
    // 苦手な問題練習の状況
    public int listenBadWordStatus_1400;
    public int listenFromForLong_1400;
    public int listenToForLong_1400;
    public int listenBadWordPartNo_1400;

    // リスニング設定（1900）
    public Integer listeningSettingIndex_1900;
    // リスニングの赤字表示
    public Boolean listenRedDisp_1900;
    // リスニング日本語を表示する
    public Boolean listenJaDisp_1900;
    // 再生間隔
    public int listenInterval_1900;
    // 問題をランダムにするか
    public Boolean listenIsRandomly_1900;
    // 問題番号をいくつから始めるか
    public int listenFrom_1900;
    // 問題番号をいくつまでやるか
    public int listenTo_1900;
    // スピード
    public float listenSpeed_1900;
    // 区分
    public int listenSection_1900;
    // リスニングモード
    public int listeningMode_1900;
    // 全体をループするか
    public Boolean listenIsRepeat_1900;
    // 苦手な問題練習の状況
    public int listenBadWordStatus_1900;
    public int listenFromForLong_1900;
    public int listenToForLong_1900;
    public int listenBadWordPartNo_1900;

    // リスニング設定（1000r）
    public Integer listeningSettingIndex_1000r;
    /**
     * The 1000r settings mirror the 1000 block: same keys with an r suffix and the same defaults,
     * with interval 1000, speed 1f, range 0 to 99, mode 1 and red display on.
     */
    public Boolean listenRedDisp_1000r;
    public Boolean listenJaDisp_1000r;
    public int listenInterval_1000r;
    public Boolean listenIsRandomly_1000r;
    public int listenFrom_1000r;
    public int listenTo_1000r;
    public float listenSpeed_1000r;
    public int listenSection_1000r;
    public int listeningMode_1000r;
    public Boolean listenIsRepeat_1000r;
    public int listenBadWordStatus_1000r;
    public int listenFromForLong_1000r;
    public int listenToForLong_1000r;
    public int listenBadWordPartNo_1000r;

    // リスニング設定（1200r）
    public Integer listeningSettingIndex_1200r;
    /**
     * Same layout and defaults for 1200r, reached through the same per-book accessors.
     */
    public Boolean listenRedDisp_1200r;
    public Boolean listenJaDisp_1200r;
    public int listenInterval_1200r;
    public Boolean listenIsRandomly_1200r;
    public int listenFrom_1200r;
    public int listenTo_1200r;
    public float listenSpeed_1200r;
    public int listenSection_1200r;
    public int listeningMode_1200r;
    public Boolean listenIsRepeat_1200r;
    public int listenBadWordStatus_1200r;
    public int listenFromForLong_1200r;
    public int listenToForLong_1200r;
    public int listenBadWordPartNo_1200r;

    // リスニング設定（1400r）
    public Integer listeningSettingIndex_1400r;
    /**
     * Same layout and defaults for 1400r.
     */
    public Boolean listenRedDisp_1400r;
    public Boolean listenJaDisp_1400r;
    public int listenInterval_1400r;
    public Boolean listenIsRandomly_1400r;
    public int listenFrom_1400r;
    public int listenTo_1400r;
    public float listenSpeed_1400r;
    public int listenSection_1400r;
    public int listeningMode_1400r;
    public Boolean listenIsRepeat_1400r;
    public int listenBadWordStatus_1400r;
    public int listenFromForLong_1400r;
    public int listenToForLong_1400r;
    public int listenBadWordPartNo_1400r;

    // リスニング設定（1900r）
    public Integer listeningSettingIndex_1900r;
    /**
     * Same layout and defaults for 1900r.
     */
    public Boolean listenRedDisp_1900r;
    public Boolean listenJaDisp_1900r;
    public int listenInterval_1900r;
    public Boolean listenIsRandomly_1900r;
    public int listenFrom_1900r;
    public int listenTo_1900r;
    public float listenSpeed_1900r;
    public int listenSection_1900r;
    public int listeningMode_1900r;
    public Boolean listenIsRepeat_1900r;
    public int listenBadWordStatus_1900r;
    public int listenFromForLong_1900r;
    public int listenToForLong_1900r;
    public int listenBadWordPartNo_1900r;

    // リスニング設定（TOEIC）
    public Integer listeningSettingIndex_toeic;
    // 再生間隔
    public int listenInterval_toeic;
    // 問題をランダムにするか
    public Boolean listenIsRandomly_toeic;
    // 問題番号をいくつから始めるか
    public int listenFrom_toeic;
    // 問題番号をいくつまでやるか
    public int listenTo_toeic;
    // スピード
    public float listenSpeed_toeic;
    // 区分
    public int listenSection_toeic;
    // リスニングモード
    public int listeningMode_toeic;
    // 全体をループするか
    public Boolean listenIsRepeat_toeic;
    // 苦手な問題練習の状況
    public int listenBadWordStatus_toeic;
    /**
     * TOEIC has no red-text, Japanese-text, passage-repeat or long-passage setting; listenRedDisp
     * and listenJaDisp return false for it and their setters ignore it.
     */
    public int listenBadWordPartNo_toeic;


    /**
     * Never null after load(): it is deserialized from authStateJson, or replaced with a fresh
     * AuthState when none is stored or parsing fails, and save() serializes it without a null
     * check.
     */
    public AuthState authState;
    /**
     * Loaded with a null default and written back with putString, so a null removes the stored
     * key.
     */
    public String manabiId;
    /**
     * These endpoints are rebuilt by load() from string resources and are never saved. Token,
     * link, revoke and user-info URLs are the API host plus a fixed path; the three master URLs
     * are the master endpoint plus a path.
     */
    public String MANABI_ID_AUTH_ENDPOINT;
    public String MANABI_ID_TOKEN_ENDPOINT;
    public String MANABI_ID_REVOKE_API;
    public String MANABI_ID_USERINFO_API;
    public String MANABI_ID_LINK_SSCID_API;
    public String MANABI_ID_MASTER_ENDPOINT;
    public String MANABI_ID_MASTER_PREFECTURE;
    public String MANABI_ID_MASTER_HIGHSCHOOL;
    public String MANABI_ID_MASTER_OCCUPATION;
    public String MANABI_ID_API_HOST;
    /**
     * The client identifier and its companion field are assigned in onCreate before load(), and
     * load() does not touch them, so clear() leaves them as they are.
     */
    public String MANABI_ID_CLIENT_ID;
    public String MANABI_ID_CLIENT_SECRET;
    public String MANABI_ID_REGISTER_CALLBACK_URL;
    public String MANABI_ID_ISSUE_SSCID_URL;
    // 接続先URL
    public String URL_API;
    /**
     * The URL fields are read from string resources in load() and not persisted, so a resource
     * change takes effect on the next process start or on clear().
     */
    public String URL_SOUND_WASABI;
    public String URL_IMAGE;
    public String URL_SOUND;
    public String URL_WEB;
    public String URL_API_FOR_DIRECT;
    /**
     * Created in onCreate before load() and kept across clear(), which reloads preferences but
     * does not rebuild it.
     */
    public FirestoreHelper firestoreHelper;
    // センター試験日程
    public ServerInterface.CenterTestDate centerTestDate;
    /**
     * Saved only when non-null; assigning null leaves any earlier stored message in place, and the
     * next load() brings it back.
     */
    public String centerTestDateMessage;
    // ユーザ状況
    public ServerInterface.UserStatus currentUserStatus;
    // ユーザのベストスコア一覧
    public Map<String, String> currentUserBestScores;
    // 購入履歴リスト
    public List<Purchase> purchaseList;
    /**
     * Master lists are held in memory only; load() and save() do not touch them, so they are null
     * in every new process until a caller fills them.
     */
    public List<AbstractCustomActivity.SscMasterPrefecture> masterPrefectures;
    public List<AbstractCustomActivity.SscMasterOccupation> masterOccupations;
    // 購入情報
    public ServerInterface.PurchaseInfo purchaseInfo;
    // 最新のレスポンスヘッダ
    public ServerInterface.ResponseHeader newestResponseHeader;
    public int nextManabiIdLoginCount;
    public int nextReviewLoginCount;

    /**
     * Guard that makes load() run its body once; clear() resets it so the following load()
     * repopulates every field from the emptied preferences.
     */
    private boolean finishInitialize = false;

    /**
     * load() gives this null when nothing is stored, and save() writes that null back with
     * putString, which removes the key.
     */
    @NonNull
    public String uuid;
    /**
     * Boxed: load() assigns 0 when unset through autoboxing, and save() unboxes it for putInt, so
     * assigning null makes save() throw.
     */
    @NonNull
    public Integer userId;

    /**
     * Loaded with a null default and written with putString, so a null clears the stored key. The
     * response code on the next field follows the same rule.
     */
    @NonNull
    public String takeoverCode;

    @NonNull
    public String takeoverResponseCode;

    /**
     * Separate from takeoverCode despite the similar name; stored under the key takeOverId with a
     * capital O.
     */
    @NonNull
    public String takeOverId;

    /**
     * Entries are found by UserBookData.createKey(int, Book). load() and save() do not read or
     * write this map, and the int-and-Book accessors dereference it directly, so it must be filled
     * before any of them run.
     */
    @NonNull
    public Map<String, UserBookData> userBookData;

    /**
     * load() and save() do not touch this map; it is held here for other parts of the app.
     */
    @NonNull
    public Map<String, UserWordStatus> userWordStatus;

    @NonNull
    public Map<String, UserWordPassageStatus> userWordPassageStatus;

    /**
     * wrongWords(int, Book) looks entries up here by UserMistakeWord.createKey; load() and save()
     * do not touch it.
     */
    @NonNull
    public Map<String, UserMistakeWord> userMistakeWords;

    @NonNull
    public Map<String, UserCalendarRecord> userCalendarRecord;

    /**
     * Not read or written by load() or save(); kept only in memory here.
     */
    @NonNull
    public UserCalendarMemo userCalendarMemo;

    /**
     * lastUsedDate(Book) and setLastUsedDate dereference this without a null check, so it must be
     * assigned before either is called.
     */
    @NonNull
    public UserBookHistory userBookHistory;

    @NonNull
    public Map<String, UserTrainingSummary> userTrainingSummary;

    /** トレーニングセット情報 */
    @NonNull
    public Map<Integer, List<String>> wrongWords;
    /**
     * Start-date text per book, loaded with a null default; putString(null) in save() removes the
     * key, so an unset date stays absent.
     */
    @NonNull
    public String trainingStartDate;
    /**
     * Defaults to 0; trainingSettingIndex(Book) maps Book._1900old to this unsuffixed field.
     * save() unboxes it for putInt.
     */
    @NonNull
    public Integer trainingSettingIndex;
    /**
     * All time1 and time2 values default to 2 when not stored and are read per book by
     * time1From(Book) and its siblings, which return 0 only for a Book matching no branch.
     */
    @NonNull
    public Integer time1From;
    @NonNull
    public Integer time1To;
    @NonNull
    public Integer time1Count;
    @NonNull
    public Integer time2From;
    @NonNull
    public Integer time2To;
    @NonNull
    public Integer time2Count;
    /**
     * League unlock flags default to false. Only oldUnlockedLeague1 and oldUnlockedLeague2 read
     * them; unlockedLeague1 and unlockedLeague2 read UserBookData.exercise instead.
     */
    @NonNull
    public boolean unlockedLeague1;
    @NonNull
    public boolean unlockedLeague2_1;
    @NonNull
    public boolean unlockedLeague2_2;
    @NonNull
    public boolean unlockedLeague2_3;

    // 1000語レベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1000;
    /**
     * The 1000 book's wrong-word map is JSON-decoded at load() with Integer keys and saved only
     * when non-null.
     */
    @NonNull
    public String trainingStartDate_1000;
    @NonNull
    public Integer trainingSettingIndex_1000;
    @NonNull
    public Integer time1From_1000;
    @NonNull
    public Integer time1To_1000;
    @NonNull
    public Integer time1Count_1000;
    @NonNull
    public Integer time2From_1000;
    @NonNull
    public Integer time2To_1000;
    @NonNull
    public Integer time2Count_1000;
    /**
     * The 1000 book has unlock flags 2_1 through 2_5, one per training part.
     */
    @NonNull
    public boolean unlockedLeague1_1000;
    @NonNull
    public boolean unlockedLeague2_1_1000;
    @NonNull
    public boolean unlockedLeague2_2_1000;
    @NonNull
    public boolean unlockedLeague2_3_1000;
    @NonNull
    public boolean unlockedLeague2_4_1000;
    @NonNull
    public boolean unlockedLeague2_5_1000;

    // 1000語プラスレベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1000r;
    @NonNull
    public String trainingStartDate_1000r;
    @NonNull
    public Integer trainingSettingIndex_1000r;
    @NonNull
    public Integer time1From_1000r;
    @NonNull
    public Integer time1To_1000r;
    @NonNull
    public Integer time1Count_1000r;
    @NonNull
    public Integer time2From_1000r;
    @NonNull
    public Integer time2To_1000r;
    @NonNull
    public Integer time2Count_1000r;
    /**
     * 1000r stops at 2_4, in line with its four training ranges.
     */
    @NonNull
    public boolean unlockedLeague1_1000r;
    @NonNull
    public boolean unlockedLeague2_1_1000r;
    @NonNull
    public boolean unlockedLeague2_2_1000r;
    @NonNull
    public boolean unlockedLeague2_3_1000r;
    @NonNull
    public boolean unlockedLeague2_4_1000r;

    // 1200語レベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1200;
    @NonNull
    public String trainingStartDate_1200;
    @NonNull
    public Integer trainingSettingIndex_1200;
    /**
     * Round counter for 1200 training; load() defaults it to 1 and oldRoundOfTraining returns it
     * for Book._1200.
     */
    @NonNull
    public Integer roundOfTraining_1200;
    @NonNull
    public Integer time1From_1200;
    @NonNull
    public Integer time1To_1200;
    @NonNull
    public Integer time1Count_1200;
    @NonNull
    public Integer time2From_1200;
    @NonNull
    public Integer time2To_1200;
    @NonNull
    public Integer time2Count_1200;
    /**
     * 1200 goes up to 2_6, one flag per training section, the most of any book.
     */
    @NonNull
    public boolean unlockedLeague1_1200;
    @NonNull
    public boolean unlockedLeague2_1_1200;
    @NonNull
    public boolean unlockedLeague2_2_1200;
    @NonNull
    public boolean unlockedLeague2_3_1200;
    @NonNull
    public boolean unlockedLeague2_4_1200;
    @NonNull
    public boolean unlockedLeague2_5_1200;
    @NonNull
    public boolean unlockedLeague2_6_1200;

    // 1200語プラスレベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1200r;
    @NonNull
    public String trainingStartDate_1200r;
    @NonNull
    public Integer trainingSettingIndex_1200r;
    @NonNull
    public Integer roundOfTraining_1200r;
    @NonNull
    public Integer time1From_1200r;
    @NonNull
    public Integer time1To_1200r;
    @NonNull
    public Integer time1Count_1200r;
    @NonNull
    public Integer time2From_1200r;
    @NonNull
    public Integer time2To_1200r;
    @NonNull
    public Integer time2Count_1200r;
    @NonNull
    public boolean unlockedLeague1_1200r;
    @NonNull
    public boolean unlockedLeague2_1_1200r;
    @NonNull
    public boolean unlockedLeague2_2_1200r;
    @NonNull
    public boolean unlockedLeague2_3_1200r;
    @NonNull
    public boolean unlockedLeague2_4_1200r;

    // 1400語レベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1400;
    @NonNull
    public String trainingStartDate_1400;
    @NonNull
    public Integer trainingSettingIndex_1400;
    @NonNull
    public Integer roundOfTraining_1400;
    @NonNull
    public Integer time1From_1400;
    @NonNull
    public Integer time1To_1400;
    @NonNull
    public Integer time1Count_1400;
    @NonNull
    public Integer time2From_1400;
    @NonNull
    public Integer time2To_1400;
    @NonNull
    public Integer time2Count_1400;
    /**
     * 1400 has three level-2 flags, matching its three training parts.
     */
    @NonNull
    public boolean unlockedLeague1_1400;
    @NonNull
    public boolean unlockedLeague2_1_1400;
    @NonNull
    public boolean unlockedLeague2_2_1400;
    @NonNull
    public boolean unlockedLeague2_3_1400;

    // 1400語プラスレベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1400r;
    @NonNull
    public String trainingStartDate_1400r;
    @NonNull
    public Integer trainingSettingIndex_1400r;
    @NonNull
    public Integer roundOfTraining_1400r;
    @NonNull
    public Integer time1From_1400r;
    @NonNull
    public Integer time1To_1400r;
    @NonNull
    public Integer time1Count_1400r;
    @NonNull
    public Integer time2From_1400r;
    @NonNull
    public Integer time2To_1400r;
    @NonNull
    public Integer time2Count_1400r;
    @NonNull
    public boolean unlockedLeague1_1400r;
    @NonNull
    public boolean unlockedLeague2_1_1400r;
    @NonNull
    public boolean unlockedLeague2_2_1400r;
    @NonNull
    public boolean unlockedLeague2_3_1400r;
    @NonNull
    public boolean unlockedLeague2_4_1400r;

    // 1900語プラスレベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1900r;
    @NonNull
    public String trainingStartDate_1900r;
    @NonNull
    public Integer trainingSettingIndex_1900r;
    @NonNull
    public Integer roundOfTraining_1900r;
    @NonNull
    public Integer time1From_1900r;
    @NonNull
    public Integer time1To_1900r;
    @NonNull
    public Integer time1Count_1900r;
    @NonNull
    public Integer time2From_1900r;
    @NonNull
    public Integer time2To_1900r;
    @NonNull
    public Integer time2Count_1900r;
    /**
     * 1900r has five level-2 flags, matching its five training ranges.
     */
    @NonNull
    public boolean unlockedLeague1_1900r;
    @NonNull
    public boolean unlockedLeague2_1_1900r;
    @NonNull
    public boolean unlockedLeague2_2_1900r;
    @NonNull
    public boolean unlockedLeague2_3_1900r;
    @NonNull
    public boolean unlockedLeague2_4_1900r;
    @NonNull
    public boolean unlockedLeague2_5_1900r;

    // 1900語レベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1900;
    @NonNull
    public String trainingStartDate_1900;
    @NonNull
    public Integer trainingSettingIndex_1900;
    @NonNull
    public Integer roundOfTraining_1900;
    @NonNull
    public Integer time1From_1900;
    @NonNull
    public Integer time1To_1900;
    @NonNull
    public Integer time1Count_1900;
    @NonNull
    public Integer time2From_1900;
    @NonNull
    public Integer time2To_1900;
    @NonNull
    public Integer time2Count_1900;
    /**
     * 1900 has three level-2 flags, matching its three parts.
     */
    @NonNull
    public boolean unlockedLeague1_1900;
    @NonNull
    public boolean unlockedLeague2_1_1900;
    @NonNull
    public boolean unlockedLeague2_2_1900;
    @NonNull
    public boolean unlockedLeague2_3_1900;

    // TOEICレベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_toeic;
    @NonNull
    public String trainingStartDate_toeic;
    @NonNull
    public Integer trainingSettingIndex_toeic;
    @NonNull
    public Integer roundOfTraining_toeic;
    @NonNull
    public Integer time1From_toeic;
    @NonNull
    public Integer time1To_toeic;
    @NonNull
    public Integer time1Count_toeic;
    @NonNull
    public Integer time2From_toeic;
    @NonNull
    public Integer time2To_toeic;
    @NonNull
    public Integer time2Count_toeic;
    /**
     * TOEIC has five level-2 flags, matching its five sections.
     */
    @NonNull
    public boolean unlockedLeague1_toeic;
    @NonNull
    public boolean unlockedLeague2_1_toeic;
    @NonNull
    public boolean unlockedLeague2_2_toeic;
    @NonNull
    public boolean unlockedLeague2_3_toeic;
    @NonNull
    public boolean unlockedLeague2_4_toeic;
    @NonNull
    public boolean unlockedLeague2_5_toeic;

    /**
     * JSON-decoded at load() when stored; save() only writes it when non-null, so clearing it in
     * memory leaves the stored JSON to come back on the next load().
     */
    @NonNull
    public ServerInterface.UserProfileResponse userprofile;

    /** グローバルイベントバス */
    public EventBus eventBus = new EventBus();

    /**
     * Defaults to -1 when never stored; saved with putInt.
     */
    @NonNull
    public int tagetomo_uid;

    /**
     * Created once in onCreate and not persisted; clear() does not rebuild it.
     */
    @NonNull
    public Studyplus studyplus;

    /**
     * Loaded with a null default and written with putString, so a null removes the key.
     */
    @NonNull
    public String sscId;

    /** プロセスが前面に来たとき(ON_START)に true */
    public boolean isNeedLogin = false;

    /**
     * Study counters default to 0 and are saved as ints; the time values below are longs stored
     * with putLong.
     */
    public int studySeconds;

    public int studyCounts;

    /**
     * Read with getLong and written with putLong; the key must keep that type or getLong throws
     * ClassCastException.
     */
    public long startStudyTime;

    /**
     * Built in onCreate from the app_tracker XML with automatic activity tracking turned on; not
     * persisted.
     */
    public Tracker tracker;

    /**
     * Only logs after the default handling; stored settings are not reloaded on rotation or locale
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("tagetomo", "Application, onConfigurationChanged----------------");
    }

    /**
     * Order matters here: FirebaseApp is initialized before the Remote Config instance is fetched,
     * the lifecycle observer is registered and firestoreHelper created before load(), and load()
     * also starts the purchase query.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned here rather than in load(), so neither clear() nor a later load() overwrites
        // them.
        MANABI_ID_CLIENT_ID = "YOUR_MANABI_ID_CLIENT_ID";
        MANABI_ID_CLIENT_SECRET = "YOUR_MANABI_ID_CLIENT_SECRET";

        // Must run before FirebaseRemoteConfig.getInstance() below, which uses the default
        // FirebaseApp.
        FirebaseApp.initializeApp(getApplicationContext());

        /////////////////////////////////////////////////////////////////////////////////
        // GoogleAnalytics
        /////////////////////////////////////////////////////////////////////////////////
        analytics = GoogleAnalytics.getInstance(this);

        // Tracker settings come from an XML resource; enabling automatic activity tracking on the
        // next line records screen views without calls in each activity.
        tracker = analytics.newTracker(R.xml.app_tracker);

        tracker.enableAutoActivityTracking(true);

        /////////////////////////////////////////////////////////////////////////////////
        // スタディプラス初期化
        /////////////////////////////////////////////////////////////////////////////////
        studyplus = new Studyplus(this, "YOUR_STUDYPLUS_CONSUMER_KEY", "YOUR_STUDYPLUS_CONSUMER_SECRET");

        /////////////////////////////////////////////////////////////////////////////////
        // メンテ情報
        /////////////////////////////////////////////////////////////////////////////////
        mConfig = FirebaseRemoteConfig.getInstance();
        Log.d("tagetomo", "FirebaseRemoteConfig before");
        // Real-time listener: each pushed change activates the fetched values, copies the three
        // maintenance keys into fields and saves, so the values persist even if the process ends
        // before a screen reads them.
        mConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                Log.d("tagetomo", "FirebaseRemoteConfig Updated keys: " + configUpdate.getUpdatedKeys());

                mConfig.activate().addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        // Proceeds for any finished task, successful or not; the getters below
                        // then return whatever values are active at that moment.
                        if (!task.isComplete()) return;

                        // Remote Config getters return the static default for a key with no active
                        // value, so a missing key reads as false or empty text instead of
                        // throwing.
                        is_under_maintenance = mConfig.getBoolean("is_under_maintenance");
                        maintenance_title = mConfig.getString("maintenance_title");
                        maintenance_message = mConfig.getString("maintenance_message");

                        // save() writes every field, not just these three, so anything changed in
                        // memory elsewhere is persisted at the same time.
                        save();
                    }
                });
            }
            @Override
            public void onError(FirebaseRemoteConfigException error) {
                // Errors are only logged; the previous maintenance values stay in the fields and
                // in storage.
                Log.w("tagetomo", "FirebaseRemoteConfig update error with code: " + error.getCode(), error);
            }
        });

        // Registers the @OnLifecycleEvent methods below on the whole-process lifecycle, so
        // ON_START fires when the app as a whole comes to the foreground, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Created before load() and not recreated by clear().
        firestoreHelper = new FirestoreHelper();

        /////////////////////////////////////////////////////////////////////////////////
        // Load
        /////////////////////////////////////////////////////////////////////////////////
        load();

        Log.d("tagetomo", "Application, onCreate----------------");
    }

    /**
     * ProcessLifecycleOwner dispatches ON_CREATE once per process; this only logs.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreateLifecycle() {
        Log.d("tagetomo", "Application, ON_CREATE----------------");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStartLifecycle() {
        Log.d("tagetomo", "Application, ON_START----------------");
        isNeedLogin = true;
        eventBus.post(0);
    }

    /**
     * Logs only; no cached state is released.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("tagetomo", "Application, onLowMemory----------------");
    }

    /**
     * Android calls onTerminate only in emulated process environments, so on real devices state is
     * persisted by the other callers of save(), not by this method.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();

        save();

        Log.d("tagetomo", "Application, onTerminate----------------");
    }

    /**
     * Debug dump built by reflection: getFields() returns every public field, inherited ones
     * included, so all public state here appears as name:value lines. A field that cannot be read
     * gets its stack trace printed and an empty value.
     */
    public void trace() {
        StringBuffer sb = new StringBuffer();
        Class clazz = this.getClass();

        for(Field f : clazz.getFields()) {
            sb.append(f.getName() + ":");
            try {
                sb.append(f.get(this));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            sb.append("\n");
        }
        Log.d("tagetomo", sb.toString());
    }

    /**
     * Fills every persisted field from the private preferences file. The finishInitialize guard
     * makes later calls no-ops until clear() resets it; synchronized shares the lock with save(),
     * so a save cannot interleave with a load. Keys missing from storage take the explicit
     * defaults given here.
     */
    public synchronized void load() {
        // Returning before any read means a second call cannot overwrite values that screens
        // changed in memory since the first load.
        if (this.finishInitialize) return;
        System.currentTimeMillis();
        // MODE_PRIVATE keeps the file to this app. save() and clear() open the same name from the
        // same string resource, which is what keeps all three working on one file.
        SharedPreferences sf = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);

        // Endpoint strings come from resources on each load and are not persisted, so they always
        // match the installed build.
        URL_API = getString(R.string.url_api);
        URL_API_FOR_DIRECT = getString(R.string.url_api_direct);
        URL_WEB = getString(R.string.url_web);
        URL_IMAGE = getString(R.string.url_image);
        URL_SOUND = getString(R.string.url_sound);
        URL_SOUND_WASABI = getString(R.string.url_sound_wasabi);
        MANABI_ID_AUTH_ENDPOINT = getString(R.string.url_manabi_id_auth_endpoint);
        MANABI_ID_REGISTER_CALLBACK_URL = getString(R.string.url_manabi_id_register_callback);
        MANABI_ID_ISSUE_SSCID_URL = getString(R.string.url_manabi_id_issue_sscid);
        MANABI_ID_API_HOST = getString(R.string.url_manabi_id_api_host);
        MANABI_ID_MASTER_ENDPOINT = getString(R.string.url_manabi_id_master_endpoint);
        // Derived endpoints are joined after the host is read; the host resource must not end in a
        // slash or the joined URL gets a doubled slash.
        MANABI_ID_TOKEN_ENDPOINT = MANABI_ID_API_HOST + "/v1/token";
        MANABI_ID_LINK_SSCID_API = MANABI_ID_API_HOST + "/v1/ssc";
        MANABI_ID_REVOKE_API = MANABI_ID_API_HOST + "/v1/revoke";
        MANABI_ID_USERINFO_API = MANABI_ID_API_HOST + "/v1/userinfo";
        // The master URLs follow the same joining rule, each a fixed path under the master
        // endpoint read just above.
        MANABI_ID_MASTER_OCCUPATION = MANABI_ID_MASTER_ENDPOINT + "/api/v1/occupation";
        MANABI_ID_MASTER_PREFECTURE = MANABI_ID_MASTER_ENDPOINT + "/api/v1/prefecture";
        MANABI_ID_MASTER_HIGHSCHOOL = MANABI_ID_MASTER_ENDPOINT + "/api/v1/highschool";

        // ステータス系プリファレンスの読み込み
        uuid = sf.getString("uuid", null);
        // getInt returns a primitive that is autoboxed into the Integer field, so userId is never
        // null right after load().
        userId = sf.getInt("userId", 0);
        // Defaults to false, so a fresh install or a cleared store reads as not launched.
        isLaunched = sf.getBoolean("isLaunched", false);
        isUserChange = sf.getBoolean("isUserChange", false);
        isTutorialListened = sf.getBoolean("isTutorialListened", false);
        isTutorialListened_r = sf.getBoolean("isTutorialListened_r", false);
        isTutorialListenedPassageForList = sf.getBoolean("isTutorialListenedPassageForList", false);
        isTutorialLeagued = sf.getBoolean("isTutorialLeagued", false);
        isTutorialDailyChallenged = sf.getBoolean("isTutorialDailyChallenged", false);
        isTutorialPurchaseListening = sf.getBoolean("isTutorialPurchaseListening", false);
        isTutorialPurchaseListening_r = sf.getBoolean("isTutorialPurchaseListening_r", false);
        isTutorialPurchaseTraining = sf.getBoolean("isTutorialPurchaseTraining", false);
        isTutorialPassageTestFree = sf.getBoolean("isTutorialPassageTestFree", false);
        isTutorialPassageTestPurchased = sf.getBoolean("isTutorialPassageTestPurchased", false);
        isTutorialUpgradeV2 = sf.getBoolean("isTutorialUpgradeV2", false);
        isTutorialUpgradeV2_2 = sf.getBoolean("isTutorialUpgradeV2_2", false);
        isTutorialUpgradeV2_2_3 = sf.getBoolean("isTutorialUpgradeV2_2_3", false);
        isTutorialUpgradeV2_3 = sf.getBoolean("isTutorialUpgradeV2_3", false);
        isTutorialUpgradeV2_5 = sf.getBoolean("isTutorialUpgradeV2_5", false);
        isTutorialUpgradeV2_6 = sf.getBoolean("isTutorialUpgradeV2_6", false);
        isTutorialUpgradeV2_8 = sf.getBoolean("isTutorialUpgradeV2_8", false);
        isTutorialUpgradeV2_10 = sf.getBoolean("isTutorialUpgradeV2_10", false);
        isTutorialUpgradeV3 = sf.getBoolean("isTutorialUpgradeV3", false);
        isTutorialUpgradeV3_1 = sf.getBoolean("isTutorialUpgradeV3_1", false);
        isTutorialUpgradeV3_2 = sf.getBoolean("isTutorialUpgradeV3_2", false);
        isTutorialUpgradeV3_3 = sf.getBoolean("isTutorialUpgradeV3_3", false);
        isTutorialUpgradeV3_8 = sf.getBoolean("isTutorialUpgradeV3_8", false);
        isMigrateFinished = sf.getBoolean("isMigrateFinished", false);
        isAgreement = sf.getBoolean("isAgreement", false);
        // isSound is read before the next two lines on purpose: isSound_se and isSound_listen use
        // its value as their default. For example, with isSound stored as false and no isSound_se
        // key, isSound_se loads as false; reordering would use the field's previous value instead.
        isSound = sf.getBoolean("isSound", true);
        isOffline = sf.getBoolean("isOffline", false);
        isSound_se = sf.getBoolean("isSound_se", isSound);
        isSound_listen = sf.getBoolean("isSound_listen", isSound);
        isUpdated_2_1_1 = sf.getBoolean("isUpdated_2_1_1", false);
        isUpdated_2_2_1 = sf.getBoolean("isUpdated_2_2_1", false);
        isUpdated_2_2_3 = sf.getBoolean("isUpdated_2_2_3", false);
        isUpdated_2_3_1 = sf.getBoolean("isUpdated_2_3_1", false);
        isUpdated_3_1_1 = sf.getBoolean("isUpdated_3_1_1", false);
        isUpdated_3_5_1 = sf.getBoolean("isUpdated_3_5_1", false);
        isUpdated_3_5_1900Old = sf.getBoolean("isUpdated_3_5_1900Old", true);
        isUpdated_3_6_1 = sf.getBoolean("isUpdated_3_6_1", false);
        isUpdated_3_7_1 = sf.getBoolean("isUpdated_3_7_1", false);

        isDispUnknown = sf.getBoolean("isDispUnknown", true);
        // Persisted like any other flag, so a value left true when the process ended is read back
        // as true on the next start.
        isExecutingSplash = sf.getBoolean("isExecutingSplash", false);
        isDeleted = sf.getBoolean("isDeleted", false);
        lastTipsDispDate = sf.getString("lastTipsDispDate", null);
        isDispTips = sf.getBoolean("isDispTips", true);
        isNextDispTips = sf.getBoolean("isNextDispTips", false);
        // These three start from the last saved values; the Remote Config listener in onCreate
        // replaces them only when an update arrives.
        is_under_maintenance = sf.getBoolean("is_under_maintenance", false);
        maintenance_title = sf.getString("maintenance_title", "");
        maintenance_message = sf.getString("maintenance_message", "");

        // リスニング設定プリファレンスの読み込み
        listenInterval = sf.getInt("listenInterval", 1000);
        // Every book's interval defaults to 1000 and its speed to 1f below, so books never
        // configured share the same playback settings.
        listenInterval_1900 = sf.getInt("listenInterval_1900", 1000);
        listenInterval_1400 = sf.getInt("listenInterval_1400", 1000);
        listenInterval_1200 = sf.getInt("listenInterval_1200", 1000);
        listenInterval_1000 = sf.getInt("listenInterval_1000", 1000);
        listenInterval_toeic = sf.getInt("listenInterval_toeic", 1000);
        listenInterval_1900r = sf.getInt("listenInterval_1900r", 1000);
        listenInterval_1400r = sf.getInt("listenInterval_1400r", 1000);
        listenInterval_1200r = sf.getInt("listenInterval_1200r", 1000);
        listenInterval_1000r = sf.getInt("listenInterval_1000r", 1000);
        // Speeds are floats; getFloat on a key stored with another type throws ClassCastException,
        // so these keys must only be written with putFloat, as save() does.
        listenSpeed = sf.getFloat("listenSpeed", 1f);
        listenSpeed_1900 = sf.getFloat("listenSpeed_1900", 1f);
        listenSpeed_1400 = sf.getFloat("listenSpeed_1400", 1f);
        listenSpeed_1200 = sf.getFloat("listenSpeed_1200", 1f);
        listenSpeed_1000 = sf.getFloat("listenSpeed_1000", 1f);
        listenSpeed_toeic = sf.getFloat("listenSpeed_toeic", 1f);
        listenSpeed_1900r = sf.getFloat("listenSpeed_1900r", 1f);
        listenSpeed_1400r = sf.getFloat("listenSpeed_1400r", 1f);
        listenSpeed_1200r = sf.getFloat("listenSpeed_1200r", 1f);
        listenSpeed_1000r = sf.getFloat("listenSpeed_1000r", 1f);
        // Word-list ranges default to 0 for the start and 99 for the end for every book.
        listenFrom = sf.getInt("listenFrom", 0);
        listenFrom_1900 = sf.getInt("listenFrom_1900", 0);
        listenFrom_1400 = sf.getInt("listenFrom_1400", 0);
        listenFrom_1200 = sf.getInt("listenFrom_1200", 0);
        listenFrom_1000 = sf.getInt("listenFrom_1000", 0);
        listenFrom_toeic = sf.getInt("listenFrom_toeic", 0);
        listenFrom_1900r = sf.getInt("listenFrom_1900r", 0);
        listenFrom_1400r = sf.getInt("listenFrom_1400r", 0);
        listenFrom_1200r = sf.getInt("listenFrom_1200r", 0);
        listenFrom_1000r = sf.getInt("listenFrom_1000r", 0);
        listenTo = sf.getInt("listenTo", 99);
        listenTo_1900 = sf.getInt("listenTo_1900", 99);
        listenTo_1400 = sf.getInt("listenTo_1400", 99);
        listenTo_1200 = sf.getInt("listenTo_1200", 99);
        listenTo_1000 = sf.getInt("listenTo_1000", 99);
        listenTo_toeic = sf.getInt("listenTo_toeic", 99);
        listenTo_1900r = sf.getInt("listenTo_1900r", 99);
        listenTo_1400r = sf.getInt("listenTo_1400r", 99);
        listenTo_1200r = sf.getInt("listenTo_1200r", 99);
        listenTo_1000r = sf.getInt("listenTo_1000r", 99);

        // Long-passage ranges default to 0 and 9 and exist only for the four numbered and four
        // plus books.
        listenFromForLong_1900 = sf.getInt("listenFromForLong_1900", 0);
        listenFromForLong_1400 = sf.getInt("listenFromForLong_1400", 0);
        listenFromForLong_1200 = sf.getInt("listenFromForLong_1200", 0);
        listenFromForLong_1000 = sf.getInt("listenFromForLong_1000", 0);
        listenFromForLong_1900r = sf.getInt("listenFromForLong_1900r", 0);
        listenFromForLong_1400r = sf.getInt("listenFromForLong_1400r", 0);
        listenFromForLong_1200r = sf.getInt("listenFromForLong_1200r", 0);
        listenFromForLong_1000r = sf.getInt("listenFromForLong_1000r", 0);

        listenToForLong_1900 = sf.getInt("listenToForLong_1900", 9);
        listenToForLong_1400 = sf.getInt("listenToForLong_1400", 9);
        listenToForLong_1200 = sf.getInt("listenToForLong_1200", 9);
        listenToForLong_1000 = sf.getInt("listenToForLong_1000", 9);
        listenToForLong_1900r = sf.getInt("listenToForLong_1900r", 9);
        listenToForLong_1400r = sf.getInt("listenToForLong_1400r", 9);
        listenToForLong_1200r = sf.getInt("listenToForLong_1200r", 9);
        listenToForLong_1000r = sf.getInt("listenToForLong_1000r", 9);

        listenSection = sf.getInt("listenSection", 0);
        listenSection_1900 = sf.getInt("listenSection_1900", 0);
        listenSection_1400 = sf.getInt("listenSection_1400", 0);
        listenSection_1200 = sf.getInt("listenSection_1200", 0);
        listenSection_1000 = sf.getInt("listenSection_1000", 0);
        listenSection_toeic = sf.getInt("listenSection_toeic", 0);
        listenSection_1900r = sf.getInt("listenSection_1900r", 0);
        listenSection_1400r = sf.getInt("listenSection_1400r", 0);
        listenSection_1200r = sf.getInt("listenSection_1200r", 0);
        listenSection_1000r = sf.getInt("listenSection_1000r", 0);
        // Listening mode defaults to 1 while section, bad-word status and part number default to
        // 0.
        listeningMode = sf.getInt("listeningMode", 1);
        listeningMode_1900 = sf.getInt("listeningMode_1900", 1);
        listeningMode_1400 = sf.getInt("listeningMode_1400", 1);
        listeningMode_1200 = sf.getInt("listeningMode_1200", 1);
        listeningMode_1000 = sf.getInt("listeningMode_1000", 1);
        listeningMode_toeic = sf.getInt("listeningMode_toeic", 1);
        listeningMode_1900r = sf.getInt("listeningMode_1900r", 1);
        listeningMode_1400r = sf.getInt("listeningMode_1400r", 1);
        listeningMode_1200r = sf.getInt("listeningMode_1200r", 1);
        listeningMode_1000r = sf.getInt("listeningMode_1000r", 1);
        listenBadWordStatus = sf.getInt("listenBadWordStatus", 0);
        listenBadWordStatus_1900 = sf.getInt("listenBadWordStatus_1900", 0);
        listenBadWordStatus_1400 = sf.getInt("listenBadWordStatus_1400", 0);
        listenBadWordStatus_1200 = sf.getInt("listenBadWordStatus_1200", 0);
        listenBadWordStatus_1000 = sf.getInt("listenBadWordStatus_1000", 0);
        listenBadWordStatus_toeic = sf.getInt("listenBadWordStatus_toeic", 0);
        listenBadWordStatus_1900r = sf.getInt("listenBadWordStatus_1900r", 0);
        listenBadWordStatus_1400r = sf.getInt("listenBadWordStatus_1400r", 0);
        listenBadWordStatus_1200r = sf.getInt("listenBadWordStatus_1200r", 0);
        listenBadWordStatus_1000r = sf.getInt("listenBadWordStatus_1000r", 0);
        listenBadWordPartNo = sf.getInt("listenBadWordPartNo", 0);
        listenBadWordPartNo_1900 = sf.getInt("listenBadWordPartNo_1900", 0);
        listenBadWordPartNo_1400 = sf.getInt("listenBadWordPartNo_1400", 0);
        listenBadWordPartNo_1200 = sf.getInt("listenBadWordPartNo_1200", 0);
        listenBadWordPartNo_1000 = sf.getInt("listenBadWordPartNo_1000", 0);
        listenBadWordPartNo_toeic = sf.getInt("listenBadWordPartNo_toeic", 0);
        listenBadWordPartNo_1900r = sf.getInt("listenBadWordPartNo_1900r", 0);
        listenBadWordPartNo_1400r = sf.getInt("listenBadWordPartNo_1400r", 0);
        listenBadWordPartNo_1200r = sf.getInt("listenBadWordPartNo_1200r", 0);
        listenBadWordPartNo_1000r = sf.getInt("listenBadWordPartNo_1000r", 0);
        // The repeat flags are boxed Booleans; getBoolean autoboxes its result, so none is null
        // after load().
        listenIsRepeat = sf.getBoolean("listenIsRepeat", false);
        listenIsRepeat_1900 = sf.getBoolean("listenIsRepeat_1900", false);
        listenIsRepeat_1400 = sf.getBoolean("listenIsRepeat_1400", false);
        listenIsRepeat_1200 = sf.getBoolean("listenIsRepeat_1200", false);
        listenIsRepeat_1000 = sf.getBoolean("listenIsRepeat_1000", false);
        listenIsRepeat_toeic = sf.getBoolean("listenIsRepeat_toeic", false);
        listenIsRepeat_1900r = sf.getBoolean("listenIsRepeat_1900r", false);
        listenIsRepeat_1400r = sf.getBoolean("listenIsRepeat_1400r", false);
        listenIsRepeat_1200r = sf.getBoolean("listenIsRepeat_1200r", false);
        listenIsRepeat_1000r = sf.getBoolean("listenIsRepeat_1000r", false);

        // Passage repeat flags default to false and have no old 1900 or TOEIC variant.
        listenIsRepeat_for_passage_1900 = sf.getBoolean("listenIsRepeat_for_passage_1900", false);
        listenIsRepeat_for_passage_1400 = sf.getBoolean("listenIsRepeat_for_passage_1400", false);
        listenIsRepeat_for_passage_1200 = sf.getBoolean("listenIsRepeat_for_passage_1200", false);
        listenIsRepeat_for_passage_1000 = sf.getBoolean("listenIsRepeat_for_passage_1000", false);
        listenIsRepeat_for_passage_1900r = sf.getBoolean("listenIsRepeat_for_passage_1900r", false);
        listenIsRepeat_for_passage_1400r = sf.getBoolean("listenIsRepeat_for_passage_1400r", false);
        listenIsRepeat_for_passage_1200r = sf.getBoolean("listenIsRepeat_for_passage_1200r", false);
        listenIsRepeat_for_passage_1000r = sf.getBoolean("listenIsRepeat_for_passage_1000r", false);

        listenIsRandomly = sf.getBoolean("listenIsRandomly", false);
        listenIsRandomly_1900 = sf.getBoolean("listenIsRandomly_1900", false);
        listenIsRandomly_1400 = sf.getBoolean("listenIsRandomly_1400", false);
        listenIsRandomly_1200 = sf.getBoolean("listenIsRandomly_1200", false);
        listenIsRandomly_1000 = sf.getBoolean("listenIsRandomly_1000", false);
        listenIsRandomly_toeic = sf.getBoolean("listenIsRandomly_toeic", false);
        listenIsRandomly_1900r = sf.getBoolean("listenIsRandomly_1900r", false);
        listenIsRandomly_1400r = sf.getBoolean("listenIsRandomly_1400r", false);
        listenIsRandomly_1200r = sf.getBoolean("listenIsRandomly_1200r", false);
        listenIsRandomly_1000r = sf.getBoolean("listenIsRandomly_1000r", false);
        // Red-text display defaults to true and Japanese display to false; neither exists for the
        // old 1900 or TOEIC books.
        listenRedDisp_1900 = sf.getBoolean("listenRedDisp_1900", true);
        listenRedDisp_1400 = sf.getBoolean("listenRedDisp_1400", true);
        listenRedDisp_1200 = sf.getBoolean("listenRedDisp_1200", true);
        listenRedDisp_1000 = sf.getBoolean("listenRedDisp_1000", true);
        listenRedDisp_1900r = sf.getBoolean("listenRedDisp_1900r", true);
        listenRedDisp_1400r = sf.getBoolean("listenRedDisp_1400r", true);
        listenRedDisp_1200r = sf.getBoolean("listenRedDisp_1200r", true);
        listenRedDisp_1000r = sf.getBoolean("listenRedDisp_1000r", true);
        listenJaDisp_1900 = sf.getBoolean("listenJaDisp_1900", false);
        listenJaDisp_1400 = sf.getBoolean("listenJaDisp_1400", false);
        listenJaDisp_1200 = sf.getBoolean("listenJaDisp_1200", false);
        listenJaDisp_1000 = sf.getBoolean("listenJaDisp_1000", false);
        listenJaDisp_1900r = sf.getBoolean("listenJaDisp_1900r", false);
        listenJaDisp_1400r = sf.getBoolean("listenJaDisp_1400r", false);
        listenJaDisp_1200r = sf.getBoolean("listenJaDisp_1200r", false);
        listenJaDisp_1000r = sf.getBoolean("listenJaDisp_1000r", false);

        // リーグ系プリファレンスの読み込み
        hasLeague1Badge = sf.getBoolean("hasLeague1Badge", false);
        hasLeague2Badge = sf.getBoolean("hasLeague2Badge", false);
        hasLeague3Badge = sf.getBoolean("hasLeague3Badge", false);
        hasLeague1Badge_1900 = sf.getBoolean("hasLeague1Badge_1900", false);
        hasLeague2Badge_1900 = sf.getBoolean("hasLeague2Badge_1900", false);
        hasLeague3Badge_1900 = sf.getBoolean("hasLeague3Badge_1900", false);
        hasLeague1Badge_1400 = sf.getBoolean("hasLeague1Badge_1400", false);
        hasLeague2Badge_1400 = sf.getBoolean("hasLeague2Badge_1400", false);
        hasLeague3Badge_1400 = sf.getBoolean("hasLeague3Badge_1400", false);
        hasLeague1Badge_1200 = sf.getBoolean("hasLeague1Badge_1200", false);
        hasLeague2Badge_1200 = sf.getBoolean("hasLeague2Badge_1200", false);
        hasLeague3Badge_1200 = sf.getBoolean("hasLeague3Badge_1200", false);
        hasLeague1Badge_1000 = sf.getBoolean("hasLeague1Badge_1000", false);
        hasLeague2Badge_1000 = sf.getBoolean("hasLeague2Badge_1000", false);
        hasLeague3Badge_1000 = sf.getBoolean("hasLeague3Badge_1000", false);
        hasLeague1Badge_toeic = sf.getBoolean("hasLeague1Badge_toeic", false);
        hasLeague2Badge_toeic = sf.getBoolean("hasLeague2Badge_toeic", false);
        hasLeague3Badge_toeic = sf.getBoolean("hasLeague3Badge_toeic", false);
        hasLeague1Badge_1900r = sf.getBoolean("hasLeague1Badge_1900r", false);
        hasLeague2Badge_1900r = sf.getBoolean("hasLeague2Badge_1900r", false);
        hasLeague3Badge_1900r = sf.getBoolean("hasLeague3Badge_1900r", false);
        hasLeague1Badge_1400r = sf.getBoolean("hasLeague1Badge_1400r", false);
        hasLeague2Badge_1400r = sf.getBoolean("hasLeague2Badge_1400r", false);
        hasLeague3Badge_1400r = sf.getBoolean("hasLeague3Badge_1400r", false);
        hasLeague1Badge_1200r = sf.getBoolean("hasLeague1Badge_1200r", false);
        hasLeague2Badge_1200r = sf.getBoolean("hasLeague2Badge_1200r", false);
        hasLeague3Badge_1200r = sf.getBoolean("hasLeague3Badge_1200r", false);
        hasLeague1Badge_1000r = sf.getBoolean("hasLeague1Badge_1000r", false);
        hasLeague2Badge_1000r = sf.getBoolean("hasLeague2Badge_1000r", false);
        hasLeague3Badge_1000r = sf.getBoolean("hasLeague3Badge_1000r", false);

        // Unlock flags all default to false. The count of level-2 flags varies by book: 1200 has
        // six; 1000, TOEIC and 1900r five; 1000r, 1200r and 1400r four; old 1900, 1900 and 1400
        // three. load(), save() and oldUnlockedLeague2 list the same ones.
        unlockedLeague1 = sf.getBoolean("unlockedLeague1", false);
        unlockedLeague2_1 = sf.getBoolean("unlockedLeague2_1", false);
        unlockedLeague2_2 = sf.getBoolean("unlockedLeague2_2", false);
        unlockedLeague2_3 = sf.getBoolean("unlockedLeague2_3", false);
        unlockedLeague1_1900 = sf.getBoolean("unlockedLeague1_1900", false);
        unlockedLeague2_1_1900 = sf.getBoolean("unlockedLeague2_1_1900", false);
        unlockedLeague2_2_1900 = sf.getBoolean("unlockedLeague2_2_1900", false);
        unlockedLeague2_3_1900 = sf.getBoolean("unlockedLeague2_3_1900", false);
        unlockedLeague1_1400 = sf.getBoolean("unlockedLeague1_1400", false);
        unlockedLeague2_1_1400 = sf.getBoolean("unlockedLeague2_1_1400", false);
        unlockedLeague2_2_1400 = sf.getBoolean("unlockedLeague2_2_1400", false);
        unlockedLeague2_3_1400 = sf.getBoolean("unlockedLeague2_3_1400", false);
        unlockedLeague1_1200 = sf.getBoolean("unlockedLeague1_1200", false);
        unlockedLeague2_1_1200 = sf.getBoolean("unlockedLeague2_1_1200", false);
        unlockedLeague2_2_1200 = sf.getBoolean("unlockedLeague2_2_1200", false);
        unlockedLeague2_3_1200 = sf.getBoolean("unlockedLeague2_3_1200", false);
        unlockedLeague2_4_1200 = sf.getBoolean("unlockedLeague2_4_1200", false);
        unlockedLeague2_5_1200 = sf.getBoolean("unlockedLeague2_5_1200", false);
        unlockedLeague2_6_1200 = sf.getBoolean("unlockedLeague2_6_1200", false);
        unlockedLeague1_1000 = sf.getBoolean("unlockedLeague1_1000", false);
        unlockedLeague2_1_1000 = sf.getBoolean("unlockedLeague2_1_1000", false);
        unlockedLeague2_2_1000 = sf.getBoolean("unlockedLeague2_2_1000", false);
        unlockedLeague2_3_1000 = sf.getBoolean("unlockedLeague2_3_1000", false);
        unlockedLeague2_4_1000 = sf.getBoolean("unlockedLeague2_4_1000", false);
        unlockedLeague2_5_1000 = sf.getBoolean("unlockedLeague2_5_1000", false);
        unlockedLeague1_toeic = sf.getBoolean("unlockedLeague1_toeic", false);
        unlockedLeague2_1_toeic = sf.getBoolean("unlockedLeague2_1_toeic", false);
        unlockedLeague2_2_toeic = sf.getBoolean("unlockedLeague2_2_toeic", false);
        unlockedLeague2_3_toeic = sf.getBoolean("unlockedLeague2_3_toeic", false);
        unlockedLeague2_4_toeic = sf.getBoolean("unlockedLeague2_4_toeic", false);
        unlockedLeague2_5_toeic = sf.getBoolean("unlockedLeague2_5_toeic", false);
        unlockedLeague1_1900r = sf.getBoolean("unlockedLeague1_1900r", false);
        unlockedLeague2_1_1900r = sf.getBoolean("unlockedLeague2_1_1900r", false);
        unlockedLeague2_2_1900r = sf.getBoolean("unlockedLeague2_2_1900r", false);
        unlockedLeague2_3_1900r = sf.getBoolean("unlockedLeague2_3_1900r", false);
        unlockedLeague2_4_1900r = sf.getBoolean("unlockedLeague2_4_1900r", false);
        unlockedLeague2_5_1900r = sf.getBoolean("unlockedLeague2_5_1900r", false);
        unlockedLeague1_1400r = sf.getBoolean("unlockedLeague1_1400r", false);
        unlockedLeague2_1_1400r = sf.getBoolean("unlockedLeague2_1_1400r", false);
        unlockedLeague2_2_1400r = sf.getBoolean("unlockedLeague2_2_1400r", false);
        unlockedLeague2_3_1400r = sf.getBoolean("unlockedLeague2_3_1400r", false);
        unlockedLeague2_4_1400r = sf.getBoolean("unlockedLeague2_4_1400r", false);
        unlockedLeague1_1200r = sf.getBoolean("unlockedLeague1_1200r", false);
        unlockedLeague2_1_1200r = sf.getBoolean("unlockedLeague2_1_1200r", false);
        unlockedLeague2_2_1200r = sf.getBoolean("unlockedLeague2_2_1200r", false);
        unlockedLeague2_3_1200r = sf.getBoolean("unlockedLeague2_3_1200r", false);
        unlockedLeague2_4_1200r = sf.getBoolean("unlockedLeague2_4_1200r", false);
        unlockedLeague1_1000r = sf.getBoolean("unlockedLeague1_1000r", false);
        unlockedLeague2_1_1000r = sf.getBoolean("unlockedLeague2_1_1000r", false);
        unlockedLeague2_2_1000r = sf.getBoolean("unlockedLeague2_2_1000r", false);
        unlockedLeague2_3_1000r = sf.getBoolean("unlockedLeague2_3_1000r", false);
        unlockedLeague2_4_1000r = sf.getBoolean("unlockedLeague2_4_1000r", false);

        // Completed-league flags default to false and are read only by oldCompletedLeague.
        completedLeague = sf.getBoolean("completedLeague", false);
        completedLeague_1900 = sf.getBoolean("completedLeague_1900", false);
        completedLeague_1400 = sf.getBoolean("completedLeague_1400", false);
        completedLeague_1200 = sf.getBoolean("completedLeague_1200", false);
        completedLeague_1000 = sf.getBoolean("completedLeague_1000", false);
        completedLeague_toeic = sf.getBoolean("completedLeague_toeic", false);
        completedLeague_1900r = sf.getBoolean("completedLeague_1900r", false);
        completedLeague_1400r = sf.getBoolean("completedLeague_1400r", false);
        completedLeague_1200r = sf.getBoolean("completedLeague_1200r", false);
        completedLeague_1000r = sf.getBoolean("completedLeague_1000r", false);

        // サーバレスポンス関係
        String userprofile_json = sf.getString("userprofile", null);
        // Each cached server response follows one pattern: an absent key gives null, otherwise
        // JSONIC decodes the text into the given type. Any exception from JSON.decode propagates
        // out of load() before finishInitialize is set, so a later call runs the whole body again.
        if (userprofile_json != null) {
            userprofile = JSON.decode(userprofile_json, ServerInterface.UserProfileResponse.class);
        } else {
            userprofile = null;
        }
        String currentUserBestScores_json = sf.getString("currentUserBestScores", null);
        if (currentUserBestScores_json != null) {
            // TypeReference carries the generic Map<String, String> type, which a plain Class
            // argument cannot express.
            currentUserBestScores = JSON.decode(currentUserBestScores_json, new TypeReference<Map<String, String>>(){});
        } else {
            currentUserBestScores = null;
        }
        String currentUserStatus_json = sf.getString("currentUserStatus", null);
        if (currentUserStatus_json != null) {
            currentUserStatus = JSON.decode(currentUserStatus_json, ServerInterface.UserStatus.class);
        } else {
            currentUserStatus = null;
        }
        String centerTestDate_json = sf.getString("centerTestDate", null);
        if (centerTestDate_json != null) {
            centerTestDate = JSON.decode(centerTestDate_json, ServerInterface.CenterTestDate.class);
        } else {
            centerTestDate = null;
        }
        String newestResponseHeader_json = sf.getString("newestResponseHeader", null);
        if (newestResponseHeader_json != null) {
            newestResponseHeader = JSON.decode(newestResponseHeader_json, ServerInterface.ResponseHeader.class);
        } else {
            newestResponseHeader = null;
        }

        // Purchase info decodes the same way and is null when nothing is stored.
        String purchaseInfo_json = sf.getString("purchaseInfo", null);
        if (purchaseInfo_json != null) {
            purchaseInfo = JSON.decode(purchaseInfo_json, ServerInterface.PurchaseInfo.class);
        } else {
            purchaseInfo = null;
        }

        // 単語リスト
        String dailyChallengeWordsJson = sf.getString("dailyChallengeWords", null);
        // Daily challenge lists and wrong-word maps are restored per book with the same
        // null-or-decode rule; each book has its own key.
        if (dailyChallengeWordsJson != null) {
            dailyChallengeWords = JSON.decode(dailyChallengeWordsJson, new TypeReference<List<String>>(){});
        } else {
            dailyChallengeWords = null;
        }
        String wrongWordsJson = sf.getString("wrongWords", null);
        if (wrongWordsJson != null) {
            // The TypeReference asks JSONIC for Integer keys and String list values, since the
            // stored JSON carries no type information.
            wrongWords = JSON.decode(wrongWordsJson, new TypeReference<Map<Integer, List<String>>>(){});
        } else {
            wrongWords = null;
        }
        String dailyChallengeWords_1900_json = sf.getString("dailyChallengeWords_1900", null);
        if (dailyChallengeWords_1900_json != null) {
            dailyChallengeWords_1900 = JSON.decode(dailyChallengeWords_1900_json, new TypeReference<List<String>>(){});
        } else {
            dailyChallengeWords_1900 = null;
        }
        String wrongWords_1900_json = sf.getString("wrongWords_1900", null);
        if (wrongWords_1900_json != null) {
            wrongWords_1900 = JSON.decode(wrongWords_1900_json, new TypeReference<Map<Integer, List<String>>>(){});
        } else {
            wrongWords_1900 = null;
        }
        String dailyChallengeWords_1400_json = sf.getString("dailyChallengeWords_1400", null);
        if (dailyChallengeWords_1400_json != null) {
            dailyChallengeWords_1400 = JSON.decode(dailyChallengeWords_1400_json, new TypeReference<List<String>>(){});
        } else {
            dailyChallengeWords_1400 = null;
        }
        String wrongWords_1400_json = sf.getString("wrongWords_1400", null);
        if (wrongWords_1400_json != null) {
            wrongWords_1400 = JSON.decode(wrongWords_1400_json, new TypeReference<Map<Integer, List<String>>>(){});
        } else {
            wrongWords_1400 = null;
        }
        String dailyChallengeWords_1200_json = sf.getString("dailyChallengeWords_1200", null);
        if (dailyChallengeWords_1200_json != null) {
            dailyChallengeWords_1200 = JSON.decode(dailyChallengeWords_1200_json, new TypeReference<List<String>>(){});
        } else {
            dailyChallengeWords_1200 = null;
        }
        String wrongWords_1200_json = sf.getString("wrongWords_1200", null);
        if (wrongWords_1200_json != null) {
            wrongWords_1200 = JSON.decode(wrongWords_1200_json, new TypeReference<Map<Integer, List<String>>>(){});
        } else {
            wrongWords_1200 = null;
        }
        String dailyChallengeWords_1000_json = sf.getString("dailyChallengeWords_1000", null);
        if (dailyChallengeWords_1000_json != null) {
            dailyChallengeWords_1000 = JSON.decode(dailyChallengeWords_1000_json, new TypeReference<List<String>>(){});
        } else {
            dailyChallengeWords_1000 = null;
        }
        String wrongWords_1000_json = sf.getString("wrongWords_1000", null);
        if (wrongWords_1000_json != null) {
            wrongWords_1000 = JSON.decode(wrongWords_1000_json, new TypeReference<Map<Integer, List<String>>>(){});
        } else {
            wrongWords_1000 = null;
        }
        String dailyChallengeWords_toeic_json = sf.getString("dailyChallengeWords_toeic", null);
        if (dailyChallengeWords_toeic_json != null) {
            dailyChallengeWords_toeic = JSON.decode(dailyChallengeWords_toeic_json, new TypeReference<List<String>>(){});
        } else {
            dailyChallengeWords_toeic = null;
        }
        String wrongWords_toeic_json = sf.getString("wrongWords_toeic", null);
        if (wrongWords_toeic_json != null) {
            wrongWords_toeic = JSON.decode(wrongWords_toeic_json, new TypeReference<Map<Integer, List<String>>>(){});
        } else {
            wrongWords_toeic = null;
        }
        String dailyChallengeWords_1900r_json = sf.getString("dailyChallengeWords_1900r", null);
        if (dailyChallengeWords_1900r_json != null) {
            dailyChallengeWords_1900r = JSON.decode(dailyChallengeWords_1900r_json, new TypeReference<List<String>>(){});
        } else {
            dailyChallengeWords_1900r = null;
        }
        String wrongWords_1900r_json = sf.getString("wrongWords_1900r", null);
        if (wrongWords_1900r_json != null) {
            wrongWords_1900r = JSON.decode(wrongWords_1900r_json, new TypeReference<Map<Integer, List<String>>>(){});
        } else {
            wrongWords_1900r = null;
        }
        String dailyChallengeWords_1400r_json = sf.getString("dailyChallengeWords_1400r", null);
        if (dailyChallengeWords_1400r_json != null) {
            dailyChallengeWords_1400r = JSON.decode(dailyChallengeWords_1400r_json, new TypeReference<List<String>>(){});
        } else {
            dailyChallengeWords_1400r = null;
        }
        String wrongWords_1400r_json = sf.getString("wrongWords_1400r", null);
        if (wrongWords_1400r_json != null) {
            wrongWords_1400r = JSON.decode(wrongWords_1400r_json, new TypeReference<Map<Integer, List<String>>>(){});
        } else {
            wrongWords_1400r = null;
        }
        String dailyChallengeWords_1200r_json = sf.getString("dailyChallengeWords_1200r", null);
        if (dailyChallengeWords_1200r_json != null) {
            dailyChallengeWords_1200r = JSON.decode(dailyChallengeWords_1200r_json, new TypeReference<List<String>>(){});
        } else {
            dailyChallengeWords_1200r = null;
        }
        String wrongWords_1200r_json = sf.getString("wrongWords_1200r", null);
        if (wrongWords_1200r_json != null) {
            wrongWords_1200r = JSON.decode(wrongWords_1200r_json, new TypeReference<Map<Integer, List<String>>>(){});
        } else {
            wrongWords_1200r = null;
        }
        String dailyChallengeWords_1000r_json = sf.getString("dailyChallengeWords_1000r", null);
        if (dailyChallengeWords_1000r_json != null) {
            dailyChallengeWords_1000r = JSON.decode(dailyChallengeWords_1000r_json, new TypeReference<List<String>>(){});
        } else {
            dailyChallengeWords_1000r = null;
        }
        String wrongWords_1000r_json = sf.getString("wrongWords_1000r", null);
        if (wrongWords_1000r_json != null) {
            wrongWords_1000r = JSON.decode(wrongWords_1000r_json, new TypeReference<Map<Integer, List<String>>>(){});
        } else {
            wrongWords_1000r = null;
        }
        // Round counters default to 1, not 0, so a book never played reports its first round.
        // Passage quiz rounds below exist only for the four numbered and four plus books.
        roundOfDailyChallenge = sf.getInt("roundOfDailyChallenge", 1);
        roundOfDailyChallenge_1900 = sf.getInt("roundOfDailyChallenge_1900", 1);
        roundOfDailyChallenge_1400 = sf.getInt("roundOfDailyChallenge_1400", 1);
        roundOfDailyChallenge_1200 = sf.getInt("roundOfDailyChallenge_1200", 1);
        roundOfDailyChallenge_1000 = sf.getInt("roundOfDailyChallenge_1000", 1);
        roundOfDailyChallenge_toeic = sf.getInt("roundOfDailyChallenge_toeic", 1);
        roundOfDailyChallenge_1900r = sf.getInt("roundOfDailyChallenge_1900r", 1);
        roundOfDailyChallenge_1400r = sf.getInt("roundOfDailyChallenge_1400r", 1);
        roundOfDailyChallenge_1200r = sf.getInt("roundOfDailyChallenge_1200r", 1);
        roundOfDailyChallenge_1000r = sf.getInt("roundOfDailyChallenge_1000r", 1);
        roundOfPassageQuiz_1900 = sf.getInt("roundOfPassageQuiz_1900", 1);
        roundOfPassageQuiz_1400 = sf.getInt("roundOfPassageQuiz_1400", 1);
        roundOfPassageQuiz_1200 = sf.getInt("roundOfPassageQuiz_1200", 1);
        roundOfPassageQuiz_1000 = sf.getInt("roundOfPassageQuiz_1000", 1);
        roundOfPassageQuiz_1900r = sf.getInt("roundOfPassageQuiz_1900r", 1);
        roundOfPassageQuiz_1400r = sf.getInt("roundOfPassageQuiz_1400r", 1);
        roundOfPassageQuiz_1200r = sf.getInt("roundOfPassageQuiz_1200r", 1);
        roundOfPassageQuiz_1000r = sf.getInt("roundOfPassageQuiz_1000r", 1);
        // Dates are parsed from text by DateUtil; when the key is absent the field is left
        // unchanged rather than set to null, so after clear() a previously loaded date stays in
        // memory.
        String lastUsedDateStr = sf.getString("lastUsedDateStr", null);
        if (lastUsedDateStr != null) {
            lastUsedDate = DateUtil.toDate_YYYYMMDDHHMMSS(lastUsedDateStr, this);
        }
        // The key is lastUsedDate1900Str without the underscore used in the field name; save()
        // writes the same spelling.
        String lastUsedDate_1900Str = sf.getString("lastUsedDate1900Str", null);
        if (lastUsedDate_1900Str != null) {
            lastUsedDate_1900 = DateUtil.toDate_YYYYMMDDHHMMSS(lastUsedDate_1900Str, this);
        }
        String lastUsedDate_1400Str = sf.getString("lastUsedDate1400Str", null);
        if (lastUsedDate_1400Str != null) {
            lastUsedDate_1400 = DateUtil.toDate_YYYYMMDDHHMMSS(lastUsedDate_1400Str, this);
        }
        String lastUsedDate_1200Str = sf.getString("lastUsedDate1200Str", null);
        if (lastUsedDate_1200Str != null) {
            lastUsedDate_1200 = DateUtil.toDate_YYYYMMDDHHMMSS(lastUsedDate_1200Str, this);
        }
        String lastUsedDate_1000Str = sf.getString("lastUsedDate1000Str", null);
        if (lastUsedDate_1000Str != null) {
            lastUsedDate_1000 = DateUtil.toDate_YYYYMMDDHHMMSS(lastUsedDate_1000Str, this);
        }
        String lastUsedDate_toeicStr = sf.getString("lastUsedDateToeicStr", null);
        if (lastUsedDate_toeicStr != null) {
            lastUsedDate_toeic = DateUtil.toDate_YYYYMMDDHHMMSS(lastUsedDate_toeicStr, this);
        }
        // Plus books use an upper-case R in the key, such as lastUsedDate1900RStr, while the field
        // uses a lower-case r.
        String lastUsedDate_1900rStr = sf.getString("lastUsedDate1900RStr", null);
        if (lastUsedDate_1900rStr != null) {
            lastUsedDate_1900r = DateUtil.toDate_YYYYMMDDHHMMSS(lastUsedDate_1900rStr, this);
        }
        String lastUsedDate_1400rStr = sf.getString("lastUsedDate1400RStr", null);
        if (lastUsedDate_1400rStr != null) {
            lastUsedDate_1400r = DateUtil.toDate_YYYYMMDDHHMMSS(lastUsedDate_1400rStr, this);
        }
        String lastUsedDate_1200rStr = sf.getString("lastUsedDate1200RStr", null);
        if (lastUsedDate_1200rStr != null) {
            lastUsedDate_1200r = DateUtil.toDate_YYYYMMDDHHMMSS(lastUsedDate_1200rStr, this);
        }
        String lastUsedDate_1000rStr = sf.getString("lastUsedDate1000RStr", null);
        if (lastUsedDate_1000rStr != null) {
            lastUsedDate_1000r = DateUtil.toDate_YYYYMMDDHHMMSS(lastUsedDate_1000rStr, this);
        }
        // Loaded with a null default; save() writes it only when non-null.
        centerTestDateMessage = sf.getString("centerTestDateMessage", null);
        // Every time1 and time2 value defaults to 2; the per-book getters return these unless the
        // Book matches no branch, in which case they return 0.
        time1Count = sf.getInt("time1Count", 2);
        time1From = sf.getInt("time1From", 2);
        time1To = sf.getInt("time1To", 2);
        time2Count = sf.getInt("time2Count", 2);
        time2From = sf.getInt("time2From", 2);
        time2To = sf.getInt("time2To", 2);
        time1Count_1900 = sf.getInt("time1Count_1900", 2);
        time1From_1900 = sf.getInt("time1From_1900", 2);
        time1To_1900 = sf.getInt("time1To_1900", 2);
        time2Count_1900 = sf.getInt("time2Count_1900", 2);
        time2From_1900 = sf.getInt("time2From_1900", 2);
        time2To_1900 = sf.getInt("time2To_1900", 2);
        time1Count_1400 = sf.getInt("time1Count_1400", 2);
        time1From_1400 = sf.getInt("time1From_1400", 2);
        time1To_1400 = sf.getInt("time1To_1400", 2);
        time2Count_1400 = sf.getInt("time2Count_1400", 2);
        time2From_1400 = sf.getInt("time2From_1400", 2);
        time2To_1400 = sf.getInt("time2To_1400", 2);
        time1Count_1200 = sf.getInt("time1Count_1200", 2);
        time1From_1200 = sf.getInt("time1From_1200", 2);
        time1To_1200 = sf.getInt("time1To_1200", 2);
        time2Count_1200 = sf.getInt("time2Count_1200", 2);
        time2From_1200 = sf.getInt("time2From_1200", 2);
        time2To_1200 = sf.getInt("time2To_1200", 2);
        time1Count_1000 = sf.getInt("time1Count_1000", 2);
        time1From_1000 = sf.getInt("time1From_1000", 2);
        time1To_1000 = sf.getInt("time1To_1000", 2);
        time2Count_1000 = sf.getInt("time2Count_1000", 2);
        time2From_1000 = sf.getInt("time2From_1000", 2);
        time2To_1000 = sf.getInt("time2To_1000", 2);
        time1Count_toeic = sf.getInt("time1Count_toeic", 2);
        time1From_toeic = sf.getInt("time1From_toeic", 2);
        time1To_toeic = sf.getInt("time1To_toeic", 2);
        time2Count_toeic = sf.getInt("time2Count_toeic", 2);
        time2From_toeic = sf.getInt("time2From_toeic", 2);
        time2To_toeic = sf.getInt("time2To_toeic", 2);
        time1Count_1900r = sf.getInt("time1Count_1900r", 2);
        time1From_1900r = sf.getInt("time1From_1900r", 2);
        time1To_1900r = sf.getInt("time1To_1900r", 2);
        time2Count_1900r = sf.getInt("time2Count_1900r", 2);
        time2From_1900r = sf.getInt("time2From_1900r", 2);
        time2To_1900r = sf.getInt("time2To_1900r", 2);
        time1Count_1400r = sf.getInt("time1Count_1400r", 2);
        time1From_1400r = sf.getInt("time1From_1400r", 2);
        time1To_1400r = sf.getInt("time1To_1400r", 2);
        time2Count_1400r = sf.getInt("time2Count_1400r", 2);
        time2From_1400r = sf.getInt("time2From_1400r", 2);
        time2To_1400r = sf.getInt("time2To_1400r", 2);
        time1Count_1200r = sf.getInt("time1Count_1200r", 2);
        time1From_1200r = sf.getInt("time1From_1200r", 2);
        time1To_1200r = sf.getInt("time1To_1200r", 2);
        time2Count_1200r = sf.getInt("time2Count_1200r", 2);
        time2From_1200r = sf.getInt("time2From_1200r", 2);
        time2To_1200r = sf.getInt("time2To_1200r", 2);
        time1Count_1000r = sf.getInt("time1Count_1000r", 2);
        time1From_1000r = sf.getInt("time1From_1000r", 2);
        time1To_1000r = sf.getInt("time1To_1000r", 2);
        time2Count_1000r = sf.getInt("time2Count_1000r", 2);
        time2From_1000r = sf.getInt("time2From_1000r", 2);
        time2To_1000r = sf.getInt("time2To_1000r", 2);
        // takeOverId loads with a null default, separate from takeoverCode read later.
        takeOverId = sf.getString("takeOverId", null);

        // Training setting indexes default to 0 per book.
        trainingSettingIndex = sf.getInt("trainingSettingIndex", 0);
        trainingSettingIndex_1900 = sf.getInt("trainingSettingIndex_1900", 0);
        trainingSettingIndex_1400 = sf.getInt("trainingSettingIndex_1400", 0);
        trainingSettingIndex_1200 = sf.getInt("trainingSettingIndex_1200", 0);
        trainingSettingIndex_1000 = sf.getInt("trainingSettingIndex_1000", 0);
        trainingSettingIndex_toeic = sf.getInt("trainingSettingIndex_toeic", 0);
        trainingSettingIndex_1900r = sf.getInt("trainingSettingIndex_1900r", 0);
        trainingSettingIndex_1400r = sf.getInt("trainingSettingIndex_1400r", 0);
        trainingSettingIndex_1200r = sf.getInt("trainingSettingIndex_1200r", 0);
        trainingSettingIndex_1000r = sf.getInt("trainingSettingIndex_1000r", 0);

        // Training rounds default to 1 and are the values returned by oldRoundOfTraining;
        // roundOfTraining(int, Book) reads UserBookData instead.
        roundOfTraining = sf.getInt("roundOfTraining", 1);
        roundOfTraining_1900 = sf.getInt("roundOfTraining_1900", 1);
        roundOfTraining_1400 = sf.getInt("roundOfTraining_1400", 1);
        roundOfTraining_1200 = sf.getInt("roundOfTraining_1200", 1);
        roundOfTraining_1000 = sf.getInt("roundOfTraining_1000", 1);
        roundOfTraining_toeic = sf.getInt("roundOfTraining_toeic", 1);
        roundOfTraining_1900r = sf.getInt("roundOfTraining_1900r", 1);
        roundOfTraining_1400r = sf.getInt("roundOfTraining_1400r", 1);
        roundOfTraining_1200r = sf.getInt("roundOfTraining_1200r", 1);
        roundOfTraining_1000r = sf.getInt("roundOfTraining_1000r", 1);

        // 特訓の完了フラグ
        isCompleteTrainingPart1 = sf.getBoolean("isCompleteTrainingPart1", false);
        isCompleteTrainingPart2 = sf.getBoolean("isCompleteTrainingPart2", false);
        isCompleteTrainingPart3 = sf.getBoolean("isCompleteTrainingPart3", false);
        isCompleteTrainingPart1_1900 = sf.getBoolean("isCompleteTrainingPart1_1900", false);
        isCompleteTrainingPart2_1900 = sf.getBoolean("isCompleteTrainingPart2_1900", false);
        isCompleteTrainingPart3_1900 = sf.getBoolean("isCompleteTrainingPart3_1900", false);
        isCompleteTrainingPart1_1400 = sf.getBoolean("isCompleteTrainingPart1_1400", false);
        isCompleteTrainingPart2_1400 = sf.getBoolean("isCompleteTrainingPart2_1400", false);
        isCompleteTrainingPart3_1400 = sf.getBoolean("isCompleteTrainingPart3_1400", false);
        // The 1200 and TOEIC books store Section flags, plus books store Range flags and the rest
        // store Part flags; isCompleteTraining(Book, LeagueParameter) maps each LeagueParameter to
        // the right one.
        isCompleteTrainingSection1_1200 = sf.getBoolean("isCompleteTrainingSection1_1200", false);
        isCompleteTrainingSection2_1200 = sf.getBoolean("isCompleteTrainingSection2_1200", false);
        isCompleteTrainingSection3_1200 = sf.getBoolean("isCompleteTrainingSection3_1200", false);
        isCompleteTrainingSection4_1200 = sf.getBoolean("isCompleteTrainingSection4_1200", false);
        isCompleteTrainingSection5_1200 = sf.getBoolean("isCompleteTrainingSection5_1200", false);
        isCompleteTrainingSection6_1200 = sf.getBoolean("isCompleteTrainingSection6_1200", false);
        isCompleteTrainingPart1_1000 = sf.getBoolean("isCompleteTrainingPart1_1000", false);
        isCompleteTrainingPart2_1000 = sf.getBoolean("isCompleteTrainingPart2_1000", false);
        isCompleteTrainingPart3_1000 = sf.getBoolean("isCompleteTrainingPart3_1000", false);
        isCompleteTrainingPart4_1000 = sf.getBoolean("isCompleteTrainingPart4_1000", false);
        isCompleteTrainingPart5_1000 = sf.getBoolean("isCompleteTrainingPart5_1000", false);
        isCompleteTrainingSection1_toeic = sf.getBoolean("isCompleteTrainingSection1_toeic", false);
        isCompleteTrainingSection2_toeic = sf.getBoolean("isCompleteTrainingSection2_toeic", false);
        isCompleteTrainingSection3_toeic = sf.getBoolean("isCompleteTrainingSection3_toeic", false);
        isCompleteTrainingSection4_toeic = sf.getBoolean("isCompleteTrainingSection4_toeic", false);
        isCompleteTrainingSection5_toeic = sf.getBoolean("isCompleteTrainingSection5_toeic", false);
        isCompleteTrainingRange1_1900r = sf.getBoolean("isCompleteTrainingRange1_1900r", false);
        isCompleteTrainingRange2_1900r = sf.getBoolean("isCompleteTrainingRange2_1900r", false);
        isCompleteTrainingRange3_1900r = sf.getBoolean("isCompleteTrainingRange3_1900r", false);
        isCompleteTrainingRange4_1900r = sf.getBoolean("isCompleteTrainingRange4_1900r", false);
        isCompleteTrainingRange5_1900r = sf.getBoolean("isCompleteTrainingRange5_1900r", false);
        isCompleteTrainingRange1_1400r = sf.getBoolean("isCompleteTrainingRange1_1400r", false);
        isCompleteTrainingRange2_1400r = sf.getBoolean("isCompleteTrainingRange2_1400r", false);
        isCompleteTrainingRange3_1400r = sf.getBoolean("isCompleteTrainingRange3_1400r", false);
        isCompleteTrainingRange4_1400r = sf.getBoolean("isCompleteTrainingRange4_1400r", false);
        isCompleteTrainingRange1_1200r = sf.getBoolean("isCompleteTrainingRange1_1200r", false);
        isCompleteTrainingRange2_1200r = sf.getBoolean("isCompleteTrainingRange2_1200r", false);
        isCompleteTrainingRange3_1200r = sf.getBoolean("isCompleteTrainingRange3_1200r", false);
        isCompleteTrainingRange4_1200r = sf.getBoolean("isCompleteTrainingRange4_1200r", false);
        isCompleteTrainingRange1_1000r = sf.getBoolean("isCompleteTrainingRange1_1000r", false);
        isCompleteTrainingRange2_1000r = sf.getBoolean("isCompleteTrainingRange2_1000r", false);
        isCompleteTrainingRange3_1000r = sf.getBoolean("isCompleteTrainingRange3_1000r", false);
        isCompleteTrainingRange4_1000r = sf.getBoolean("isCompleteTrainingRange4_1000r", false);
        // Overall completion flags, read only by oldIsCompleteTraining; the int-and-Book overload
        // reads UserBookData instead.
        isCompleteTraining = sf.getBoolean("isCompleteTraining", false);
        isCompleteTraining_1900 = sf.getBoolean("isCompleteTraining_1900", false);
        isCompleteTraining_1400 = sf.getBoolean("isCompleteTraining_1400", false);
        isCompleteTraining_1200 = sf.getBoolean("isCompleteTraining_1200", false);
        isCompleteTraining_1000 = sf.getBoolean("isCompleteTraining_1000", false);
        isCompleteTraining_toeic = sf.getBoolean("isCompleteTraining_toeic", false);
        isCompleteTraining_1900r = sf.getBoolean("isCompleteTraining_1900r", false);
        isCompleteTraining_1400r = sf.getBoolean("isCompleteTraining_1400r", false);
        isCompleteTraining_1200r = sf.getBoolean("isCompleteTraining_1200r", false);
        isCompleteTraining_1000r = sf.getBoolean("isCompleteTraining_1000r", false);

        // 特訓開始日時
        trainingStartDate = sf.getString("trainingStartDate", null);
        // Training start dates are text with a null default; no parsing happens here.
        trainingStartDate_1900 = sf.getString("trainingStartDate_1900", null);
        trainingStartDate_1400 = sf.getString("trainingStartDate_1400", null);
        trainingStartDate_1200 = sf.getString("trainingStartDate_1200", null);
        trainingStartDate_1000 = sf.getString("trainingStartDate_1000", null);
        trainingStartDate_toeic = sf.getString("trainingStartDate_toeic", null);
        trainingStartDate_1900r = sf.getString("trainingStartDate_1900r", null);
        trainingStartDate_1400r = sf.getString("trainingStartDate_1400r", null);
        trainingStartDate_1200r = sf.getString("trainingStartDate_1200r", null);
        trainingStartDate_1000r = sf.getString("trainingStartDate_1000r", null);

        // Weak-word search and Japanese display flags default to true for every book.
        isWeakWordEnSearch = sf.getBoolean("isWeakWordEnSearch", true);
        isWeakWordEnSearch_1900 = sf.getBoolean("isWeakWordEnSearch_1900", true);
        isWeakWordEnSearch_1400 = sf.getBoolean("isWeakWordEnSearch_1400", true);
        isWeakWordEnSearch_1200 = sf.getBoolean("isWeakWordEnSearch_1200", true);
        isWeakWordEnSearch_1000 = sf.getBoolean("isWeakWordEnSearch_1000", true);
        isWeakWordEnSearch_toeic = sf.getBoolean("isWeakWordEnSearch_toeic", true);
        isWeakWordEnSearch_1900r = sf.getBoolean("isWeakWordEnSearch_1900r", true);
        isWeakWordEnSearch_1400r = sf.getBoolean("isWeakWordEnSearch_1400r", true);
        isWeakWordEnSearch_1200r = sf.getBoolean("isWeakWordEnSearch_1200r", true);
        isWeakWordEnSearch_1000r = sf.getBoolean("isWeakWordEnSearch_1000r", true);
        isWeakWordDispJapanese = sf.getBoolean("isWeakWordDispJapanese", true);
        isWeakWordDispJapanese_1900 = sf.getBoolean("isWeakWordDispJapanese_1900", true);
        isWeakWordDispJapanese_1400 = sf.getBoolean("isWeakWordDispJapanese_1400", true);
        isWeakWordDispJapanese_1200 = sf.getBoolean("isWeakWordDispJapanese_1200", true);
        isWeakWordDispJapanese_1000 = sf.getBoolean("isWeakWordDispJapanese_1000", true);
        isWeakWordDispJapanese_toeic = sf.getBoolean("isWeakWordDispJapanese_toeic", true);
        isWeakWordDispJapanese_1900r = sf.getBoolean("isWeakWordDispJapanese_1900r", true);
        isWeakWordDispJapanese_1400r = sf.getBoolean("isWeakWordDispJapanese_1400r", true);
        isWeakWordDispJapanese_1200r = sf.getBoolean("isWeakWordDispJapanese_1200r", true);
        isWeakWordDispJapanese_1000r = sf.getBoolean("isWeakWordDispJapanese_1000r", true);

        // Listening setting indexes default to 0 and are autoboxed into Integer fields.
        listeningSettingIndex = sf.getInt("listeningSettingIndex", 0);
        listeningSettingIndex_1900 = sf.getInt("listeningSettingIndex_1900", 0);
        listeningSettingIndex_1400 = sf.getInt("listeningSettingIndex_1400", 0);
        listeningSettingIndex_1200 = sf.getInt("listeningSettingIndex_1200", 0);
        listeningSettingIndex_1000 = sf.getInt("listeningSettingIndex_1000", 0);
        listeningSettingIndex_toeic = sf.getInt("listeningSettingIndex_toeic", 0);
        listeningSettingIndex_1900r = sf.getInt("listeningSettingIndex_1900r", 0);
        listeningSettingIndex_1400r = sf.getInt("listeningSettingIndex_1400r", 0);
        listeningSettingIndex_1200r = sf.getInt("listeningSettingIndex_1200r", 0);
        listeningSettingIndex_1000r = sf.getInt("listeningSettingIndex_1000r", 0);

        // 外部サービス連携
        isCooperationStudyplus = sf.getBoolean("isCooperationStudyplus", true);
        // Defaults differ per service: Studyplus on the line above and isCooperationPassnavi below
        // start true, this one false.
        isCooperationTwitter = sf.getBoolean("isCooperationTwitter", false);
        isCooperationPassnavi = sf.getBoolean("isCooperationPassnavi", true);
        // -1 when never stored; saved back with putInt.
        tagetomo_uid = sf.getInt("tagetomo_uid", -1);

        // 勉強時間
        studySeconds = sf.getInt("studySeconds", 0);
        studyCounts = sf.getInt("studyCounts", 0);
        // startStudyTime and lastStudyTime use getLong with 0L; they must be written with putLong,
        // as save() does, or getLong throws ClassCastException.
        startStudyTime = sf.getLong("startStudyTime", 0L);
        lastStudyTime = sf.getLong("lastStudyTime", 0L);
        // The key is spelled lastNowTImeLocalMillis with a capital I, and save() uses that exact
        // spelling; changing only one side would lose the stored value.
        lastNowTimeLocalMillis = sf.getLong("lastNowTImeLocalMillis", 0L);

        // データ引き継ぎ
        takeoverCode = sf.getString("takeoverCode", null);
        takeoverResponseCode = sf.getString("takeoverResponseCode", null);

        // レビュー・サインイン
        nextReviewLoginCount = sf.getInt("nextReviewLoginCount", 7);
        // nextReviewLoginCount on the line above defaults to 7 and this one to 3 when not stored.
        nextManabiIdLoginCount = sf.getInt("nextManabiIdLoginCount", 3);
        // Starts at 0 and is saved with putInt.
        reviewCount = sf.getInt("reviewCount", 0);

        // その他設定
        activeBook = Book.findByValue(sf.getString("activeBookCode", Book._1900old.getValue()));
        // activeBook above falls back to the old 1900 book's code when no activeBookCode is
        // stored. save() writes null for a null activeBook, and putString(null) removes the key,
        // so a null activeBook also comes back as the old 1900 book after the next load().
        isSelected1900Old = sf.getBoolean("isSelected1900Old", false);
        isSelected1900 = sf.getBoolean("isSelected1900", false);
        isSelected1400 = sf.getBoolean("isSelected1400", false);
        isSelected1200 = sf.getBoolean("isSelected1200", false);
        isSelected1000 = sf.getBoolean("isSelected1000", false);
        isSelectedTOEIC = sf.getBoolean("isSelectedTOEIC", false);
        isSelected1900r = sf.getBoolean("isSelected1900r", false);
        isSelected1400r = sf.getBoolean("isSelected1400r", false);
        isSelected1200r = sf.getBoolean("isSelected1200r", false);
        isSelected1000r = sf.getBoolean("isSelected1000r", false);

        // Defaults to false and is saved with the other flags.
        forceOfflineFlag = sf.getBoolean("forceOfflineFlag", false);
        // Purchase flags default to false. The purchase query started at the end of load() only
        // logs and keeps the list; it does not update these flags.
        isPurchasedListening = sf.getBoolean("isPurchasedListening", false);
        isPurchasedTraining = sf.getBoolean("isPurchasedTraining", false);
        isPurchasedSet = sf.getBoolean("isPurchasedSet", false);
        isPurchased1900Upgrade = sf.getBoolean("isPurchased1900Upgrade", false);
        isPurchased1400Upgrade = sf.getBoolean("isPurchased1400Upgrade", false);
        isPurchased1200Upgrade = sf.getBoolean("isPurchased1200Upgrade", false);
        isPurchased1000Upgrade = sf.getBoolean("isPurchased1000Upgrade", false);
        isPurchasedTOEICUpgrade = sf.getBoolean("isPurchasedTOEICUpgrade", false);
        isPurchased1900rUpgrade = sf.getBoolean("isPurchased1900rUpgrade", false);
        isPurchased1400rUpgrade = sf.getBoolean("isPurchased1400rUpgrade", false);
        isPurchased1200rUpgrade = sf.getBoolean("isPurchased1200rUpgrade", false);
        isPurchased1000rUpgrade = sf.getBoolean("isPurchased1000rUpgrade", false);

        // Prices default to 0 when not stored.
        priceOfPurchaseListening = sf.getInt("priceOfPurchaseListening", 0);
        priceOfPurchaseTraining = sf.getInt("priceOfPurchaseTraining", 0);
        priceOfPurchaseSet = sf.getInt("priceOfPurchaseSet", 0);
        priceOfPurchaseUpgrade = sf.getInt("priceOfPurchaseUpgrade", 0);

        // マナビID
        String authStateJson = sf.getString("authStateJson", null);
        // Logs only whether a state is stored, never its contents.
        Log.d("tagetomo", "authState:" + (authStateJson != null ? "stored" : "none"));
        // A stored state that fails to deserialize is logged and replaced by an empty AuthState,
        // so load() continues and isAuthorized() reports false.
        if (authStateJson != null) {
            try {
                authState = AuthState.jsonDeserialize(authStateJson);
            } catch (Exception e) {
                Log.e("tagetomo", "authState", e);
                authState = new AuthState();
            }
        } else {
            authState = new AuthState(); // 最初は空
        }
        // Both IDs load with a null default and are written with putString.
        manabiId = sf.getString("manabiId", null);
        sscId = sf.getString("sscId", null);

        // 購入済み商品を確認してログに出し、一覧を保持する
        new SubscriptionLogic(this, new SubscriptionLogic.Callback() {
            // Errors, cancels, purchase events and product details are ignored here; this instance
            // only exists to receive the purchase list.
            @Override
            public void onError() {

            }

            @Override
            public void onSkuError() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onPurchaseComplete(Purchase purchase) {

            }

            @Override
            public void onPurchasePending(Purchase purchase) {

            }

            @Override
            public void foundSku(List<ProductDetails> skuDetailList) {

            }

            // Each known product id is checked separately with SubscriptionLogic.isPurchased and
            // only logged; flags such as isPurchasedListening are not changed here.
            @Override
            public void foundPurchaseList(List<Purchase> purchaseList) {
                if (SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.listeningonly")) {
                    Log.d("tagetomo", "マイリスニングを購入済みです。(App)");
                }
                if (SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.trainingonly")) {
                    Log.d("tagetomo", "苦手特訓を購入済みです。(App)");
                }
                if (SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.listeningandtraining")) {
                    Log.d("tagetomo", "マイリスニング/苦手特訓を購入済みです。(App)");
                }
                if (SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.upgrade1900")) {
                    Log.d("tagetomo", "1900Upgradeを購入済みです。(App)");
                }
                if (SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.upgrade1400")) {
                    Log.d("tagetomo", "1400Upgradeを購入済みです。(App)");
                }
                if (SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.upgrade1200")) {
                    Log.d("tagetomo", "1200Upgradeを購入済みです。(App)");
                }
                if (SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.upgrade1000")) {
                    Log.d("tagetomo", "1000Upgradeを購入済みです。(App)");
                }
                if (SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.upgradetoeic")) {
                    Log.d("tagetomo", "TOEICUpgradeを購入済みです。(App)");
                }
                if (SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.upgrade1900r")) {
                    Log.d("tagetomo", "1900rUpgradeを購入済みです。(App)");
                }
                if (SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.upgrade1400r")) {
                    Log.d("tagetomo", "1400rUpgradeを購入済みです。(App)");
                }
                if (SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.upgrade1200r")) {
                    Log.d("tagetomo", "1200rUpgradeを購入済みです。(App)");
                }
                if (SubscriptionLogic.isPurchased(purchaseList, "jp.co.nordatro.targetnotomo.upgrade1000r")) {
                    Log.d("tagetomo", "1000rUpgradeを購入済みです。(App)");
                }
                // Stored last, replacing any earlier list. save() does not persist it, so in each
                // process it stays null until this callback runs.
                CustomApplication.this.purchaseList = purchaseList;
            }
        }, true);

        // Set only after the whole body has run, so an exception anywhere above leaves the guard
        // false and a later load() tries again. The purchase callback may still arrive after this
        // point.
        this.finishInitialize = true;
    }

    /**
     * Preference（xml）へ書き込み
     */
    public synchronized void save() {
        System.currentTimeMillis();

        // Opens the same file name as load(); every key is staged on this one editor so the final
        // commit stores them together.
        SharedPreferences.Editor editor =
                getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE).edit();

        // putString with null removes the key, so a null uuid is absent on the next load() and
        // reads back as null.
        editor.putString("uuid", this.uuid);
        // putInt unboxes userId; a null here throws NullPointerException before commit, so none of
        // the staged puts are stored.
        editor.putInt("userId", this.userId);
        // Each flag is written under the same key load() reads; a typo in either place makes the
        // flag reset to its default on every start.
        editor.putBoolean("isLaunched", this.isLaunched);
        editor.putBoolean("isUserChange", this.isUserChange);
        editor.putBoolean("isTutorialLeagued", this.isTutorialLeagued);
        editor.putBoolean("isTutorialListened", this.isTutorialListened);
        editor.putBoolean("isTutorialListened_r", this.isTutorialListened_r);
        editor.putBoolean("isTutorialListenedPassageForList", this.isTutorialListenedPassageForList);
        editor.putBoolean("isTutorialDailyChallenged", this.isTutorialDailyChallenged);
        editor.putBoolean("isTutorialPurchaseListening", this.isTutorialPurchaseListening);
        editor.putBoolean("isTutorialPurchaseListening_r", this.isTutorialPurchaseListening_r);
        editor.putBoolean("isTutorialPurchaseTraining", this.isTutorialPurchaseTraining);
        editor.putBoolean("isTutorialPassageTestFree", this.isTutorialPassageTestFree);
        editor.putBoolean("isTutorialPassageTestPurchased", this.isTutorialPassageTestPurchased);
        editor.putBoolean("isTutorialUpgradeV2", this.isTutorialUpgradeV2);
        editor.putBoolean("isTutorialUpgradeV2_2", this.isTutorialUpgradeV2_2);
        editor.putBoolean("isTutorialUpgradeV2_2_3", this.isTutorialUpgradeV2_2_3);
        editor.putBoolean("isTutorialUpgradeV2_3", this.isTutorialUpgradeV2_3);
        editor.putBoolean("isTutorialUpgradeV2_5", this.isTutorialUpgradeV2_5);
        editor.putBoolean("isTutorialUpgradeV2_6", this.isTutorialUpgradeV2_6);
        editor.putBoolean("isTutorialUpgradeV2_8", this.isTutorialUpgradeV2_8);
        editor.putBoolean("isTutorialUpgradeV2_10", this.isTutorialUpgradeV2_10);
        editor.putBoolean("isTutorialUpgradeV3", this.isTutorialUpgradeV3);
        editor.putBoolean("isTutorialUpgradeV3_1", this.isTutorialUpgradeV3_1);
        editor.putBoolean("isTutorialUpgradeV3_2", this.isTutorialUpgradeV3_2);
        editor.putBoolean("isTutorialUpgradeV3_3", this.isTutorialUpgradeV3_3);
        editor.putBoolean("isTutorialUpgradeV3_8", this.isTutorialUpgradeV3_8);
        // Written unconditionally like the other flags, so an in-memory change is stored on the
        // next save().
        editor.putBoolean("isMigrateFinished", this.isMigrateFinished);

        editor.putBoolean("isAgreement", this.isAgreement);
        editor.putBoolean("isSound", this.isSound);
        editor.putBoolean("isOffline", this.isOffline);
        editor.putBoolean("isSound_se", this.isSound_se);
        editor.putBoolean("isSound_listen", this.isSound_listen);
        editor.putBoolean("isUpdated_2_1_1", this.isUpdated_2_1_1);
        editor.putBoolean("isUpdated_2_2_1", this.isUpdated_2_2_1);
        editor.putBoolean("isUpdated_2_2_3", this.isUpdated_2_2_3);
        editor.putBoolean("isUpdated_2_3_1", this.isUpdated_2_3_1);
        editor.putBoolean("isUpdated_3_1_1", this.isUpdated_3_1_1);
        editor.putBoolean("isUpdated_3_5_1", this.isUpdated_3_5_1);
        // Written back as-is; load() gives this flag a true default when the key is missing.
        editor.putBoolean("isUpdated_3_5_1900Old", this.isUpdated_3_5_1900Old);
        editor.putBoolean("isUpdated_3_6_1", this.isUpdated_3_6_1);
        editor.putBoolean("isUpdated_3_7_1", this.isUpdated_3_7_1);

        editor.putBoolean("isDispUnknown", this.isDispUnknown);

        // Stored like the rest, so whatever value it holds at save time is what the next start
        // reads.
        editor.putBoolean("isExecutingSplash", this.isExecutingSplash);

        editor.putBoolean("isDeleted", this.isDeleted);

        editor.putString("lastTipsDispDate", this.lastTipsDispDate);

        editor.putBoolean("isDispTips", this.isDispTips);

        editor.putBoolean("isNextDispTips", this.isNextDispTips);

        // The maintenance values saved here are the ones the Remote Config listener last copied
        // in, or those loaded at start.
        editor.putBoolean("is_under_maintenance", this.is_under_maintenance);

        editor.putString("maintenance_title", this.maintenance_title);
        editor.putString("maintenance_message", this.maintenance_message);

        // Ints, floats and booleans go through the same put type that load() reads with, since a
        // key holding another type makes the matching get call throw ClassCastException.
        editor.putInt("listenInterval", this.listenInterval);
        editor.putInt("listenInterval_1900", this.listenInterval_1900);
        editor.putInt("listenInterval_1400", this.listenInterval_1400);
        editor.putInt("listenInterval_1200", this.listenInterval_1200);
        editor.putInt("listenInterval_1000", this.listenInterval_1000);
        editor.putInt("listenInterval_toeic", this.listenInterval_toeic);
        editor.putInt("listenInterval_1900r", this.listenInterval_1900r);
        editor.putInt("listenInterval_1400r", this.listenInterval_1400r);
        editor.putInt("listenInterval_1200r", this.listenInterval_1200r);
        editor.putInt("listenInterval_1000r", this.listenInterval_1000r);

        // Speeds use putFloat to match getFloat in load().
        editor.putFloat("listenSpeed", this.listenSpeed);
        editor.putFloat("listenSpeed_1900", this.listenSpeed_1900);
        editor.putFloat("listenSpeed_1400", this.listenSpeed_1400);
        editor.putFloat("listenSpeed_1200", this.listenSpeed_1200);
        editor.putFloat("listenSpeed_1000", this.listenSpeed_1000);
        editor.putFloat("listenSpeed_toeic", this.listenSpeed_toeic);
        editor.putFloat("listenSpeed_1900r", this.listenSpeed_1900r);
        editor.putFloat("listenSpeed_1400r", this.listenSpeed_1400r);
        editor.putFloat("listenSpeed_1200r", this.listenSpeed_1200r);
        editor.putFloat("listenSpeed_1000r", this.listenSpeed_1000r);

        // Range starts and ends are stored separately; nothing here checks that a start stays at
        // or below its end.
        editor.putInt("listenFrom", this.listenFrom);
        editor.putInt("listenFrom_1900", this.listenFrom_1900);
        editor.putInt("listenFrom_1400", this.listenFrom_1400);
        editor.putInt("listenFrom_1200", this.listenFrom_1200);
        editor.putInt("listenFrom_1000", this.listenFrom_1000);
        editor.putInt("listenFrom_toeic", this.listenFrom_toeic);
        editor.putInt("listenFrom_1900r", this.listenFrom_1900r);
        editor.putInt("listenFrom_1400r", this.listenFrom_1400r);
        editor.putInt("listenFrom_1200r", this.listenFrom_1200r);
        editor.putInt("listenFrom_1000r", this.listenFrom_1000r);

        editor.putInt("listenTo", this.listenTo);
        editor.putInt("listenTo_1900", this.listenTo_1900);
        editor.putInt("listenTo_1400", this.listenTo_1400);
        editor.putInt("listenTo_1200", this.listenTo_1200);
        editor.putInt("listenTo_1000", this.listenTo_1000);
        editor.putInt("listenTo_toeic", this.listenTo_toeic);
        editor.putInt("listenTo_1900r", this.listenTo_1900r);
        editor.putInt("listenTo_1400r", this.listenTo_1400r);
        editor.putInt("listenTo_1200r", this.listenTo_1200r);
        editor.putInt("listenTo_1000r", this.listenTo_1000r);

        // Long-passage ranges are saved for the four numbered and four plus books only, matching
        // what load() reads.
        editor.putInt("listenFromForLong_1900", this.listenFromForLong_1900);
        editor.putInt("listenFromForLong_1400", this.listenFromForLong_1400);
        editor.putInt("listenFromForLong_1200", this.listenFromForLong_1200);
        editor.putInt("listenFromForLong_1000", this.listenFromForLong_1000);
        editor.putInt("listenFromForLong_1900r", this.listenFromForLong_1900r);
        editor.putInt("listenFromForLong_1400r", this.listenFromForLong_1400r);
        editor.putInt("listenFromForLong_1200r", this.listenFromForLong_1200r);
        editor.putInt("listenFromForLong_1000r", this.listenFromForLong_1000r);
        editor.putInt("listenToForLong_1900", this.listenToForLong_1900);
        editor.putInt("listenToForLong_1400", this.listenToForLong_1400);
        editor.putInt("listenToForLong_1200", this.listenToForLong_1200);
        editor.putInt("listenToForLong_1000", this.listenToForLong_1000);
        editor.putInt("listenToForLong_1900r", this.listenToForLong_1900r);
        editor.putInt("listenToForLong_1400r", this.listenToForLong_1400r);
        editor.putInt("listenToForLong_1200r", this.listenToForLong_1200r);
        editor.putInt("listenToForLong_1000r", this.listenToForLong_1000r);

        // Sections and modes are saved for every book, the old 1900 one under the unsuffixed keys.
        editor.putInt("listenSection", this.listenSection);
        editor.putInt("listenSection_1900", this.listenSection_1900);
        editor.putInt("listenSection_1400", this.listenSection_1400);
        editor.putInt("listenSection_1200", this.listenSection_1200);
        editor.putInt("listenSection_1000", this.listenSection_1000);
        editor.putInt("listenSection_toeic", this.listenSection_toeic);
        editor.putInt("listenSection_1900r", this.listenSection_1900r);
        editor.putInt("listenSection_1400r", this.listenSection_1400r);
        editor.putInt("listenSection_1200r", this.listenSection_1200r);
        editor.putInt("listenSection_1000r", this.listenSection_1000r);

        editor.putInt("listeningMode", this.listeningMode);
        editor.putInt("listeningMode_1900", this.listeningMode_1900);
        editor.putInt("listeningMode_1400", this.listeningMode_1400);
        editor.putInt("listeningMode_1200", this.listeningMode_1200);
        editor.putInt("listeningMode_1000", this.listeningMode_1000);
        editor.putInt("listeningMode_toeic", this.listeningMode_toeic);
        editor.putInt("listeningMode_1900r", this.listeningMode_1900r);
        editor.putInt("listeningMode_1400r", this.listeningMode_1400r);
        editor.putInt("listeningMode_1200r", this.listeningMode_1200r);
        editor.putInt("listeningMode_1000r", this.listeningMode_1000r);

        // Part numbers and statuses for bad-word listening follow the same per-book key pattern.
        editor.putInt("listenBadWordPartNo", this.listenBadWordPartNo);
        editor.putInt("listenBadWordPartNo_1900", this.listenBadWordPartNo_1900);
        editor.putInt("listenBadWordPartNo_1400", this.listenBadWordPartNo_1400);
        editor.putInt("listenBadWordPartNo_1200", this.listenBadWordPartNo_1200);
        editor.putInt("listenBadWordPartNo_1000", this.listenBadWordPartNo_1000);
        editor.putInt("listenBadWordPartNo_toeic", this.listenBadWordPartNo_toeic);
        editor.putInt("listenBadWordPartNo_1900r", this.listenBadWordPartNo_1900r);
        editor.putInt("listenBadWordPartNo_1400r", this.listenBadWordPartNo_1400r);
        editor.putInt("listenBadWordPartNo_1200r", this.listenBadWordPartNo_1200r);
        editor.putInt("listenBadWordPartNo_1000r", this.listenBadWordPartNo_1000r);

        editor.putInt("listenBadWordStatus", this.listenBadWordStatus);
        editor.putInt("listenBadWordStatus_1900", this.listenBadWordStatus_1900);
        editor.putInt("listenBadWordStatus_1400", this.listenBadWordStatus_1400);
        editor.putInt("listenBadWordStatus_1200", this.listenBadWordStatus_1200);
        editor.putInt("listenBadWordStatus_1000", this.listenBadWordStatus_1000);
        editor.putInt("listenBadWordStatus_toeic", this.listenBadWordStatus_toeic);
        editor.putInt("listenBadWordStatus_1900r", this.listenBadWordStatus_1900r);
        editor.putInt("listenBadWordStatus_1400r", this.listenBadWordStatus_1400r);
        editor.putInt("listenBadWordStatus_1200r", this.listenBadWordStatus_1200r);
        editor.putInt("listenBadWordStatus_1000r", this.listenBadWordStatus_1000r);

        // putBoolean takes a primitive, so these boxed Booleans are unboxed; load() always fills
        // them, but a null set by a caller would throw here.
        editor.putBoolean("listenIsRepeat", this.listenIsRepeat);
        editor.putBoolean("listenIsRepeat_1900", this.listenIsRepeat_1900);
        editor.putBoolean("listenIsRepeat_1400", this.listenIsRepeat_1400);
        editor.putBoolean("listenIsRepeat_1200", this.listenIsRepeat_1200);
        editor.putBoolean("listenIsRepeat_1000", this.listenIsRepeat_1000);
        editor.putBoolean("listenIsRepeat_toeic", this.listenIsRepeat_toeic);
        editor.putBoolean("listenIsRepeat_1900r", this.listenIsRepeat_1900r);
        editor.putBoolean("listenIsRepeat_1400r", this.listenIsRepeat_1400r);
        editor.putBoolean("listenIsRepeat_1200r", this.listenIsRepeat_1200r);
        editor.putBoolean("listenIsRepeat_1000r", this.listenIsRepeat_1000r);
        // Passage repeat flags have no old 1900 or TOEIC key.
        editor.putBoolean("listenIsRepeat_for_passage_1900", this.listenIsRepeat_for_passage_1900);
        editor.putBoolean("listenIsRepeat_for_passage_1400", this.listenIsRepeat_for_passage_1400);
        editor.putBoolean("listenIsRepeat_for_passage_1200", this.listenIsRepeat_for_passage_1200);
        editor.putBoolean("listenIsRepeat_for_passage_1000", this.listenIsRepeat_for_passage_1000);
        editor.putBoolean("listenIsRepeat_for_passage_1900r", this.listenIsRepeat_for_passage_1900r);
        editor.putBoolean("listenIsRepeat_for_passage_1400r", this.listenIsRepeat_for_passage_1400r);
        editor.putBoolean("listenIsRepeat_for_passage_1200r", this.listenIsRepeat_for_passage_1200r);
        editor.putBoolean("listenIsRepeat_for_passage_1000r", this.listenIsRepeat_for_passage_1000r);

        editor.putBoolean("listenIsRandomly", this.listenIsRandomly);
        editor.putBoolean("listenIsRandomly_1900", this.listenIsRandomly_1900);
        editor.putBoolean("listenIsRandomly_1400", this.listenIsRandomly_1400);
        editor.putBoolean("listenIsRandomly_1200", this.listenIsRandomly_1200);
        editor.putBoolean("listenIsRandomly_1000", this.listenIsRandomly_1000);
        editor.putBoolean("listenIsRandomly_toeic", this.listenIsRandomly_toeic);
        editor.putBoolean("listenIsRandomly_1900r", this.listenIsRandomly_1900r);
        editor.putBoolean("listenIsRandomly_1400r", this.listenIsRandomly_1400r);
        editor.putBoolean("listenIsRandomly_1200r", this.listenIsRandomly_1200r);
        editor.putBoolean("listenIsRandomly_1000r", this.listenIsRandomly_1000r);

        // Red-text and Japanese-display flags are saved only for the eight books that have them.
        editor.putBoolean("listenRedDisp_1900", this.listenRedDisp_1900);
        editor.putBoolean("listenRedDisp_1400", this.listenRedDisp_1400);
        editor.putBoolean("listenRedDisp_1200", this.listenRedDisp_1200);
        editor.putBoolean("listenRedDisp_1000", this.listenRedDisp_1000);
        editor.putBoolean("listenRedDisp_1900r", this.listenRedDisp_1900r);
        editor.putBoolean("listenRedDisp_1400r", this.listenRedDisp_1400r);
        editor.putBoolean("listenRedDisp_1200r", this.listenRedDisp_1200r);
        editor.putBoolean("listenRedDisp_1000r", this.listenRedDisp_1000r);

        editor.putBoolean("listenJaDisp_1900", this.listenJaDisp_1900);
        editor.putBoolean("listenJaDisp_1400", this.listenJaDisp_1400);
        editor.putBoolean("listenJaDisp_1200", this.listenJaDisp_1200);
        editor.putBoolean("listenJaDisp_1000", this.listenJaDisp_1000);
        editor.putBoolean("listenJaDisp_1900r", this.listenJaDisp_1900r);
        editor.putBoolean("listenJaDisp_1400r", this.listenJaDisp_1400r);
        editor.putBoolean("listenJaDisp_1200r", this.listenJaDisp_1200r);
        editor.putBoolean("listenJaDisp_1000r", this.listenJaDisp_1000r);

        // Badge flags are written per book and level; only oldHasUnLockBadge reads them back.
        editor.putBoolean("hasLeague1Badge", this.hasLeague1Badge);
        editor.putBoolean("hasLeague2Badge", this.hasLeague2Badge);
        editor.putBoolean("hasLeague3Badge", this.hasLeague3Badge);
        editor.putBoolean("hasLeague1Badge_1900", this.hasLeague1Badge_1900);
        editor.putBoolean("hasLeague2Badge_1900", this.hasLeague2Badge_1900);
        editor.putBoolean("hasLeague3Badge_1900", this.hasLeague3Badge_1900);
        editor.putBoolean("hasLeague1Badge_1400", this.hasLeague1Badge_1400);
        editor.putBoolean("hasLeague2Badge_1400", this.hasLeague2Badge_1400);
        editor.putBoolean("hasLeague3Badge_1400", this.hasLeague3Badge_1400);
        editor.putBoolean("hasLeague1Badge_1200", this.hasLeague1Badge_1200);
        editor.putBoolean("hasLeague2Badge_1200", this.hasLeague2Badge_1200);
        editor.putBoolean("hasLeague3Badge_1200", this.hasLeague3Badge_1200);
        editor.putBoolean("hasLeague1Badge_1000", this.hasLeague1Badge_1000);
        editor.putBoolean("hasLeague2Badge_1000", this.hasLeague2Badge_1000);
        editor.putBoolean("hasLeague3Badge_1000", this.hasLeague3Badge_1000);
        editor.putBoolean("hasLeague1Badge_toeic", this.hasLeague1Badge_toeic);
        editor.putBoolean("hasLeague2Badge_toeic", this.hasLeague2Badge_toeic);
        editor.putBoolean("hasLeague3Badge_toeic", this.hasLeague3Badge_toeic);
        editor.putBoolean("hasLeague1Badge_1900r", this.hasLeague1Badge_1900r);
        editor.putBoolean("hasLeague2Badge_1900r", this.hasLeague2Badge_1900r);
        editor.putBoolean("hasLeague3Badge_1900r", this.hasLeague3Badge_1900r);
        editor.putBoolean("hasLeague1Badge_1400r", this.hasLeague1Badge_1400r);
        editor.putBoolean("hasLeague2Badge_1400r", this.hasLeague2Badge_1400r);
        editor.putBoolean("hasLeague3Badge_1400r", this.hasLeague3Badge_1400r);
        editor.putBoolean("hasLeague1Badge_1200r", this.hasLeague1Badge_1200r);
        editor.putBoolean("hasLeague2Badge_1200r", this.hasLeague2Badge_1200r);
        editor.putBoolean("hasLeague3Badge_1200r", this.hasLeague3Badge_1200r);
        editor.putBoolean("hasLeague1Badge_1000r", this.hasLeague1Badge_1000r);
        editor.putBoolean("hasLeague2Badge_1000r", this.hasLeague2Badge_1000r);
        editor.putBoolean("hasLeague3Badge_1000r", this.hasLeague3Badge_1000r);

        // Unlock and completed flags are grouped per book; the set of keys must match those read
        // in load() exactly, or a flag read there stays at its default.
        editor.putBoolean("unlockedLeague1", this.unlockedLeague1);
        editor.putBoolean("unlockedLeague2_1", this.unlockedLeague2_1);
        editor.putBoolean("unlockedLeague2_2", this.unlockedLeague2_2);
        editor.putBoolean("unlockedLeague2_3", this.unlockedLeague2_3);
        editor.putBoolean("completedLeague", this.completedLeague);

        editor.putBoolean("unlockedLeague1_1900", this.unlockedLeague1_1900);
        editor.putBoolean("unlockedLeague2_1_1900", this.unlockedLeague2_1_1900);
        editor.putBoolean("unlockedLeague2_2_1900", this.unlockedLeague2_2_1900);
        editor.putBoolean("unlockedLeague2_3_1900", this.unlockedLeague2_3_1900);
        editor.putBoolean("completedLeague_1900", this.completedLeague_1900);

        editor.putBoolean("unlockedLeague1_1400", this.unlockedLeague1_1400);
        editor.putBoolean("unlockedLeague2_1_1400", this.unlockedLeague2_1_1400);
        editor.putBoolean("unlockedLeague2_2_1400", this.unlockedLeague2_2_1400);
        editor.putBoolean("unlockedLeague2_3_1400", this.unlockedLeague2_3_1400);
        editor.putBoolean("completedLeague_1400", this.completedLeague_1400);

        editor.putBoolean("unlockedLeague1_1200", this.unlockedLeague1_1200);
        editor.putBoolean("unlockedLeague2_1_1200", this.unlockedLeague2_1_1200);
        editor.putBoolean("unlockedLeague2_2_1200", this.unlockedLeague2_2_1200);
        editor.putBoolean("unlockedLeague2_3_1200", this.unlockedLeague2_3_1200);
        editor.putBoolean("unlockedLeague2_4_1200", this.unlockedLeague2_4_1200);
        editor.putBoolean("unlockedLeague2_5_1200", this.unlockedLeague2_5_1200);
        editor.putBoolean("unlockedLeague2_6_1200", this.unlockedLeague2_6_1200);
        editor.putBoolean("completedLeague_1200", this.completedLeague_1200);

        editor.putBoolean("unlockedLeague1_1000", this.unlockedLeague1_1000);
        editor.putBoolean("unlockedLeague2_1_1000", this.unlockedLeague2_1_1000);
        editor.putBoolean("unlockedLeague2_2_1000", this.unlockedLeague2_2_1000);
        editor.putBoolean("unlockedLeague2_3_1000", this.unlockedLeague2_3_1000);
        editor.putBoolean("unlockedLeague2_4_1000", this.unlockedLeague2_4_1000);
        editor.putBoolean("unlockedLeague2_5_1000", this.unlockedLeague2_5_1000);
        editor.putBoolean("completedLeague_1000", this.completedLeague_1000);

        editor.putBoolean("unlockedLeague1_toeic", this.unlockedLeague1_toeic);
        editor.putBoolean("unlockedLeague2_1_toeic", this.unlockedLeague2_1_toeic);
        editor.putBoolean("unlockedLeague2_2_toeic", this.unlockedLeague2_2_toeic);
        editor.putBoolean("unlockedLeague2_3_toeic", this.unlockedLeague2_3_toeic);
        editor.putBoolean("unlockedLeague2_4_toeic", this.unlockedLeague2_4_toeic);
        editor.putBoolean("unlockedLeague2_5_toeic", this.unlockedLeague2_5_toeic);
        editor.putBoolean("completedLeague_toeic", this.completedLeague_toeic);

        editor.putBoolean("unlockedLeague1_1900r", this.unlockedLeague1_1900r);
        editor.putBoolean("unlockedLeague2_1_1900r", this.unlockedLeague2_1_1900r);
        editor.putBoolean("unlockedLeague2_2_1900r", this.unlockedLeague2_2_1900r);
        editor.putBoolean("unlockedLeague2_3_1900r", this.unlockedLeague2_3_1900r);
        editor.putBoolean("unlockedLeague2_4_1900r", this.unlockedLeague2_4_1900r);
        editor.putBoolean("unlockedLeague2_5_1900r", this.unlockedLeague2_5_1900r);
        editor.putBoolean("completedLeague_1900r", this.completedLeague_1900r);

        editor.putBoolean("unlockedLeague1_1400r", this.unlockedLeague1_1400r);
        editor.putBoolean("unlockedLeague2_1_1400r", this.unlockedLeague2_1_1400r);
        editor.putBoolean("unlockedLeague2_2_1400r", this.unlockedLeague2_2_1400r);
        editor.putBoolean("unlockedLeague2_3_1400r", this.unlockedLeague2_3_1400r);
        editor.putBoolean("unlockedLeague2_4_1400r", this.unlockedLeague2_4_1400r);
        editor.putBoolean("completedLeague_1400r", this.completedLeague_1400r);

        editor.putBoolean("unlockedLeague1_1200r", this.unlockedLeague1_1200r);
        editor.putBoolean("unlockedLeague2_1_1200r", this.unlockedLeague2_1_1200r);
        editor.putBoolean("unlockedLeague2_2_1200r", this.unlockedLeague2_2_1200r);
        editor.putBoolean("unlockedLeague2_3_1200r", this.unlockedLeague2_3_1200r);
        editor.putBoolean("unlockedLeague2_4_1200r", this.unlockedLeague2_4_1200r);
        editor.putBoolean("completedLeague_1200r", this.completedLeague_1200r);

        editor.putBoolean("unlockedLeague1_1000r", this.unlockedLeague1_1000r);
        editor.putBoolean("unlockedLeague2_1_1000r", this.unlockedLeague2_1_1000r);
        editor.putBoolean("unlockedLeague2_2_1000r", this.unlockedLeague2_2_1000r);
        editor.putBoolean("unlockedLeague2_3_1000r", this.unlockedLeague2_3_1000r);
        editor.putBoolean("unlockedLeague2_4_1000r", this.unlockedLeague2_4_1000r);
        editor.putBoolean("completedLeague_1000r", this.completedLeague_1000r);

        // JSON values are only written when non-null, so setting one of these fields to null does
        // not remove its stored JSON; the next load() restores the previous value, and only
        // clear() removes them.
        if (userprofile != null) {
            editor.putString("userprofile", JSON.encode(userprofile));
        }

        // Best scores follow the same non-null rule and are encoded with JSONIC.
        if(currentUserBestScores != null){
            editor.putString("currentUserBestScores", JSON.encode(currentUserBestScores));
        }

        if(currentUserStatus != null){
            editor.putString("currentUserStatus", JSON.encode(currentUserStatus));
        }

        if (centerTestDate != null) {
            editor.putString("centerTestDate", JSON.encode(centerTestDate));
        }

        if (newestResponseHeader != null) {
            editor.putString("newestResponseHeader", JSON.encode(newestResponseHeader));
        }


        // Purchase info follows the same non-null rule.
        if (purchaseInfo != null) {
            editor.putString("purchaseInfo", JSON.encode(purchaseInfo));
        }
        // Daily challenge lists follow the same rule: a null list leaves the stored JSON for that
        // book in place.
        if (dailyChallengeWords != null) {
            editor.putString("dailyChallengeWords", JSON.encode(dailyChallengeWords));
        }

        if (dailyChallengeWords_1900 != null) {
            editor.putString("dailyChallengeWords_1900", JSON.encode(dailyChallengeWords_1900));
        }
        if (dailyChallengeWords_1400 != null) {
            editor.putString("dailyChallengeWords_1400", JSON.encode(dailyChallengeWords_1400));
        }
        if (dailyChallengeWords_1200 != null) {
            editor.putString("dailyChallengeWords_1200", JSON.encode(dailyChallengeWords_1200));
        }
        if (dailyChallengeWords_1000 != null) {
            editor.putString("dailyChallengeWords_1000", JSON.encode(dailyChallengeWords_1000));
        }
        if (dailyChallengeWords_toeic != null) {
            editor.putString("dailyChallengeWords_toeic", JSON.encode(dailyChallengeWords_toeic));
        }
        if (dailyChallengeWords_1900r != null) {
            editor.putString("dailyChallengeWords_1900r", JSON.encode(dailyChallengeWords_1900r));
        }
        if (dailyChallengeWords_1400r != null) {
            editor.putString("dailyChallengeWords_1400r", JSON.encode(dailyChallengeWords_1400r));
        }
        if (dailyChallengeWords_1200r != null) {
            editor.putString("dailyChallengeWords_1200r", JSON.encode(dailyChallengeWords_1200r));
        }
        if (dailyChallengeWords_1000r != null) {
            editor.putString("dailyChallengeWords_1000r", JSON.encode(dailyChallengeWords_1000r));
        }

        // Wrong-word maps are encoded with Integer keys turned into JSON object keys; load()
        // decodes them back through a TypeReference.
        if (wrongWords != null) {
            editor.putString("wrongWords", JSON.encode(wrongWords));
        }

        if (wrongWords_1900 != null) {
            editor.putString("wrongWords_1900", JSON.encode(wrongWords_1900));
        }
        if (wrongWords_1400 != null) {
            editor.putString("wrongWords_1400", JSON.encode(wrongWords_1400));
        }
        if (wrongWords_1200 != null) {
            editor.putString("wrongWords_1200", JSON.encode(wrongWords_1200));
        }
        if (wrongWords_1000 != null) {
            editor.putString("wrongWords_1000", JSON.encode(wrongWords_1000));
        }
        if (wrongWords_toeic != null) {
            editor.putString("wrongWords_toeic", JSON.encode(wrongWords_toeic));
        }
        if (wrongWords_1900r != null) {
            editor.putString("wrongWords_1900r", JSON.encode(wrongWords_1900r));
        }
        if (wrongWords_1400r != null) {
            editor.putString("wrongWords_1400r", JSON.encode(wrongWords_1400r));
        }
        if (wrongWords_1200r != null) {
            editor.putString("wrongWords_1200r", JSON.encode(wrongWords_1200r));
        }
        if (wrongWords_1000r != null) {
            editor.putString("wrongWords_1000r", JSON.encode(wrongWords_1000r));
        }

        // putInt unboxes these Integer counters; load() always gives them at least their default
        // of 1.
        editor.putInt("roundOfDailyChallenge", this.roundOfDailyChallenge);
        editor.putInt("roundOfDailyChallenge_1900", this.roundOfDailyChallenge_1900);
        editor.putInt("roundOfDailyChallenge_1400", this.roundOfDailyChallenge_1400);
        editor.putInt("roundOfDailyChallenge_1200", this.roundOfDailyChallenge_1200);
        editor.putInt("roundOfDailyChallenge_1000", this.roundOfDailyChallenge_1000);
        editor.putInt("roundOfDailyChallenge_toeic", this.roundOfDailyChallenge_toeic);
        editor.putInt("roundOfDailyChallenge_1900r", this.roundOfDailyChallenge_1900r);
        editor.putInt("roundOfDailyChallenge_1400r", this.roundOfDailyChallenge_1400r);
        editor.putInt("roundOfDailyChallenge_1200r", this.roundOfDailyChallenge_1200r);
        editor.putInt("roundOfDailyChallenge_1000r", this.roundOfDailyChallenge_1000r);

        // Passage quiz rounds exist only for the four numbered and four plus books.
        editor.putInt("roundOfPassageQuiz_1900", this.roundOfPassageQuiz_1900);
        editor.putInt("roundOfPassageQuiz_1400", this.roundOfPassageQuiz_1400);
        editor.putInt("roundOfPassageQuiz_1200", this.roundOfPassageQuiz_1200);
        editor.putInt("roundOfPassageQuiz_1000", this.roundOfPassageQuiz_1000);
        editor.putInt("roundOfPassageQuiz_1900r", this.roundOfPassageQuiz_1900r);
        editor.putInt("roundOfPassageQuiz_1400r", this.roundOfPassageQuiz_1400r);
        editor.putInt("roundOfPassageQuiz_1200r", this.roundOfPassageQuiz_1200r);
        editor.putInt("roundOfPassageQuiz_1000r", this.roundOfPassageQuiz_1000r);

        // Dates are written as text through DateUtil and, like the JSON values, skipped when null.
        if (lastUsedDate != null) {
            editor.putString("lastUsedDateStr", DateUtil.toString_YYYYMMDDHHMMSS(lastUsedDate, this));
        }

        // Keys here match the spelling load() reads, without an underscore before the book number.
        if (lastUsedDate_1900 != null) {
            editor.putString("lastUsedDate1900Str", DateUtil.toString_YYYYMMDDHHMMSS(lastUsedDate_1900, this));
        }
        if (lastUsedDate_1400 != null) {
            editor.putString("lastUsedDate1400Str", DateUtil.toString_YYYYMMDDHHMMSS(lastUsedDate_1400, this));
        }
        if (lastUsedDate_1200 != null) {
            editor.putString("lastUsedDate1200Str", DateUtil.toString_YYYYMMDDHHMMSS(lastUsedDate_1200, this));
        }
        if (lastUsedDate_1000 != null) {
            editor.putString("lastUsedDate1000Str", DateUtil.toString_YYYYMMDDHHMMSS(lastUsedDate_1000, this));
        }
        if (lastUsedDate_toeic != null) {
            editor.putString("lastUsedDateToeicStr", DateUtil.toString_YYYYMMDDHHMMSS(lastUsedDate_toeic, this));
        }
        // Plus-book date keys use an upper-case R, matching load().
        if (lastUsedDate_1900r != null) {
            editor.putString("lastUsedDate1900RStr", DateUtil.toString_YYYYMMDDHHMMSS(lastUsedDate_1900r, this));
        }
        if (lastUsedDate_1400r != null) {
            editor.putString("lastUsedDate1400RStr", DateUtil.toString_YYYYMMDDHHMMSS(lastUsedDate_1400r, this));
        }
        if (lastUsedDate_1200r != null) {
            editor.putString("lastUsedDate1200RStr", DateUtil.toString_YYYYMMDDHHMMSS(lastUsedDate_1200r, this));
        }
        if (lastUsedDate_1000r != null) {
            editor.putString("lastUsedDate1000RStr", DateUtil.toString_YYYYMMDDHHMMSS(lastUsedDate_1000r, this));
        }
        // Only written when non-null, so a null leaves the old message stored.
        if (centerTestDateMessage != null) {
            editor.putString("centerTestDateMessage", centerTestDateMessage);
        }
        // time1 and time2 values are unboxed from Integer for putInt; load() always fills them.
        editor.putInt("time1Count", this.time1Count);
        editor.putInt("time1From", this.time1From);
        editor.putInt("time1To", this.time1To);
        editor.putInt("time2Count", this.time2Count);
        editor.putInt("time2From", this.time2From);
        editor.putInt("time2To", this.time2To);

        editor.putInt("time1Count_1900", this.time1Count_1900);
        editor.putInt("time1From_1900", this.time1From_1900);
        editor.putInt("time1To_1900", this.time1To_1900);
        editor.putInt("time2Count_1900", this.time2Count_1900);
        editor.putInt("time2From_1900", this.time2From_1900);
        editor.putInt("time2To_1900", this.time2To_1900);
        editor.putInt("time1Count_1400", this.time1Count_1400);
        editor.putInt("time1From_1400", this.time1From_1400);
        editor.putInt("time1To_1400", this.time1To_1400);
        editor.putInt("time2Count_1400", this.time2Count_1400);
        editor.putInt("time2From_1400", this.time2From_1400);
        editor.putInt("time2To_1400", this.time2To_1400);
        editor.putInt("time1Count_1200", this.time1Count_1200);
        editor.putInt("time1From_1200", this.time1From_1200);
        editor.putInt("time1To_1200", this.time1To_1200);
        editor.putInt("time2Count_1200", this.time2Count_1200);
        editor.putInt("time2From_1200", this.time2From_1200);
        editor.putInt("time2To_1200", this.time2To_1200);
        editor.putInt("time1Count_1000", this.time1Count_1000);
        editor.putInt("time1From_1000", this.time1From_1000);
        editor.putInt("time1To_1000", this.time1To_1000);
        editor.putInt("time2Count_1000", this.time2Count_1000);
        editor.putInt("time2From_1000", this.time2From_1000);
        editor.putInt("time2To_1000", this.time2To_1000);
        editor.putInt("time1Count_toeic", this.time1Count_toeic);
        editor.putInt("time1From_toeic", this.time1From_toeic);
        editor.putInt("time1To_toeic", this.time1To_toeic);
        editor.putInt("time2Count_toeic", this.time2Count_toeic);
        editor.putInt("time2From_toeic", this.time2From_toeic);
        editor.putInt("time2To_toeic", this.time2To_toeic);
        editor.putInt("time1Count_1900r", this.time1Count_1900r);
        editor.putInt("time1From_1900r", this.time1From_1900r);
        editor.putInt("time1To_1900r", this.time1To_1900r);
        editor.putInt("time2Count_1900r", this.time2Count_1900r);
        editor.putInt("time2From_1900r", this.time2From_1900r);
        editor.putInt("time2To_1900r", this.time2To_1900r);
        editor.putInt("time1Count_1400r", this.time1Count_1400r);
        editor.putInt("time1From_1400r", this.time1From_1400r);
        editor.putInt("time1To_1400r", this.time1To_1400r);
        editor.putInt("time2Count_1400r", this.time2Count_1400r);
        editor.putInt("time2From_1400r", this.time2From_1400r);
        editor.putInt("time2To_1400r", this.time2To_1400r);
        editor.putInt("time1Count_1200r", this.time1Count_1200r);
        editor.putInt("time1From_1200r", this.time1From_1200r);
        editor.putInt("time1To_1200r", this.time1To_1200r);
        editor.putInt("time2Count_1200r", this.time2Count_1200r);
        editor.putInt("time2From_1200r", this.time2From_1200r);
        editor.putInt("time2To_1200r", this.time2To_1200r);
        editor.putInt("time1Count_1000r", this.time1Count_1000r);
        editor.putInt("time1From_1000r", this.time1From_1000r);
        editor.putInt("time1To_1000r", this.time1To_1000r);
        editor.putInt("time2Count_1000r", this.time2Count_1000r);
        editor.putInt("time2From_1000r", this.time2From_1000r);
        editor.putInt("time2To_1000r", this.time2To_1000r);
        // putString(null) removes the key, so a null takeOverId stays null after reload.
        editor.putString("takeOverId", this.takeOverId);
        // Training setting indexes are unboxed for putInt, one key per book.
        editor.putInt("trainingSettingIndex", this.trainingSettingIndex);
        editor.putInt("trainingSettingIndex_1900", this.trainingSettingIndex_1900);
        editor.putInt("trainingSettingIndex_1400", this.trainingSettingIndex_1400);
        editor.putInt("trainingSettingIndex_1200", this.trainingSettingIndex_1200);
        editor.putInt("trainingSettingIndex_1000", this.trainingSettingIndex_1000);
        editor.putInt("trainingSettingIndex_toeic", this.trainingSettingIndex_toeic);
        editor.putInt("trainingSettingIndex_1900r", this.trainingSettingIndex_1900r);
        editor.putInt("trainingSettingIndex_1400r", this.trainingSettingIndex_1400r);
        editor.putInt("trainingSettingIndex_1200r", this.trainingSettingIndex_1200r);
        editor.putInt("trainingSettingIndex_1000r", this.trainingSettingIndex_1000r);

        // Training rounds per book; oldRoundOfTraining reads these after the next load().
        editor.putInt("roundOfTraining", this.roundOfTraining);
        editor.putInt("roundOfTraining_1900", this.roundOfTraining_1900);
        editor.putInt("roundOfTraining_1400", this.roundOfTraining_1400);
        editor.putInt("roundOfTraining_1200", this.roundOfTraining_1200);
        editor.putInt("roundOfTraining_1000", this.roundOfTraining_1000);
        editor.putInt("roundOfTraining_toeic", this.roundOfTraining_toeic);
        editor.putInt("roundOfTraining_1900r", this.roundOfTraining_1900r);
        editor.putInt("roundOfTraining_1400r", this.roundOfTraining_1400r);
        editor.putInt("roundOfTraining_1200r", this.roundOfTraining_1200r);
        editor.putInt("roundOfTraining_1000r", this.roundOfTraining_1000r);

        // 1900
        editor.putBoolean("isCompleteTrainingPart1", this.isCompleteTrainingPart1);
        // The first three keys, without a suffix, hold the old 1900 book's parts; the _1900 keys
        // after them belong to Book._1900.
        editor.putBoolean("isCompleteTrainingPart2", this.isCompleteTrainingPart2);
        editor.putBoolean("isCompleteTrainingPart3", this.isCompleteTrainingPart3);
        editor.putBoolean("isCompleteTrainingPart1_1900", this.isCompleteTrainingPart1_1900);
        editor.putBoolean("isCompleteTrainingPart2_1900", this.isCompleteTrainingPart2_1900);
        editor.putBoolean("isCompleteTrainingPart3_1900", this.isCompleteTrainingPart3_1900);

        // 1400
        editor.putBoolean("isCompleteTrainingPart1_1400", this.isCompleteTrainingPart1_1400);
        // 1400 parts are boxed and unboxed here by putBoolean.
        editor.putBoolean("isCompleteTrainingPart2_1400", this.isCompleteTrainingPart2_1400);
        editor.putBoolean("isCompleteTrainingPart3_1400", this.isCompleteTrainingPart3_1400);

        // 1200
        editor.putBoolean("isCompleteTrainingSection1_1200", this.isCompleteTrainingSection1_1200);
        // 1200 sections are primitive booleans, so no unboxing happens for them.
        editor.putBoolean("isCompleteTrainingSection2_1200", this.isCompleteTrainingSection2_1200);
        editor.putBoolean("isCompleteTrainingSection3_1200", this.isCompleteTrainingSection3_1200);
        editor.putBoolean("isCompleteTrainingSection4_1200", this.isCompleteTrainingSection4_1200);
        editor.putBoolean("isCompleteTrainingSection5_1200", this.isCompleteTrainingSection5_1200);
        editor.putBoolean("isCompleteTrainingSection6_1200", this.isCompleteTrainingSection6_1200);

        // 1000
        editor.putBoolean("isCompleteTrainingPart1_1000", this.isCompleteTrainingPart1_1000);
        // The 1000 book writes five part flags.
        editor.putBoolean("isCompleteTrainingPart2_1000", this.isCompleteTrainingPart2_1000);
        editor.putBoolean("isCompleteTrainingPart3_1000", this.isCompleteTrainingPart3_1000);
        editor.putBoolean("isCompleteTrainingPart4_1000", this.isCompleteTrainingPart4_1000);
        editor.putBoolean("isCompleteTrainingPart5_1000", this.isCompleteTrainingPart5_1000);

        // toeic
        editor.putBoolean("isCompleteTrainingSection1_toeic", this.isCompleteTrainingSection1_toeic);
        // TOEIC sections are primitive booleans as well.
        editor.putBoolean("isCompleteTrainingSection2_toeic", this.isCompleteTrainingSection2_toeic);
        editor.putBoolean("isCompleteTrainingSection3_toeic", this.isCompleteTrainingSection3_toeic);
        editor.putBoolean("isCompleteTrainingSection4_toeic", this.isCompleteTrainingSection4_toeic);
        editor.putBoolean("isCompleteTrainingSection5_toeic", this.isCompleteTrainingSection5_toeic);

        // 1900r
        editor.putBoolean("isCompleteTrainingRange1_1900r", this.isCompleteTrainingRange1_1900r);
        // 1900r writes five range flags, the other plus books four.
        editor.putBoolean("isCompleteTrainingRange2_1900r", this.isCompleteTrainingRange2_1900r);
        editor.putBoolean("isCompleteTrainingRange3_1900r", this.isCompleteTrainingRange3_1900r);
        editor.putBoolean("isCompleteTrainingRange4_1900r", this.isCompleteTrainingRange4_1900r);
        editor.putBoolean("isCompleteTrainingRange5_1900r", this.isCompleteTrainingRange5_1900r);

        // 1400r
        editor.putBoolean("isCompleteTrainingRange1_1400r", this.isCompleteTrainingRange1_1400r);
        editor.putBoolean("isCompleteTrainingRange2_1400r", this.isCompleteTrainingRange2_1400r);
        editor.putBoolean("isCompleteTrainingRange3_1400r", this.isCompleteTrainingRange3_1400r);
        editor.putBoolean("isCompleteTrainingRange4_1400r", this.isCompleteTrainingRange4_1400r);

        // 1200r
        editor.putBoolean("isCompleteTrainingRange1_1200r", this.isCompleteTrainingRange1_1200r);
        editor.putBoolean("isCompleteTrainingRange2_1200r", this.isCompleteTrainingRange2_1200r);
        editor.putBoolean("isCompleteTrainingRange3_1200r", this.isCompleteTrainingRange3_1200r);
        editor.putBoolean("isCompleteTrainingRange4_1200r", this.isCompleteTrainingRange4_1200r);

        // 1000r
        editor.putBoolean("isCompleteTrainingRange1_1000r", this.isCompleteTrainingRange1_1000r);
        editor.putBoolean("isCompleteTrainingRange2_1000r", this.isCompleteTrainingRange2_1000r);
        editor.putBoolean("isCompleteTrainingRange3_1000r", this.isCompleteTrainingRange3_1000r);
        editor.putBoolean("isCompleteTrainingRange4_1000r", this.isCompleteTrainingRange4_1000r);

        // Overall completion flags, boxed and unboxed by putBoolean.
        editor.putBoolean("isCompleteTraining", this.isCompleteTraining);
        editor.putBoolean("isCompleteTraining_1900", this.isCompleteTraining_1900);
        editor.putBoolean("isCompleteTraining_1400", this.isCompleteTraining_1400);
        editor.putBoolean("isCompleteTraining_1200", this.isCompleteTraining_1200);
        editor.putBoolean("isCompleteTraining_1000", this.isCompleteTraining_1000);
        editor.putBoolean("isCompleteTraining_toeic", this.isCompleteTraining_toeic);
        editor.putBoolean("isCompleteTraining_1900r", this.isCompleteTraining_1900r);
        editor.putBoolean("isCompleteTraining_1400r", this.isCompleteTraining_1400r);
        editor.putBoolean("isCompleteTraining_1200r", this.isCompleteTraining_1200r);
        editor.putBoolean("isCompleteTraining_1000r", this.isCompleteTraining_1000r);

        // Start dates are written even when null, which removes the key.
        editor.putString("trainingStartDate", this.trainingStartDate);
        editor.putString("trainingStartDate_1900", this.trainingStartDate_1900);
        editor.putString("trainingStartDate_1400", this.trainingStartDate_1400);
        editor.putString("trainingStartDate_1200", this.trainingStartDate_1200);
        editor.putString("trainingStartDate_1000", this.trainingStartDate_1000);
        editor.putString("trainingStartDate_toeic", this.trainingStartDate_toeic);
        editor.putString("trainingStartDate_1900r", this.trainingStartDate_1900r);
        editor.putString("trainingStartDate_1400r", this.trainingStartDate_1400r);
        editor.putString("trainingStartDate_1200r", this.trainingStartDate_1200r);
        editor.putString("trainingStartDate_1000r", this.trainingStartDate_1000r);

        // Weak-word flags are boxed and unboxed here.
        editor.putBoolean("isWeakWordEnSearch", this.isWeakWordEnSearch);
        editor.putBoolean("isWeakWordEnSearch_1900", this.isWeakWordEnSearch_1900);
        editor.putBoolean("isWeakWordEnSearch_1400", this.isWeakWordEnSearch_1400);
        editor.putBoolean("isWeakWordEnSearch_1200", this.isWeakWordEnSearch_1200);
        editor.putBoolean("isWeakWordEnSearch_1000", this.isWeakWordEnSearch_1000);
        editor.putBoolean("isWeakWordEnSearch_toeic", this.isWeakWordEnSearch_toeic);
        editor.putBoolean("isWeakWordEnSearch_1900r", this.isWeakWordEnSearch_1900r);
        editor.putBoolean("isWeakWordEnSearch_1400r", this.isWeakWordEnSearch_1400r);
        editor.putBoolean("isWeakWordEnSearch_1200r", this.isWeakWordEnSearch_1200r);
        editor.putBoolean("isWeakWordEnSearch_1000r", this.isWeakWordEnSearch_1000r);

        // Japanese display flags for the weak-word list, same unboxing rule.
        editor.putBoolean("isWeakWordDispJapanese", this.isWeakWordDispJapanese);
        editor.putBoolean("isWeakWordDispJapanese_1900", this.isWeakWordDispJapanese_1900);
        editor.putBoolean("isWeakWordDispJapanese_1400", this.isWeakWordDispJapanese_1400);
        editor.putBoolean("isWeakWordDispJapanese_1200", this.isWeakWordDispJapanese_1200);
        editor.putBoolean("isWeakWordDispJapanese_1000", this.isWeakWordDispJapanese_1000);
        editor.putBoolean("isWeakWordDispJapanese_toeic", this.isWeakWordDispJapanese_toeic);
        editor.putBoolean("isWeakWordDispJapanese_1900r", this.isWeakWordDispJapanese_1900r);
        editor.putBoolean("isWeakWordDispJapanese_1400r", this.isWeakWordDispJapanese_1400r);
        editor.putBoolean("isWeakWordDispJapanese_1200r", this.isWeakWordDispJapanese_1200r);
        editor.putBoolean("isWeakWordDispJapanese_1000r", this.isWeakWordDispJapanese_1000r);

        // Listening setting indexes are unboxed for putInt.
        editor.putInt("listeningSettingIndex", this.listeningSettingIndex);
        editor.putInt("listeningSettingIndex_1900", this.listeningSettingIndex_1900);
        editor.putInt("listeningSettingIndex_1400", this.listeningSettingIndex_1400);
        editor.putInt("listeningSettingIndex_1200", this.listeningSettingIndex_1200);
        editor.putInt("listeningSettingIndex_1000", this.listeningSettingIndex_1000);
        editor.putInt("listeningSettingIndex_toeic", this.listeningSettingIndex_toeic);
        editor.putInt("listeningSettingIndex_1900r", this.listeningSettingIndex_1900r);
        editor.putInt("listeningSettingIndex_1400r", this.listeningSettingIndex_1400r);
        editor.putInt("listeningSettingIndex_1200r", this.listeningSettingIndex_1200r);
        editor.putInt("listeningSettingIndex_1000r", this.listeningSettingIndex_1000r);

        // Service link flags are primitive booleans.
        editor.putBoolean("isCooperationStudyplus", this.isCooperationStudyplus);
        editor.putBoolean("isCooperationTwitter", this.isCooperationTwitter);
        editor.putBoolean("isCooperationPassnavi", this.isCooperationPassnavi);

        // Stored as an int with no range check.
        editor.putInt("tagetomo_uid", this.tagetomo_uid);

        // Study counters stored as ints.
        editor.putInt("studySeconds", this.studySeconds);
        editor.putInt("studyCounts", this.studyCounts);

        // Long values use putLong to match getLong in load().
        editor.putLong("startStudyTime", this.startStudyTime);
        editor.putLong("lastStudyTime", this.lastStudyTime);
        // Same capital-I key spelling as load().
        editor.putLong("lastNowTImeLocalMillis", this.lastNowTimeLocalMillis);
        // Takeover codes are written even when null, which removes their keys.
        editor.putString("takeoverCode", this.takeoverCode);
        editor.putString("takeoverResponseCode", this.takeoverResponseCode);

        // Login counters and review count stored as ints.
        editor.putInt("nextReviewLoginCount", this.nextReviewLoginCount);
        editor.putInt("nextManabiIdLoginCount", this.nextManabiIdLoginCount);
        editor.putInt("reviewCount", this.reviewCount);

        // Purchase flags are stored from memory; nothing here cross-checks them against
        // purchaseList.
        editor.putBoolean("isPurchasedListening", this.isPurchasedListening);
        editor.putBoolean("isPurchasedTraining", this.isPurchasedTraining);
        editor.putBoolean("isPurchasedSet", this.isPurchasedSet);
        editor.putBoolean("isPurchased1900Upgrade", this.isPurchased1900Upgrade);
        editor.putBoolean("isPurchased1400Upgrade", this.isPurchased1400Upgrade);
        editor.putBoolean("isPurchased1200Upgrade", this.isPurchased1200Upgrade);
        editor.putBoolean("isPurchased1000Upgrade", this.isPurchased1000Upgrade);
        editor.putBoolean("isPurchasedTOEICUpgrade", this.isPurchasedTOEICUpgrade);
        editor.putBoolean("isPurchased1900rUpgrade", this.isPurchased1900rUpgrade);
        editor.putBoolean("isPurchased1400rUpgrade", this.isPurchased1400rUpgrade);
        editor.putBoolean("isPurchased1200rUpgrade", this.isPurchased1200rUpgrade);
        editor.putBoolean("isPurchased1000rUpgrade", this.isPurchased1000rUpgrade);

        // Prices stored as ints.
        editor.putInt("priceOfPurchaseListening", this.priceOfPurchaseListening);
        editor.putInt("priceOfPurchaseTraining", this.priceOfPurchaseTraining);
        editor.putInt("priceOfPurchaseSet", this.priceOfPurchaseSet);
        editor.putInt("priceOfPurchaseUpgrade", this.priceOfPurchaseUpgrade);

        // A null activeBook is written as null, which removes the key; load() then falls back to
        // the old 1900 book.
        if (activeBook != null) {
            editor.putString("activeBookCode", activeBook.getValue());
        } else {
            editor.putString("activeBookCode", null);
        }

        // Selection flags are independent booleans, one key per book.
        editor.putBoolean("isSelected1900Old", this.isSelected1900Old);
        editor.putBoolean("isSelected1900", this.isSelected1900);
        editor.putBoolean("isSelected1400", this.isSelected1400);
        editor.putBoolean("isSelected1200", this.isSelected1200);
        editor.putBoolean("isSelected1000", this.isSelected1000);
        editor.putBoolean("isSelectedTOEIC", this.isSelectedTOEIC);
        editor.putBoolean("isSelected1900r", this.isSelected1900r);
        editor.putBoolean("isSelected1400r", this.isSelected1400r);
        editor.putBoolean("isSelected1200r", this.isSelected1200r);
        editor.putBoolean("isSelected1000r", this.isSelected1000r);

        // Forced-offline flag stored like any other.
        editor.putBoolean("forceOfflineFlag", this.forceOfflineFlag);

        // authState must be non-null here; load() guarantees that by creating an empty AuthState
        // when none can be restored, so save() depends on load() having run first.
        editor.putString("authStateJson", authState.jsonSerializeString());

        // putString(null) removes the key, so a null manabiId reads back as null.
        editor.putString("manabiId", this.manabiId);

        // Same removal rule for sscId.
        editor.putString("sscId", this.sscId);

        // commit()を忘れると，何もセットされないので注意
        editor.commit();
    }


    // =========================================
    // Methods
    // =========================================
    // 全値のクリア
    public void clear() {
        // Empties the same preferences file that load() and save() use; commit() blocks until the
        // write finishes, so the load() below reads an empty file and every field goes back to its
        // default.
        SharedPreferences pref = getSharedPreferences(this.getString(R.string.preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
        // Resetting the guard is required: without it the load() below would return at once and
        // the in-memory values would survive the wipe.
        finishInitialize = false;
        // Fields load() never assigns, such as userBookData, the other maps and firestoreHelper,
        // keep their in-memory values; the reload also starts another purchase query.
        load();
    }

    // チュートリアルを観たかを記録
    public void viewedTutorial() {
        // Only flips the in-memory flags; nothing is written until save() is called. Other
        // tutorial flags, such as isTutorialListened, are left as they are.
        isTutorialUpgradeV2 = true;
        isTutorialUpgradeV2_2 = true;
        isTutorialUpgradeV2_2_3 = true;
        isTutorialUpgradeV2_3 = true;
        isTutorialUpgradeV2_5 = true;
        isTutorialUpgradeV2_6 = true;
        isTutorialUpgradeV2_8 = true;
        isTutorialUpgradeV2_10 = true;
        isTutorialUpgradeV3 = true;
        isTutorialUpgradeV3_1 = true;
        isTutorialUpgradeV3_2 = true;
        isTutorialUpgradeV3_3 = true;
        isTutorialUpgradeV3_8 = true;
    }

    // 聞き流しInterval o Set
    public int listenInterval(Book book) {
        // Compares the Book's string value against each known book in turn and returns that book's
        // field; Book._1900old maps to the unsuffixed field. A Book matching none gets 0, not the
        // 1000 default used at load, and a null book throws on getValue().
        if (book.getValue().equals(Book._1900old.getValue()))
            return this.listenInterval;
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenInterval_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenInterval_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenInterval_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenInterval_1000;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            return this.listenInterval_toeic;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenInterval_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenInterval_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenInterval_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenInterval_1000r;

        return 0;
    }
    // Set
    public void listenInterval(Book book, int listenInterval) {
        // Uses independent if statements, so every comparison runs even after a match; a Book
        // matching none changes nothing. The value stays in memory until save().
        if (book.getValue().equals(Book._1900old.getValue()))
            this.listenInterval = listenInterval;
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenInterval_1900 = listenInterval;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenInterval_1400 = listenInterval;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenInterval_1200 = listenInterval;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenInterval_1000 = listenInterval;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            this.listenInterval_toeic = listenInterval;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenInterval_1900r = listenInterval;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenInterval_1400r = listenInterval;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenInterval_1200r = listenInterval;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenInterval_1000r = listenInterval;
    }

    // 聞き流しSpeed o Set
    public float listenSpeed(Book book) {
        // Same mapping as listenInterval; an unmatched Book yields 0.0f rather than the 1f load
        // default.
        if (book.getValue().equals(Book._1900old.getValue()))
            return this.listenSpeed;
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenSpeed_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenSpeed_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenSpeed_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenSpeed_1000;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            return this.listenSpeed_toeic;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenSpeed_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenSpeed_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenSpeed_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenSpeed_1000r;

        return 0.0f;
    }
    // Set
    public void listenSpeed(Book book, float listenSpeed) {
        // Same mapping as the getter; floats are stored unchecked, so any range limit is up to the
        // caller.
        if (book.getValue().equals(Book._1900old.getValue()))
            this.listenSpeed = listenSpeed;
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenSpeed_1900 = listenSpeed;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenSpeed_1400 = listenSpeed;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenSpeed_1200 = listenSpeed;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenSpeed_1000 = listenSpeed;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            this.listenSpeed_toeic = listenSpeed;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenSpeed_1900r = listenSpeed;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenSpeed_1400r = listenSpeed;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenSpeed_1200r = listenSpeed;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenSpeed_1000r = listenSpeed;
    }

    // 聞き流しFrom o Set
    public int listenFrom(Book book) {
        // An unmatched Book yields 0, which equals the load default, so an unmatched Book cannot
        // be told apart from a range starting at 0.
        if (book.getValue().equals(Book._1900old.getValue()))
            return this.listenFrom;
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenFrom_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenFrom_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenFrom_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenFrom_1000;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            return this.listenFrom_toeic;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenFrom_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenFrom_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenFrom_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenFrom_1000r;

        return 0;
    }
    // Set
    public void listenFrom(Book book, int listenFrom) {
        // Start and end are set by separate methods; nothing here checks that the start stays at
        // or below the end.
        if (book.getValue().equals(Book._1900old.getValue()))
            this.listenFrom = listenFrom;
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenFrom_1900 = listenFrom;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenFrom_1400 = listenFrom;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenFrom_1200 = listenFrom;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenFrom_1000 = listenFrom;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            this.listenFrom_toeic = listenFrom;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenFrom_1900r = listenFrom;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenFrom_1400r = listenFrom;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenFrom_1200r = listenFrom;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenFrom_1000r = listenFrom;
    }

    // 聞き流しTo o Set
    public int listenTo(Book book) {
        // An unmatched Book yields 0, while the load default for every book is 99.
        if (book.getValue().equals(Book._1900old.getValue()))
            return this.listenTo;
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenTo_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenTo_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenTo_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenTo_1000;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            return this.listenTo_toeic;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenTo_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenTo_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenTo_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenTo_1000r;

        return 0;
    }
    // Set
    public void listenTo(Book book, int listenTo) {
        // Stores in memory only; persist with save().
        if (book.getValue().equals(Book._1900old.getValue()))
            this.listenTo = listenTo;
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenTo_1900 = listenTo;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenTo_1400 = listenTo;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenTo_1200 = listenTo;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenTo_1000 = listenTo;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            this.listenTo_toeic = listenTo;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenTo_1900r = listenTo;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenTo_1400r = listenTo;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenTo_1200r = listenTo;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenTo_1000r = listenTo;
    }

    // 長文着聞き流しFrom o Set
    public int listenFromForLong(Book book) {
        // Covers only the four numbered and four plus books; Book._1900old and Book._TOEIC fall
        // through to 0.
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenFromForLong_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenFromForLong_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenFromForLong_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenFromForLong_1000;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenFromForLong_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenFromForLong_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenFromForLong_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenFromForLong_1000r;

        return 0;
    }
    // Set
    public void listenFromForLong(Book book, int number) {
        // Old 1900 and TOEIC books match no branch, so values set for them are dropped.
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenFromForLong_1900 = number;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenFromForLong_1400 = number;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenFromForLong_1200 = number;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenFromForLong_1000 = number;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenFromForLong_1900r = number;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenFromForLong_1400r = number;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenFromForLong_1200r = number;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenFromForLong_1000r = number;
    }

    // 長文着聞き流しTo o Set
    public int listenToForLong(Book book) {
        // Unmatched books, including old 1900 and TOEIC, get 0 here, whereas stored books default
        // to 9; for those two books the long range reads 0 to 0.
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenToForLong_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenToForLong_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenToForLong_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenToForLong_1000;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenToForLong_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenToForLong_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenToForLong_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenToForLong_1000r;

        return 0;
    }
    // Set
    public void listenToForLong(Book book, int number) {
        // Same eight-book mapping as the getter; other books are ignored.
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenToForLong_1900 = number;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenToForLong_1400 = number;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenToForLong_1200 = number;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenToForLong_1000 = number;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenToForLong_1900r = number;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenToForLong_1400r = number;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenToForLong_1200r = number;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenToForLong_1000r = number;
    }

    // セクション o Set
    public int listenSection(Book book) {
        // All ten books are mapped; an unmatched Book gets 0, the same as the load default.
        if (book.getValue().equals(Book._1900old.getValue()))
            return this.listenSection;
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenSection_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenSection_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenSection_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenSection_1000;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            return this.listenSection_toeic;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenSection_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenSection_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenSection_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenSection_1000r;

        return 0;
    }
    // Set
    public void listenSection(Book book, int listenSection) {
        // Independent if statements, so exactly the matching field changes and the rest stay
        // untouched.
        if (book.getValue().equals(Book._1900old.getValue()))
            this.listenSection = listenSection;
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenSection_1900 = listenSection;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenSection_1400 = listenSection;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenSection_1200 = listenSection;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenSection_1000 = listenSection;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            this.listenSection_toeic = listenSection;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenSection_1900r = listenSection;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenSection_1400r = listenSection;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenSection_1200r = listenSection;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenSection_1000r = listenSection;
    }

    /**
     * Single-line form of the same Book-to-field mapping; an unmatched Book returns 0, while every
     * stored mode defaults to 1, so 0 only appears for a Book that matches nothing.
     */
    public int listeningMode(Book book){
        if (book.getValue().equals(Book._1900old.getValue())) return this.listeningMode;
        if (book.getValue().equals(Book._1900.getValue())) return listeningMode_1900;
        if (book.getValue().equals(Book._1400.getValue())) return listeningMode_1400;
        if (book.getValue().equals(Book._1200.getValue())) return listeningMode_1200;
        if (book.getValue().equals(Book._1000.getValue())) return listeningMode_1000;
        if (book.getValue().equals(Book._TOEIC.getValue())) return listeningMode_toeic;
        if (book.getValue().equals(Book._1900R.getValue())) return listeningMode_1900r;
        if (book.getValue().equals(Book._1400R.getValue())) return listeningMode_1400r;
        if (book.getValue().equals(Book._1200R.getValue())) return listeningMode_1200r;
        if (book.getValue().equals(Book._1000R.getValue())) return listeningMode_1000r;
        return 0;
    }

    /**
     * Assigns the matching book's mode; the parameter shadows the unsuffixed field, which is why
     * the old 1900 branch writes through this.
     */
    public void listeningMode(Book book, int listeningMode){
        if (book.getValue().equals(Book._1900old.getValue())) this.listeningMode = listeningMode;
        if (book.getValue().equals(Book._1900.getValue())) listeningMode_1900 = listeningMode;
        if (book.getValue().equals(Book._1400.getValue())) listeningMode_1400 = listeningMode;
        if (book.getValue().equals(Book._1200.getValue())) listeningMode_1200 = listeningMode;
        if (book.getValue().equals(Book._1000.getValue())) listeningMode_1000 = listeningMode;
        if (book.getValue().equals(Book._TOEIC.getValue())) listeningMode_toeic = listeningMode;
        if (book.getValue().equals(Book._1900R.getValue())) listeningMode_1900r = listeningMode;
        if (book.getValue().equals(Book._1400R.getValue())) listeningMode_1400r = listeningMode;
        if (book.getValue().equals(Book._1200R.getValue())) listeningMode_1200r = listeningMode;
        if (book.getValue().equals(Book._1000R.getValue())) listeningMode_1000r = listeningMode;
    }

    /**
     * Same mapping for the bad-word status; unmatched and default are both 0.
     */
    public int listenBadWordStatus(Book book){
        if (book.getValue().equals(Book._1900old.getValue())) return this.listenBadWordStatus;
        if (book.getValue().equals(Book._1900.getValue())) return listenBadWordStatus_1900;
        if (book.getValue().equals(Book._1400.getValue())) return listenBadWordStatus_1400;
        if (book.getValue().equals(Book._1200.getValue())) return listenBadWordStatus_1200;
        if (book.getValue().equals(Book._1000.getValue())) return listenBadWordStatus_1000;
        if (book.getValue().equals(Book._TOEIC.getValue())) return listenBadWordStatus_toeic;
        if (book.getValue().equals(Book._1900R.getValue())) return listenBadWordStatus_1900r;
        if (book.getValue().equals(Book._1400R.getValue())) return listenBadWordStatus_1400r;
        if (book.getValue().equals(Book._1200R.getValue())) return listenBadWordStatus_1200r;
        if (book.getValue().equals(Book._1000R.getValue())) return listenBadWordStatus_1000r;
        return 0;
    }

    /**
     * The parameter shadows the unsuffixed field, so the old 1900 branch writes through this;
     * other branches assign the suffixed fields directly.
     */
    public void listenBadWordStatus(Book book, int listenBadWordStatus){
        if (book.getValue().equals(Book._1900old.getValue())) this.listenBadWordStatus = listenBadWordStatus;
        if (book.getValue().equals(Book._1900.getValue())) listenBadWordStatus_1900 = listenBadWordStatus;
        if (book.getValue().equals(Book._1400.getValue())) listenBadWordStatus_1400 = listenBadWordStatus;
        if (book.getValue().equals(Book._1200.getValue())) listenBadWordStatus_1200 = listenBadWordStatus;
        if (book.getValue().equals(Book._1000.getValue())) listenBadWordStatus_1000 = listenBadWordStatus;
        if (book.getValue().equals(Book._TOEIC.getValue())) listenBadWordStatus_toeic = listenBadWordStatus;
        if (book.getValue().equals(Book._1900R.getValue())) listenBadWordStatus_1900r = listenBadWordStatus;
        if (book.getValue().equals(Book._1400R.getValue())) listenBadWordStatus_1400r = listenBadWordStatus;
        if (book.getValue().equals(Book._1200R.getValue())) listenBadWordStatus_1200r = listenBadWordStatus;
        if (book.getValue().equals(Book._1000R.getValue())) listenBadWordStatus_1000r = listenBadWordStatus;
    }

    /**
     * Same mapping for the bad-word part number; unmatched returns 0.
     */
    public int listenBadWordPartNo(Book book){
        if (book.getValue().equals(Book._1900old.getValue())) return this.listenBadWordPartNo;
        if (book.getValue().equals(Book._1900.getValue())) return listenBadWordPartNo_1900;
        if (book.getValue().equals(Book._1400.getValue())) return listenBadWordPartNo_1400;
        if (book.getValue().equals(Book._1200.getValue())) return listenBadWordPartNo_1200;
        if (book.getValue().equals(Book._1000.getValue())) return listenBadWordPartNo_1000;
        if (book.getValue().equals(Book._TOEIC.getValue())) return listenBadWordPartNo_toeic;
        if (book.getValue().equals(Book._1900R.getValue())) return listenBadWordPartNo_1900r;
        if (book.getValue().equals(Book._1400R.getValue())) return listenBadWordPartNo_1400r;
        if (book.getValue().equals(Book._1200R.getValue())) return listenBadWordPartNo_1200r;
        if (book.getValue().equals(Book._1000R.getValue())) return listenBadWordPartNo_1000r;
        return 0;
    }

    /**
     * Writes the matching book's part number in memory only.
     */
    public void listenBadWordPartNo(Book book, int listenBadWordPartNo){
        if (book.getValue().equals(Book._1900old.getValue())) this.listenBadWordPartNo = listenBadWordPartNo;
        if (book.getValue().equals(Book._1900.getValue())) listenBadWordPartNo_1900 = listenBadWordPartNo;
        if (book.getValue().equals(Book._1400.getValue())) listenBadWordPartNo_1400 = listenBadWordPartNo;
        if (book.getValue().equals(Book._1200.getValue())) listenBadWordPartNo_1200 = listenBadWordPartNo;
        if (book.getValue().equals(Book._1000.getValue())) listenBadWordPartNo_1000 = listenBadWordPartNo;
        if (book.getValue().equals(Book._TOEIC.getValue())) listenBadWordPartNo_toeic = listenBadWordPartNo;
        if (book.getValue().equals(Book._1900R.getValue())) listenBadWordPartNo_1900r = listenBadWordPartNo;
        if (book.getValue().equals(Book._1400R.getValue())) listenBadWordPartNo_1400r = listenBadWordPartNo;
        if (book.getValue().equals(Book._1200R.getValue())) listenBadWordPartNo_1200r = listenBadWordPartNo;
        if (book.getValue().equals(Book._1000R.getValue())) listenBadWordPartNo_1000r = listenBadWordPartNo;
    }

    /**
     * The fields are boxed Integers and are unboxed on return; load() always fills them, so none
     * is null after loading.
     */
    public int listeningSettingIndex(Book book){
        if (book.getValue().equals(Book._1900old.getValue())) return this.listeningSettingIndex;
        if (book.getValue().equals(Book._1900.getValue())) return listeningSettingIndex_1900;
        if (book.getValue().equals(Book._1400.getValue())) return listeningSettingIndex_1400;
        if (book.getValue().equals(Book._1200.getValue())) return listeningSettingIndex_1200;
        if (book.getValue().equals(Book._1000.getValue())) return listeningSettingIndex_1000;
        if (book.getValue().equals(Book._TOEIC.getValue())) return listeningSettingIndex_toeic;
        if (book.getValue().equals(Book._1900R.getValue())) return listeningSettingIndex_1900r;
        if (book.getValue().equals(Book._1400R.getValue())) return listeningSettingIndex_1400r;
        if (book.getValue().equals(Book._1200R.getValue())) return listeningSettingIndex_1200r;
        if (book.getValue().equals(Book._1000R.getValue())) return listeningSettingIndex_1000r;
        return 0;
    }

    /**
     * The int argument is autoboxed into the matching Integer field.
     */
    public void listeningSettingIndex(Book book, int listeningSettingIndex){
        if (book.getValue().equals(Book._1900old.getValue())) this.listeningSettingIndex = listeningSettingIndex;
        if (book.getValue().equals(Book._1900.getValue())) listeningSettingIndex_1900 = listeningSettingIndex;
        if (book.getValue().equals(Book._1400.getValue())) listeningSettingIndex_1400 = listeningSettingIndex;
        if (book.getValue().equals(Book._1200.getValue())) listeningSettingIndex_1200 = listeningSettingIndex;
        if (book.getValue().equals(Book._1000.getValue())) listeningSettingIndex_1000 = listeningSettingIndex;
        if (book.getValue().equals(Book._TOEIC.getValue())) listeningSettingIndex_toeic = listeningSettingIndex;
        if (book.getValue().equals(Book._1900R.getValue())) listeningSettingIndex_1900r = listeningSettingIndex;
        if (book.getValue().equals(Book._1400R.getValue())) listeningSettingIndex_1400r = listeningSettingIndex;
        if (book.getValue().equals(Book._1200R.getValue())) listeningSettingIndex_1200r = listeningSettingIndex;
        if (book.getValue().equals(Book._1000R.getValue())) listeningSettingIndex_1000r = listeningSettingIndex;
    }

    /**
     * Unboxes the matching Boolean; an unmatched Book returns false, matching the load default.
     */
    public boolean listenIsRepeat(Book book){
        if (book.getValue().equals(Book._1900old.getValue())) return this.listenIsRepeat;
        if (book.getValue().equals(Book._1900.getValue())) return listenIsRepeat_1900;
        if (book.getValue().equals(Book._1400.getValue())) return listenIsRepeat_1400;
        if (book.getValue().equals(Book._1200.getValue())) return listenIsRepeat_1200;
        if (book.getValue().equals(Book._1000.getValue())) return listenIsRepeat_1000;
        if (book.getValue().equals(Book._TOEIC.getValue())) return listenIsRepeat_toeic;
        if (book.getValue().equals(Book._1900R.getValue())) return listenIsRepeat_1900r;
        if (book.getValue().equals(Book._1400R.getValue())) return listenIsRepeat_1400r;
        if (book.getValue().equals(Book._1200R.getValue())) return listenIsRepeat_1200r;
        if (book.getValue().equals(Book._1000R.getValue())) return listenIsRepeat_1000r;
        return false;
    }

    /**
     * Autoboxes the boolean into the matching field; the parameter shadows the unsuffixed field,
     * hence this.
     */
    public void listenIsRepeat(Book book, boolean listenIsRepeat){
        if (book.getValue().equals(Book._1900old.getValue())) this.listenIsRepeat = listenIsRepeat;
        if (book.getValue().equals(Book._1900.getValue())) listenIsRepeat_1900 = listenIsRepeat;
        if (book.getValue().equals(Book._1400.getValue())) listenIsRepeat_1400 = listenIsRepeat;
        if (book.getValue().equals(Book._1200.getValue())) listenIsRepeat_1200 = listenIsRepeat;
        if (book.getValue().equals(Book._1000.getValue())) listenIsRepeat_1000 = listenIsRepeat;
        if (book.getValue().equals(Book._TOEIC.getValue())) listenIsRepeat_toeic = listenIsRepeat;
        if (book.getValue().equals(Book._1900R.getValue())) listenIsRepeat_1900r = listenIsRepeat;
        if (book.getValue().equals(Book._1400R.getValue())) listenIsRepeat_1400r = listenIsRepeat;
        if (book.getValue().equals(Book._1200R.getValue())) listenIsRepeat_1200r = listenIsRepeat;
        if (book.getValue().equals(Book._1000R.getValue())) listenIsRepeat_1000r = listenIsRepeat;
    }

    /**
     * Only the eight books with passage repeat are mapped; old 1900 and TOEIC return false.
     */
    public boolean listenIsRepeatForPassage(Book book){
        if (book.getValue().equals(Book._1900.getValue())) return listenIsRepeat_for_passage_1900;
        if (book.getValue().equals(Book._1400.getValue())) return listenIsRepeat_for_passage_1400;
        if (book.getValue().equals(Book._1200.getValue())) return listenIsRepeat_for_passage_1200;
        if (book.getValue().equals(Book._1000.getValue())) return listenIsRepeat_for_passage_1000;
        if (book.getValue().equals(Book._1900R.getValue())) return listenIsRepeat_for_passage_1900r;
        if (book.getValue().equals(Book._1400R.getValue())) return listenIsRepeat_for_passage_1400r;
        if (book.getValue().equals(Book._1200R.getValue())) return listenIsRepeat_for_passage_1200r;
        if (book.getValue().equals(Book._1000R.getValue())) return listenIsRepeat_for_passage_1000r;
        return false;
    }

    /**
     * Old 1900 and TOEIC are ignored, so setting them has no effect.
     */
    public void listenIsRepeatForPassage(Book book, boolean listenIsRepeatForPassage){
        if (book.getValue().equals(Book._1900.getValue())) listenIsRepeat_for_passage_1900 = listenIsRepeatForPassage;
        if (book.getValue().equals(Book._1400.getValue())) listenIsRepeat_for_passage_1400 = listenIsRepeatForPassage;
        if (book.getValue().equals(Book._1200.getValue())) listenIsRepeat_for_passage_1200 = listenIsRepeatForPassage;
        if (book.getValue().equals(Book._1000.getValue())) listenIsRepeat_for_passage_1000 = listenIsRepeatForPassage;
        if (book.getValue().equals(Book._1900R.getValue())) listenIsRepeat_for_passage_1900r = listenIsRepeatForPassage;
        if (book.getValue().equals(Book._1400R.getValue())) listenIsRepeat_for_passage_1400r = listenIsRepeatForPassage;
        if (book.getValue().equals(Book._1200R.getValue())) listenIsRepeat_for_passage_1200r = listenIsRepeatForPassage;
        if (book.getValue().equals(Book._1000R.getValue())) listenIsRepeat_for_passage_1000r = listenIsRepeatForPassage;
    }

    /**
     * Unmatched Book returns false, the same as the load default.
     */
    public boolean listenIsRandomly(Book book){
        if (book.getValue().equals(Book._1900old.getValue())) return this.listenIsRandomly;
        if (book.getValue().equals(Book._1900.getValue())) return listenIsRandomly_1900;
        if (book.getValue().equals(Book._1400.getValue())) return listenIsRandomly_1400;
        if (book.getValue().equals(Book._1200.getValue())) return listenIsRandomly_1200;
        if (book.getValue().equals(Book._1000.getValue())) return listenIsRandomly_1000;
        if (book.getValue().equals(Book._TOEIC.getValue())) return listenIsRandomly_toeic;
        if (book.getValue().equals(Book._1900R.getValue())) return listenIsRandomly_1900r;
        if (book.getValue().equals(Book._1400R.getValue())) return listenIsRandomly_1400r;
        if (book.getValue().equals(Book._1200R.getValue())) return listenIsRandomly_1200r;
        if (book.getValue().equals(Book._1000R.getValue())) return listenIsRandomly_1000r;
        return false;
    }

    /**
     * Assigns the matching book's shuffle flag; the unsuffixed field belongs to the old 1900 book.
     */
    public void listenIsRandomly(Book book, boolean b) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            listenIsRandomly = b;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            listenIsRandomly_1900 = b;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            listenIsRandomly_1400 = b;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            listenIsRandomly_1200 = b;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            listenIsRandomly_1000 = b;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            listenIsRandomly_toeic = b;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            listenIsRandomly_1900r = b;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            listenIsRandomly_1400r = b;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            listenIsRandomly_1200r = b;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            listenIsRandomly_1000r = b;
        }
    }

    /**
     * Returns the boxed field as stored; for old 1900 and TOEIC it returns false, the opposite of
     * the true default every stored red-display flag starts with.
     */
    public Boolean listenRedDisp(Book book) {

        if (book.getValue().equals(Book._1900.getValue())) {
            return listenRedDisp_1900;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            return listenRedDisp_1400;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            return listenRedDisp_1200;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            return listenRedDisp_1000;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            return listenRedDisp_1900r;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            return listenRedDisp_1400r;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            return listenRedDisp_1200r;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            return listenRedDisp_1000r;
        }
        return false;
    }

    /**
     * Takes a boxed Boolean; passing null stores null, and save() would then throw when unboxing
     * it for putBoolean.
     */
    public void listenRedDisp(Book book, Boolean b) {

        if (book.getValue().equals(Book._1900.getValue())) {
            listenRedDisp_1900 = b;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            listenRedDisp_1400 = b;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            listenRedDisp_1200 = b;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            listenRedDisp_1000 = b;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            listenRedDisp_1900r = b;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            listenRedDisp_1400r = b;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            listenRedDisp_1200r = b;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            listenRedDisp_1000r = b;
        }
    }

    /**
     * Old 1900 and TOEIC fall through to false, which here matches the stored default.
     */
    public Boolean listenJaDisp(Book book) {

        if (book.getValue().equals(Book._1900.getValue())) {
            return listenJaDisp_1900;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            return listenJaDisp_1400;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            return listenJaDisp_1200;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            return listenJaDisp_1000;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            return listenJaDisp_1900r;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            return listenJaDisp_1400r;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            return listenJaDisp_1200r;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            return listenJaDisp_1000r;
        }
        return false;
    }

    /**
     * Same boxed-argument rule as listenRedDisp: a null reaches save() and fails there.
     */
    public void listenJaDisp(Book book, Boolean b) {

        if (book.getValue().equals(Book._1900.getValue())) {
            listenJaDisp_1900 = b;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            listenJaDisp_1400 = b;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            listenJaDisp_1200 = b;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            listenJaDisp_1000 = b;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            listenJaDisp_1900r = b;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            listenJaDisp_1400r = b;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            listenJaDisp_1200r = b;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            listenJaDisp_1000r = b;
        }
    }

    /**
     * Returns the matching Integer field unboxed; unmatched returns 0.
     */
    public int trainingSettingIndex(Book book) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return trainingSettingIndex;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            return trainingSettingIndex_1900;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            return trainingSettingIndex_1400;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            return trainingSettingIndex_1200;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            return trainingSettingIndex_1000;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return trainingSettingIndex_toeic;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            return trainingSettingIndex_1900r;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            return trainingSettingIndex_1400r;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            return trainingSettingIndex_1200r;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            return trainingSettingIndex_1000r;
        }
        return 0;
    }

    /**
     * The int is autoboxed into the matching field.
     */
    public void trainingSettingIndex(Book book, int i) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            trainingSettingIndex = i;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            trainingSettingIndex_1900 = i;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            trainingSettingIndex_1400 = i;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            trainingSettingIndex_1200 = i;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            trainingSettingIndex_1000 = i;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            trainingSettingIndex_toeic = i;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            trainingSettingIndex_1900r = i;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            trainingSettingIndex_1400r = i;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            trainingSettingIndex_1200r = i;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            trainingSettingIndex_1000r = i;
        }
    }

    /**
     * Reads the lap count from the keyed UserBookData entry instead of the per-book fields; with
     * no entry it returns 0, while oldRoundOfTraining reports 1 for an unplayed book. userBookData
     * must be non-null and the entry's training object present.
     */
    public int roundOfTraining(int number, Book book) {

        UserBookData data = userBookData.get(UserBookData.createKey(number, book));
        if (data == null) {
            return 0;
        } else {
            return data.training.laps;
        }
    }

    /**
     * Does nothing when no entry exists for the key; it never creates one. The change lands on the
     * map's object, which save() does not write.
     */
    public void roundOfTraining(int number, Book book, int i) {

        UserBookData data = userBookData.get(UserBookData.createKey(number, book));
        if (data == null) {
            return;
        } else {
            data.training.laps = i;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////

    public int oldRoundOfTraining(Book book) {

        // Reads the preference-backed round counters, which load() defaults to 1; an unmatched
        // Book gets 0.
        if (book.getValue().equals(Book._1900old.getValue())) {
            return roundOfTraining;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            return roundOfTraining_1900;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            return roundOfTraining_1400;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            return roundOfTraining_1200;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            return roundOfTraining_1000;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return roundOfTraining_toeic;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            return roundOfTraining_1900r;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            return roundOfTraining_1400r;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            return roundOfTraining_1200r;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            return roundOfTraining_1000r;
        }
        return 0;
    }

    /**
     * Two-level lookup: the Book picks a group of flags and the LeagueParameter code picks one
     * within it. A parameter from another book falls through every group and returns false. For
     * example Book._1200 with LeagueParameter._1200_LEAGUE2_6 returns
     * isCompleteTrainingSection6_1200.
     */
    public boolean isCompleteTraining(Book book, LeagueParameter leagueParameter) {
        if (book.getValue().equals(Book._1900old.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1900old_LEAGUE2_1.getCode()) return isCompleteTrainingPart1;
            else if (leagueParameter.getCode() == LeagueParameter._1900old_LEAGUE2_2.getCode()) return isCompleteTrainingPart2;
            else if (leagueParameter.getCode() == LeagueParameter._1900old_LEAGUE2_3.getCode()) return isCompleteTrainingPart3;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1900_LEAGUE2_1.getCode()) return isCompleteTrainingPart1_1900;
            else if (leagueParameter.getCode() == LeagueParameter._1900_LEAGUE2_2.getCode()) return isCompleteTrainingPart2_1900;
            else if (leagueParameter.getCode() == LeagueParameter._1900_LEAGUE2_3.getCode()) return isCompleteTrainingPart3_1900;
        }


        if (book.getValue().equals(Book._1400.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1400_LEAGUE2_1.getCode()) return isCompleteTrainingPart1_1400;
            else if (leagueParameter.getCode() == LeagueParameter._1400_LEAGUE2_2.getCode()) return isCompleteTrainingPart2_1400;
            else if (leagueParameter.getCode() == LeagueParameter._1400_LEAGUE2_3.getCode()) return isCompleteTrainingPart3_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_1.getCode()) return isCompleteTrainingSection1_1200;
            else if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_2.getCode()) return isCompleteTrainingSection2_1200;
            else if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_3.getCode()) return isCompleteTrainingSection3_1200;
            else if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_4.getCode()) return isCompleteTrainingSection4_1200;
            else if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_5.getCode()) return isCompleteTrainingSection5_1200;
            else if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_6.getCode()) return isCompleteTrainingSection6_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_1.getCode()) return isCompleteTrainingPart1_1000;
            else if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_2.getCode()) return isCompleteTrainingPart2_1000;
            else if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_3.getCode()) return isCompleteTrainingPart3_1000;
            else if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_4.getCode()) return isCompleteTrainingPart4_1000;
            else if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_5.getCode()) return isCompleteTrainingPart5_1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_1.getCode()) return isCompleteTrainingSection1_toeic;
            else if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_2.getCode()) return isCompleteTrainingSection2_toeic;
            else if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_3.getCode()) return isCompleteTrainingSection3_toeic;
            else if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_4.getCode()) return isCompleteTrainingSection4_toeic;
            else if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_5.getCode()) return isCompleteTrainingSection5_toeic;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_1.getCode()) return isCompleteTrainingRange1_1900r;
            else if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_2.getCode()) return isCompleteTrainingRange2_1900r;
            else if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_3.getCode()) return isCompleteTrainingRange3_1900r;
            else if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_4.getCode()) return isCompleteTrainingRange4_1900r;
            else if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_5.getCode()) return isCompleteTrainingRange5_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_1.getCode()) return isCompleteTrainingRange1_1400r;
            else if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_2.getCode()) return isCompleteTrainingRange2_1400r;
            else if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_3.getCode()) return isCompleteTrainingRange3_1400r;
            else if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_4.getCode()) return isCompleteTrainingRange4_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_1.getCode()) return isCompleteTrainingRange1_1200r;
            else if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_2.getCode()) return isCompleteTrainingRange2_1200r;
            else if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_3.getCode()) return isCompleteTrainingRange3_1200r;
            else if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_4.getCode()) return isCompleteTrainingRange4_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_1.getCode()) return isCompleteTrainingRange1_1000r;
            else if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_2.getCode()) return isCompleteTrainingRange2_1000r;
            else if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_3.getCode()) return isCompleteTrainingRange3_1000r;
            else if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_4.getCode()) return isCompleteTrainingRange4_1000r;
        }



        return false;
    }

    /**
     * Each code check is a separate if, so all run; the Book decides which group is checked, and a
     * parameter from another book changes nothing.
     */
    public void isCompleteTraining(Book book, LeagueParameter leagueParameter, boolean value) {
        if (book.getValue().equals(Book._1900old.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1900old_LEAGUE2_1.getCode()) isCompleteTrainingPart1 = value;
            if (leagueParameter.getCode() == LeagueParameter._1900old_LEAGUE2_2.getCode()) isCompleteTrainingPart2 = value;
            if (leagueParameter.getCode() == LeagueParameter._1900old_LEAGUE2_3.getCode()) isCompleteTrainingPart3 = value;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1900_LEAGUE2_1.getCode()) isCompleteTrainingPart1_1900 = value;
            if (leagueParameter.getCode() == LeagueParameter._1900_LEAGUE2_2.getCode()) isCompleteTrainingPart2_1900 = value;
            if (leagueParameter.getCode() == LeagueParameter._1900_LEAGUE2_3.getCode()) isCompleteTrainingPart3_1900 = value;
        }


        if (book.getValue().equals(Book._1400.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1400_LEAGUE2_1.getCode()) isCompleteTrainingPart1_1400 = value;
            if (leagueParameter.getCode() == LeagueParameter._1400_LEAGUE2_2.getCode()) isCompleteTrainingPart2_1400 = value;
            if (leagueParameter.getCode() == LeagueParameter._1400_LEAGUE2_3.getCode()) isCompleteTrainingPart3_1400 = value;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_1.getCode()) isCompleteTrainingSection1_1200 = value;
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_2.getCode()) isCompleteTrainingSection2_1200 = value;
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_3.getCode()) isCompleteTrainingSection3_1200 = value;
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_4.getCode()) isCompleteTrainingSection4_1200 = value;
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_5.getCode()) isCompleteTrainingSection5_1200 = value;
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_6.getCode()) isCompleteTrainingSection6_1200 = value;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_1.getCode()) isCompleteTrainingPart1_1000 = value;
            if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_2.getCode()) isCompleteTrainingPart2_1000 = value;
            if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_3.getCode()) isCompleteTrainingPart3_1000 = value;
            if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_4.getCode()) isCompleteTrainingPart4_1000 = value;
            if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_5.getCode()) isCompleteTrainingPart5_1000 = value;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_1.getCode()) isCompleteTrainingSection1_toeic = value;
            if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_2.getCode()) isCompleteTrainingSection2_toeic = value;
            if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_3.getCode()) isCompleteTrainingSection3_toeic = value;
            if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_4.getCode()) isCompleteTrainingSection4_toeic = value;
            if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_5.getCode()) isCompleteTrainingSection5_toeic = value;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_1.getCode()) isCompleteTrainingRange1_1900r = value;
            if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_2.getCode()) isCompleteTrainingRange2_1900r = value;
            if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_3.getCode()) isCompleteTrainingRange3_1900r = value;
            if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_4.getCode()) isCompleteTrainingRange4_1900r = value;
            if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_5.getCode()) isCompleteTrainingRange5_1900r = value;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_1.getCode()) isCompleteTrainingRange1_1400r = value;
            if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_2.getCode()) isCompleteTrainingRange2_1400r = value;
            if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_3.getCode()) isCompleteTrainingRange3_1400r = value;
            if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_4.getCode()) isCompleteTrainingRange4_1400r = value;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_1.getCode()) isCompleteTrainingRange1_1200r = value;
            if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_2.getCode()) isCompleteTrainingRange2_1200r = value;
            if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_3.getCode()) isCompleteTrainingRange3_1200r = value;
            if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_4.getCode()) isCompleteTrainingRange4_1200r = value;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_1.getCode()) isCompleteTrainingRange1_1000r = value;
            if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_2.getCode()) isCompleteTrainingRange2_1000r = value;
            if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_3.getCode()) isCompleteTrainingRange3_1000r = value;
            if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_4.getCode()) isCompleteTrainingRange4_1000r = value;
        }

    }

    /**
     * Reads the all-clear flag from the keyed UserBookData entry; a missing entry reads as false.
     */
    public boolean isCompleteTraining(int league, Book book) {
        UserBookData userBookData_ = userBookData.get(UserBookData.createKey(league, book));

        if (userBookData_ == null) {
            return false;
        } else {
            return userBookData_.training.isAllClear;
        }
    }

    /**
     * A missing entry makes the call a no-op; the flag is set on the map's object, not on the
     * preference-backed fields.
     */
    public void isCompleteTraining(int league, Book book, boolean value) {
        UserBookData userBookData_ = userBookData.get(UserBookData.createKey(league, book));
        if (userBookData_ == null) {
            return;
        }

        userBookData_.training.isAllClear = value;
    }
    /**
     * Reads the preference-backed overall flags; unmatched Book reads false.
     */
    public boolean oldIsCompleteTraining(Book book) {
        if (book.getValue().equals(Book._1900old.getValue())) {
            return isCompleteTraining;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            return isCompleteTraining_1900;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            return isCompleteTraining_1400;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            return isCompleteTraining_1200;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            return isCompleteTraining_1000;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return isCompleteTraining_toeic;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            return isCompleteTraining_1900r;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            return isCompleteTraining_1400r;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            return isCompleteTraining_1200r;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            return isCompleteTraining_1000r;
        }
        return false;
    }
    /**
     * An unmatched Book returns false even though every stored search flag defaults to true.
     */
    public boolean isWeakWordEnSearch(Book book) {
        if (book.getValue().equals(Book._1900old.getValue())) {
            return isWeakWordEnSearch;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            return isWeakWordEnSearch_1900;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            return isWeakWordEnSearch_1400;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            return isWeakWordEnSearch_1200;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            return isWeakWordEnSearch_1000;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return isWeakWordEnSearch_toeic;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            return isWeakWordEnSearch_1900r;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            return isWeakWordEnSearch_1400r;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            return isWeakWordEnSearch_1200r;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            return isWeakWordEnSearch_1000r;
        }
        return false;
    }
    /**
     * The parameter shadows the unsuffixed field, so each branch writes through this.
     */
    public void isWeakWordEnSearch(Book book, boolean isWeakWordEnSearch) {
        if (book.getValue().equals(Book._1900old.getValue())) {
            this.isWeakWordEnSearch = isWeakWordEnSearch;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            this.isWeakWordEnSearch_1900 = isWeakWordEnSearch;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            this.isWeakWordEnSearch_1400 = isWeakWordEnSearch;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            this.isWeakWordEnSearch_1200 = isWeakWordEnSearch;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            this.isWeakWordEnSearch_1000 = isWeakWordEnSearch;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            this.isWeakWordEnSearch_toeic = isWeakWordEnSearch;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            this.isWeakWordEnSearch_1900r = isWeakWordEnSearch;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            this.isWeakWordEnSearch_1400r = isWeakWordEnSearch;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            this.isWeakWordEnSearch_1200r = isWeakWordEnSearch;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            this.isWeakWordEnSearch_1000r = isWeakWordEnSearch;
        }
    }
    /**
     * Same mapping as isWeakWordEnSearch; unmatched returns false while stored values default to
     * true.
     */
    public boolean isWeakWordDispJapanese(Book book) {
        if (book.getValue().equals(Book._1900old.getValue())) {
            return isWeakWordDispJapanese;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            return isWeakWordDispJapanese_1900;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            return isWeakWordDispJapanese_1400;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            return isWeakWordDispJapanese_1200;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            return isWeakWordDispJapanese_1000;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return isWeakWordDispJapanese_toeic;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            return isWeakWordDispJapanese_1900r;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            return isWeakWordDispJapanese_1400r;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            return isWeakWordDispJapanese_1200r;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            return isWeakWordDispJapanese_1000r;
        }
        return false;
    }
    /**
     * Assigns the matching boxed field by autoboxing the boolean.
     */
    public void isWeakWordDispJapanese(Book book, boolean isWeakWordDispJapanese) {
        if (book.getValue().equals(Book._1900old.getValue())) {
            this.isWeakWordDispJapanese = isWeakWordDispJapanese;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            this.isWeakWordDispJapanese_1900 = isWeakWordDispJapanese;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            this.isWeakWordDispJapanese_1400 = isWeakWordDispJapanese;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            this.isWeakWordDispJapanese_1200 = isWeakWordDispJapanese;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            this.isWeakWordDispJapanese_1000 = isWeakWordDispJapanese;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            this.isWeakWordDispJapanese_toeic = isWeakWordDispJapanese;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            this.isWeakWordDispJapanese_1900r = isWeakWordDispJapanese;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            this.isWeakWordDispJapanese_1400r = isWeakWordDispJapanese;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            this.isWeakWordDispJapanese_1200r = isWeakWordDispJapanese;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            this.isWeakWordDispJapanese_1000r = isWeakWordDispJapanese;
        }
    }
    /**
     * Any League code other than LEAGUE1 or LEAGUE2 reads the level-3 badge, so an unexpected
     * league is treated as LEAGUE3 here, whereas oldHasUnLockBadge returns false for it. A missing
     * entry reads false.
     */
    public boolean hasUnLockBadge(int userId, Book book, League league) {
        UserBookData data = this.userBookData.get(UserBookData.createKey(userId, book));
        if (data == null) {
            return false;
        }
        if (league.getCode() == League.LEAGUE1.getCode()) {
            return data.exercise.getBadgeL1;
        } else if (league.getCode() == League.LEAGUE2.getCode()) {
            return data.exercise.getBadgeL2;
        } else {
            return data.exercise.getBadgeL3;
        }
    }
    /**
     * Same league rule for writes: anything not LEAGUE1 or LEAGUE2 sets the level-3 badge. A
     * missing entry is a no-op.
     */
    public void setUnLockBadge(int userId, Book book, League league, boolean hasBadge) {
        UserBookData data = this.userBookData.get(UserBookData.createKey(userId, book));
        if (data == null) {
            return;
        }
        if (league.getCode() == League.LEAGUE1.getCode()) {
            data.exercise.getBadgeL1 = hasBadge;
        } else if (league.getCode() == League.LEAGUE2.getCode()) {
            data.exercise.getBadgeL2 = hasBadge;
        } else {
            data.exercise.getBadgeL3 = hasBadge;
        }
    }
    /**
     * Book first, then League code; a League code that matches none of the three, or an unmatched
     * Book, reaches the final false.
     */
    public boolean oldHasUnLockBadge(Book book, League league) {
        if (book.getValue().equals(Book._1900old.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return hasLeague1Badge;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return hasLeague2Badge;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return hasLeague3Badge;
            }
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return hasLeague1Badge_1900;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return hasLeague2Badge_1900;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return hasLeague3Badge_1900;
            }
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return hasLeague1Badge_1400;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return hasLeague2Badge_1400;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return hasLeague3Badge_1400;
            }
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return hasLeague1Badge_1200;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return hasLeague2Badge_1200;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return hasLeague3Badge_1200;
            }
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return hasLeague1Badge_1000;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return hasLeague2Badge_1000;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return hasLeague3Badge_1000;
            }
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return hasLeague1Badge_toeic;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return hasLeague2Badge_toeic;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return hasLeague3Badge_toeic;
            }
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return hasLeague1Badge_1900r;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return hasLeague2Badge_1900r;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return hasLeague3Badge_1900r;
            }
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return hasLeague1Badge_1400r;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return hasLeague2Badge_1400r;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return hasLeague3Badge_1400r;
            }
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return hasLeague1Badge_1200r;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return hasLeague2Badge_1200r;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return hasLeague3Badge_1200r;
            }
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return hasLeague1Badge_1000r;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return hasLeague2Badge_1000r;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return hasLeague3Badge_1000r;
            }
        }

        return false;
    }
    /**
     * 中級トレーニング解禁しているか
     */
    public boolean unlockedLeague1(int userId, Book book) {
        // A missing entry means locked.
        UserBookData data = this.userBookData.get(UserBookData.createKey(userId, book));
        if (data == null) {
            return false;
        }
        return data.exercise.unlockL1;
    }
    /**
     * No entry means no change; the flag lives on UserBookData.exercise.
     */
    public void setUnlockedLeague1(int userId, Book book, boolean unlockedLeague1) {
        UserBookData data = this.userBookData.get(UserBookData.createKey(userId, book));
        if (data == null) {
            return;
        }
        data.exercise.unlockL1 = unlockedLeague1;
    }
    /**
     * Reads the preference-backed unlock flags; unmatched Book reads false.
     */
    public boolean oldUnlockedLeague1(Book book) {
        if (book.getValue().equals(Book._1900old.getValue())) {
            return unlockedLeague1;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            return unlockedLeague1_1900;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            return unlockedLeague1_1400;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            return unlockedLeague1_1200;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            return unlockedLeague1_1000;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return unlockedLeague1_toeic;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            return unlockedLeague1_1900r;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            return unlockedLeague1_1400r;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            return unlockedLeague1_1200r;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            return unlockedLeague1_1000r;
        }

        return false;
    }
    /**
     * 上級トレーニング解禁しているか(指定パラメータが解放されていればtrue)
     */
    public boolean unlockedLeague2(int userId, Book book, LeagueParameter parameter) {
        UserBookData data = this.userBookData.get(UserBookData.createKey(userId, book));
        if (data == null) {
            return false;
        }
        // A null list is how setUnlockedLeague2 stores nothing unlocked, so it reads false for
        // every parameter.
        if (data.exercise.unlockL2 == null) {
            return false;
        }
        // Membership uses the parameter's league value, not its code, so two parameters with the
        // same league value share one entry.
        return data.exercise.unlockL2.contains(parameter.getLeagueParam());
    }
    /**
     * Keeps unlockL2 a duplicate-free list of league values, creating it on first use and setting
     * it back to null when emptied. Example: with [2] and false for a parameter whose value is 2,
     * the index is 0, the element is removed and the empty list becomes null.
     */
    public void setUnlockedLeague2(int userId, Book book, LeagueParameter parameter, boolean unlockedLeague2) {
        UserBookData data = this.userBookData.get(UserBookData.createKey(userId, book));
        if (data == null) {
            return;
        }
        if (data.exercise.unlockL2 == null) {
            data.exercise.unlockL2 = new ArrayList<Integer>();
        }
        if (unlockedLeague2) {
            // Returning before the add keeps a value from appearing twice; the empty-to-null step
            // is skipped, which is harmless since the list holds at least that value.
            if (data.exercise.unlockL2.contains(parameter.getLeagueParam())) {
                return;
            }
            data.exercise.unlockL2.add(parameter.getLeagueParam());
        } else {
            // Finding the index first and removing by position means List.remove never gets the
            // value itself, which as an int would be read as a position.
            int index = data.exercise.unlockL2.indexOf(parameter.getLeagueParam());
            if (index >= 0) {
                data.exercise.unlockL2.remove(index);
            }
        }
        // An empty list is replaced by null so storage matches an entry that never unlocked
        // anything.
        if (data.exercise.unlockL2.size() == 0) {
            data.exercise.unlockL2 = null;
        }
    }

    /**
     * リーグ2が解除済みかどうかを返す
     *
     * @param book       単語帳
     * @param parameter  リーグのパラメータ
     * @return true 解除済み / false 未解除
     */
    public boolean oldUnlockedLeague2(Book book, LeagueParameter parameter) {
        // Book first, then parameter code; an unmatched pair returns false. The number of codes
        // checked per book is the same as in isCompleteTraining.
        if (book.getValue().equals(Book._1900old.getValue())) {
            if (parameter.getCode() == LeagueParameter._1900old_LEAGUE2_1.getCode()) {
                return unlockedLeague2_1;
            } else if (parameter.getCode() == LeagueParameter._1900old_LEAGUE2_2.getCode()) {
                return unlockedLeague2_2;
            } else if (parameter.getCode() == LeagueParameter._1900old_LEAGUE2_3.getCode()) {
                return unlockedLeague2_3;
            }
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            if (parameter.getCode() == LeagueParameter._1900_LEAGUE2_1.getCode()) {
                return unlockedLeague2_1_1900;
            } else if (parameter.getCode() == LeagueParameter._1900_LEAGUE2_2.getCode()) {
                return unlockedLeague2_2_1900;
            } else if (parameter.getCode() == LeagueParameter._1900_LEAGUE2_3.getCode()) {
                return unlockedLeague2_3_1900;
            }
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            if (parameter.getCode() == LeagueParameter._1400_LEAGUE2_1.getCode()) {
                return unlockedLeague2_1_1400;
            } else if (parameter.getCode() == LeagueParameter._1400_LEAGUE2_2.getCode()) {
                return unlockedLeague2_2_1400;
            } else if (parameter.getCode() == LeagueParameter._1400_LEAGUE2_3.getCode()) {
                return unlockedLeague2_3_1400;
            }
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            if (parameter.getCode() == LeagueParameter._1200_LEAGUE2_1.getCode()) {
                return unlockedLeague2_1_1200;
            } else if (parameter.getCode() == LeagueParameter._1200_LEAGUE2_2.getCode()) {
                return unlockedLeague2_2_1200;
            } else if (parameter.getCode() == LeagueParameter._1200_LEAGUE2_3.getCode()) {
                return unlockedLeague2_3_1200;
            } else if (parameter.getCode() == LeagueParameter._1200_LEAGUE2_4.getCode()) {
                return unlockedLeague2_4_1200;
            } else if (parameter.getCode() == LeagueParameter._1200_LEAGUE2_5.getCode()) {
                return unlockedLeague2_5_1200;
            } else if (parameter.getCode() == LeagueParameter._1200_LEAGUE2_6.getCode()) {
                return unlockedLeague2_6_1200;
            }
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            if (parameter.getCode() == LeagueParameter._1000_LEAGUE2_1.getCode()) {
                return unlockedLeague2_1_1000;
            } else if (parameter.getCode() == LeagueParameter._1000_LEAGUE2_2.getCode()) {
                return unlockedLeague2_2_1000;
            } else if (parameter.getCode() == LeagueParameter._1000_LEAGUE2_3.getCode()) {
                return unlockedLeague2_3_1000;
            } else if (parameter.getCode() == LeagueParameter._1000_LEAGUE2_4.getCode()) {
                return unlockedLeague2_4_1000;
            } else if (parameter.getCode() == LeagueParameter._1000_LEAGUE2_5.getCode()) {
                return unlockedLeague2_5_1000;
            }
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            if (parameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_1.getCode()) {
                return unlockedLeague2_1_toeic;
            } else if (parameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_2.getCode()) {
                return unlockedLeague2_2_toeic;
            } else if (parameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_3.getCode()) {
                return unlockedLeague2_3_toeic;
            } else if (parameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_4.getCode()) {
                return unlockedLeague2_4_toeic;
            } else if (parameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_5.getCode()) {
                return unlockedLeague2_5_toeic;
            }
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            if (parameter.getCode() == LeagueParameter._1900R_LEAGUE2_1.getCode()) {
                return unlockedLeague2_1_1900r;
            } else if (parameter.getCode() == LeagueParameter._1900R_LEAGUE2_2.getCode()) {
                return unlockedLeague2_2_1900r;
            } else if (parameter.getCode() == LeagueParameter._1900R_LEAGUE2_3.getCode()) {
                return unlockedLeague2_3_1900r;
            } else if (parameter.getCode() == LeagueParameter._1900R_LEAGUE2_4.getCode()) {
                return unlockedLeague2_4_1900r;
            } else if (parameter.getCode() == LeagueParameter._1900R_LEAGUE2_5.getCode()) {
                return unlockedLeague2_5_1900r;
            }
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            if (parameter.getCode() == LeagueParameter._1400R_LEAGUE2_1.getCode()) {
                return unlockedLeague2_1_1400r;
            } else if (parameter.getCode() == LeagueParameter._1400R_LEAGUE2_2.getCode()) {
                return unlockedLeague2_2_1400r;
            } else if (parameter.getCode() == LeagueParameter._1400R_LEAGUE2_3.getCode()) {
                return unlockedLeague2_3_1400r;
            } else if (parameter.getCode() == LeagueParameter._1400R_LEAGUE2_4.getCode()) {
                return unlockedLeague2_4_1400r;
            }
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            if (parameter.getCode() == LeagueParameter._1200R_LEAGUE2_1.getCode()) {
                return unlockedLeague2_1_1200r;
            } else if (parameter.getCode() == LeagueParameter._1200R_LEAGUE2_2.getCode()) {
                return unlockedLeague2_2_1200r;
            } else if (parameter.getCode() == LeagueParameter._1200R_LEAGUE2_3.getCode()) {
                return unlockedLeague2_3_1200r;
            } else if (parameter.getCode() == LeagueParameter._1200R_LEAGUE2_4.getCode()) {
                return unlockedLeague2_4_1200r;
            }
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            if (parameter.getCode() == LeagueParameter._1000R_LEAGUE2_1.getCode()) {
                return unlockedLeague2_1_1000r;
            } else if (parameter.getCode() == LeagueParameter._1000R_LEAGUE2_2.getCode()) {
                return unlockedLeague2_2_1000r;
            } else if (parameter.getCode() == LeagueParameter._1000R_LEAGUE2_3.getCode()) {
                return unlockedLeague2_3_1000r;
            } else if (parameter.getCode() == LeagueParameter._1000R_LEAGUE2_4.getCode()) {
                return unlockedLeague2_4_1000r;
            }
        }

        return false;
    }

    /**
     * リーグの終了直後の画面を表示済みかどうかを返す
     *
     * @param productId キーの生成に使う番号
     * @param book 単語帳の種類
     * @return true 表示済み / false 未表示
     */
    public boolean completedLeague(int productId, Book book) {
        // Looks up by UserBookData.createKey; a missing entry reads as not shown.
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        if (userBookData == null) return false;
        return userBookData.exercise.showEnding;
    }

    /**
     * リーグの終了直後の画面を表示済みかどうかを設定する
     *
     * @param productId キーの生成に使う番号
     * @param book 単語帳の種類
     * @param completedLeague true 表示済み / false 未表示
     */
    public void setCompletedLeague(int productId, Book book, boolean completedLeague) {
        // A missing entry makes the call a no-op.
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        if (userBookData == null) return;
        userBookData.exercise.showEnding = completedLeague;
    }

    /**
     * リーグの終了直後の画面を表示済みかどうかを返す
     *
     * @param book 単語帳の種類
     * @return true 表示済み / false 未表示
     */
    public boolean oldCompletedLeague(Book book) {
        // Reads the preference-backed completed flags; unmatched Book reads false.
        if (book.getValue().equals(Book._1900old.getValue())) {
            return completedLeague;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return completedLeague_1900;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return completedLeague_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return completedLeague_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return completedLeague_1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return completedLeague_toeic;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return completedLeague_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return completedLeague_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return completedLeague_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return completedLeague_1000r;
        }

        return false;
    }

    /**
     * 現在のデイリーチャレンジの問題のリストを返す
     *
     * @param productId キーの生成に使う番号
     * @param book 単語帳の種類
     * @return デイリーチャレンジの問題のリスト
     */
    public List<String> dailyChallengeWords(int productId, Book book) {
        // Returns null, not an empty list, when no entry exists for the key.
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        if (userBookData == null) return null;
        // questions is one comma-separated string; split drops trailing empty pieces, so the text
        // a,b, yields [a, b]. No trimming happens, so a space after a comma stays part of the next
        // word. questions must be non-null.
        String[] arr = userBookData.dailyChallenge.questions.split(",");
        // Arrays.asList gives a fixed-size list backed by the array: set works, but add or remove
        // throw UnsupportedOperationException.
        return Arrays.asList(arr);
    }

    /**
     * 現在のデイリーチャレンジの問題のリストを返す
     *
     * @param book 単語帳の種類
     * @return デイリーチャレンジの問題のリスト
     */
    public List<String> oldDailyChallengeWords(Book book) {
        // Returns the field's own list object, so any change made through it alters the field and
        // is written by the next save().
        if (book.getValue().equals(Book._1900old.getValue())) {
            return dailyChallengeWords;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return dailyChallengeWords_1900;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return dailyChallengeWords_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return dailyChallengeWords_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return dailyChallengeWords_1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return dailyChallengeWords_toeic;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return dailyChallengeWords_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return dailyChallengeWords_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return dailyChallengeWords_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return dailyChallengeWords_1000r;
        }

        return null;
    }

    /**
     * 直前のデイリーチャレンジで間違えた問題のリストを返す
     *
     * @param productId キーの生成に使う番号
     * @param book 単語帳の種類
     * @return 直前のデイリーチャレンジで間違えた問題のデータ
     */
    public UserMistakeWord wrongWords(int productId, Book book) {
        // Looks up userMistakeWords by UserMistakeWord.createKey and returns null when absent.
        UserMistakeWord userMistakeWord = this.userMistakeWords.get(
                UserMistakeWord.createKey(productId, book)
        );
        return userMistakeWord == null ? null : userMistakeWord;
    }

    /**
     * 直前のデイリーチャレンジで間違えた問題のリストを返す
     *
     * @param book 単語帳の種類
     * @return 直前のデイリーチャレンジで間違えた問題のデータ
     */
    public Map<Integer, List<String>> oldWrongWords(Book book) {
        // An unmatched Book returns null, the same as a book whose map was never stored.
        if (book.getValue().equals(Book._1900old.getValue())) {
            return wrongWords;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return wrongWords_1900;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return wrongWords_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return wrongWords_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return wrongWords_1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return wrongWords_toeic;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return wrongWords_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return wrongWords_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return wrongWords_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return wrongWords_1000r;
        }

        return null;
    }

    /**
     * デイリーチャレンジの現在の周回を返す
     *
     * @param productId キーの生成に使う番号
     * @param book 単語帳の種類
     * @return デイリーチャレンジの現在の周回
     */
    public int roundOfDailyChallenge(int productId, Book book) {
        // A missing entry yields 0, while oldRoundOfDailyChallenge reports the stored default of 1
        // for an unplayed book.
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        if (userBookData == null) return 0;
        return userBookData.dailyChallenge.laps;
    }

    /**
     * デイリーチャレンジの現在の周回を設定する
     *
     * @param productId キーの生成に使う番号
     * @param book 単語帳の種類
     * @param value デイリーチャレンジの現在の周回
     */
    public void setRoundOfDailyChallenge(int productId, Book book, int value) {
        // A missing entry makes the call a no-op; the laps are set on the map's object.
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        if (userBookData == null) return;
        userBookData.dailyChallenge.laps = value;
    }

    /**
     * デイリーチャレンジの現在の周回を返す
     *
     * @param book 単語帳の種類
     * @return デイリーチャレンジの現在の周回
     */
    public int oldRoundOfDailyChallenge(Book book) {
        // Reads the preference-backed rounds; unmatched Book returns 0.
        if (book.getValue().equals(Book._1900old.getValue())) {
            return roundOfDailyChallenge;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return roundOfDailyChallenge_1900;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return roundOfDailyChallenge_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return roundOfDailyChallenge_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return roundOfDailyChallenge_1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return roundOfDailyChallenge_toeic;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return roundOfDailyChallenge_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return roundOfDailyChallenge_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return roundOfDailyChallenge_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return roundOfDailyChallenge_1000r;
        }

        return 0;
    }

    /**
     * パッセージクイズの現在の周回を返す
     *
     * @param productId キーの生成に使う番号
     * @param book 単語帳の種類
     * @return パッセージクイズの現在の周回
     */
    public int roundOfPassageQuiz(int productId, Book book) {
        // Reads weeklyQuiz.laps from the keyed entry; a missing entry yields 0.
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        if (userBookData == null) return 0;
        return userBookData.weeklyQuiz.laps;
    }

    /**
     * パッセージクイズの現在の周回を設定する
     *
     * @param productId キーの生成に使う番号
     * @param book 単語帳の種類
     * @param value パッセージクイズの現在の周回
     */
    public void setRoundOfPassageQuiz(int productId, Book book, int value) {
        // A missing entry makes the call a no-op.
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        if (userBookData == null) return;
        userBookData.weeklyQuiz.laps = value;
    }

    /**
     * パッセージクイズの現在の周回を返す
     *
     * @param book 単語帳の種類
     * @return パッセージクイズの現在の周回
     */
    public int oldRoundOfPassageQuiz(Book book) {
        // There is no passage quiz round for old 1900 or TOEIC; both fall through to 0.
        if (book.getValue().equals(Book._1900.getValue())) {
            return roundOfPassageQuiz_1900;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return roundOfPassageQuiz_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return roundOfPassageQuiz_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return roundOfPassageQuiz_1000;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return roundOfPassageQuiz_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return roundOfPassageQuiz_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return roundOfPassageQuiz_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return roundOfPassageQuiz_1000r;
        }

        return 0;
    }


    /**
     * Reads the Firestore history timestamps, not the lastUsedDate fields restored from
     * preferences; a null timestamp gives null and toDate converts the rest. userBookHistory
     * itself must be non-null.
     */
    public Date lastUsedDate(Book book) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return userBookHistory.TG1900Old != null ? userBookHistory.TG1900Old.toDate() : null;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return userBookHistory.TG1900 != null ? userBookHistory.TG1900.toDate() : null;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return userBookHistory.TG1400 != null ? userBookHistory.TG1400.toDate() : null;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return userBookHistory.TG1200 != null ? userBookHistory.TG1200.toDate() : null;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return userBookHistory.TG1000 != null ? userBookHistory.TG1000.toDate() : null;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return userBookHistory.TGTOEIC != null ? userBookHistory.TGTOEIC.toDate() : null;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return userBookHistory.TG1900R != null ? userBookHistory.TG1900R.toDate() : null;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return userBookHistory.TG1400R != null ? userBookHistory.TG1400R.toDate() : null;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return userBookHistory.TG1200R != null ? userBookHistory.TG1200R.toDate() : null;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return userBookHistory.TG1000R != null ? userBookHistory.TG1000R.toDate() : null;
        }

        return null;

    }

    /**
     * Wraps the Date in a Firebase Timestamp on the history entity; the lastUsedDate fields and
     * save() are not involved, so persisting it is up to whatever stores userBookHistory.
     */
    public void setLastUsedDate(Book book, Date date) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            userBookHistory.TG1900Old = new Timestamp(date);
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            userBookHistory.TG1900 = new Timestamp(date);
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            userBookHistory.TG1400 = new Timestamp(date);
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            userBookHistory.TG1200 = new Timestamp(date);
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            userBookHistory.TG1000 = new Timestamp(date);
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            userBookHistory.TGTOEIC = new Timestamp(date);
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            userBookHistory.TG1900R = new Timestamp(date);
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            userBookHistory.TG1400R = new Timestamp(date);
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            userBookHistory.TG1200R = new Timestamp(date);
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            userBookHistory.TG1000R = new Timestamp(date);
        }

    }

    /**
     * For every book except old 1900 the answer is that book's upgrade flag, so listening and
     * training share one purchase per book; only old 1900 has its own listening flag.
     * isPurchasedSet is not consulted.
     */
    public boolean isPurchasedListening(Book book) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return isPurchasedListening;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return isPurchased1900Upgrade;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return isPurchased1400Upgrade;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return isPurchased1200Upgrade;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return isPurchased1000Upgrade;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return isPurchasedTOEICUpgrade;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return isPurchased1900rUpgrade;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return isPurchased1400rUpgrade;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return isPurchased1200rUpgrade;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return isPurchased1000rUpgrade;
        }

        return false;

    }

    /**
     * Same mapping as isPurchasedListening except that old 1900 returns its own training flag.
     */
    public boolean isPurchasedTraining(Book book) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return isPurchasedTraining;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return isPurchased1900Upgrade;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return isPurchased1400Upgrade;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return isPurchased1200Upgrade;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return isPurchased1000Upgrade;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return isPurchasedTOEICUpgrade;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return isPurchased1900rUpgrade;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return isPurchased1400rUpgrade;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return isPurchased1200rUpgrade;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return isPurchased1000rUpgrade;
        }

        return false;

    }

    /**
     * Old 1900 matches no branch and gets false; every other book returns its upgrade flag.
     */
    public boolean hasPurchaseUpgrade(Book book) {

        // The old 1900 book has no upgrade.
        book.getValue().equals(Book._1900old.getValue());

        if (book.getValue().equals(Book._1900.getValue())) {
            return isPurchased1900Upgrade;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return isPurchased1400Upgrade;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return isPurchased1200Upgrade;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return isPurchased1000Upgrade;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return isPurchasedTOEICUpgrade;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return isPurchased1900rUpgrade;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return isPurchased1400rUpgrade;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return isPurchased1200rUpgrade;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return isPurchased1000rUpgrade;
        }

        return false;

    }

    /**
     * Writes the matching upgrade flag in memory; old 1900 matches no branch and is ignored. It
     * returns false on every path, so read hasPurchaseUpgrade for the stored flag.
     */
    public boolean setPurchaseUpgrade(Book book, boolean purchased) {

        // The old 1900 book has no upgrade.
        book.getValue().equals(Book._1900old.getValue());

        if (book.getValue().equals(Book._1900.getValue())) {
            isPurchased1900Upgrade = purchased;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            isPurchased1400Upgrade = purchased;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            isPurchased1200Upgrade = purchased;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            isPurchased1000Upgrade = purchased;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            isPurchasedTOEICUpgrade = purchased;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            isPurchased1900rUpgrade = purchased;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            isPurchased1400rUpgrade = purchased;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            isPurchased1200rUpgrade = purchased;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            isPurchased1000rUpgrade = purchased;
        }

        return false;

    }

    /**
     * Unmatched Book returns false, the same as the load default.
     */
    public boolean isSelectedBook(Book book) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return isSelected1900Old;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return isSelected1900;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return isSelected1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return isSelected1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return isSelected1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return isSelectedTOEIC;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return isSelected1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return isSelected1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return isSelected1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return isSelected1000r;
        }

        return false;

    }

    /**
     * Selection flags are independent; selecting one book does not clear another, so several can
     * be selected at once.
     */
    public void setSelectedBook(Book book, boolean selected) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            isSelected1900Old = selected;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            isSelected1900 = selected;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            isSelected1400 = selected;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            isSelected1200 = selected;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            isSelected1000 = selected;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            isSelectedTOEIC = selected;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            isSelected1900r = selected;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            isSelected1400r = selected;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            isSelected1200r = selected;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            isSelected1000r = selected;
        }

    }

    /**
     * Values default to 2 at load; an unmatched Book gives 0.
     */
    public int time1From(Book book) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return time1From;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return time1From_1900;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return time1From_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return time1From_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return time1From_1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return time1From_toeic;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return time1From_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return time1From_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return time1From_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return time1From_1000r;
        }

        return 0;

    }

    /**
     * Same mapping for time1To; unmatched returns 0.
     */
    public int time1To(Book book) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return time1To;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return time1To_1900;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return time1To_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return time1To_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return time1To_1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return time1To_toeic;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return time1To_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return time1To_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return time1To_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return time1To_1000r;
        }

        return 0;

    }

    /**
     * Same mapping for time1Count; unmatched returns 0.
     */
    public int time1Count(Book book) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return time1Count;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return time1Count_1900;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return time1Count_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return time1Count_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return time1Count_1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return time1Count_toeic;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return time1Count_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return time1Count_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return time1Count_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return time1Count_1000r;
        }

        return 0;

    }

    /**
     * Same mapping for time2From; unmatched returns 0.
     */
    public int time2From(Book book) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return time2From;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return time2From_1900;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return time2From_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return time2From_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return time2From_1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return time2From_toeic;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return time2From_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return time2From_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return time2From_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return time2From_1000r;
        }

        return 0;

    }

    /**
     * Same mapping for time2To; unmatched returns 0.
     */
    public int time2To(Book book) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return time2To;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return time2To_1900;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return time2To_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return time2To_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return time2To_1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return time2To_toeic;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return time2To_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return time2To_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return time2To_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return time2To_1000r;
        }

        return 0;

    }

    /**
     * Same mapping for time2Count; unmatched returns 0, while every stored count defaults to 2.
     */
    public int time2Count(Book book) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return time2Count;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            return time2Count_1900;
        }

        if (book.getValue().equals(Book._1400.getValue())) {
            return time2Count_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            return time2Count_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            return time2Count_1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return time2Count_toeic;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            return time2Count_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            return time2Count_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            return time2Count_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            return time2Count_1000r;
        }

        return 0;

    }
}
