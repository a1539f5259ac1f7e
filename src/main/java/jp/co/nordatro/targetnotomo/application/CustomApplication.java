package jp.co.nordatro.targetnotomo.application;

import android.app.Application;
import androidx.lifecycle.LifecycleObserver;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.Date;
import java.util.List;
import java.util.Map;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.firestore.FirestoreHelper;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import net.openid.appauth.AuthState;

// アプリ全体で共有する設定・状態を保持する
public class CustomApplication extends Application implements LifecycleObserver {

    /**
     * Compile-time constant, so javac copies its value into every class that reads it, and code
     * under if (DEBUG_MODE) is left out of the compiled class while it is false. Changing it means
     * recompiling every class that reads it.
     */
    public static final boolean DEBUG_MODE = false;
    /**
     * Compile-time constant like DEBUG_MODE; the same inlining and recompile rule applies.
     */
    public static final boolean IGNORE_PURCHASE_SYNC = false;

    // GA（Google Analytics）
    public GoogleAnalytics analytics;
    // Firebase
    public FirebaseRemoteConfig mConfig;
    /**
     * No field in this class has an initializer. A new Application instance starts with false, 0
     * or null everywhere, so this reads "not under maintenance" until it is set. The maintenance
     * title and message stay null until then.
     */
    public boolean is_under_maintenance;
    public String maintenance_title;
    public String maintenance_message;

    // Activeな対象Book
    public Book activeBook;

    // 選択された単語帳
    public boolean isSelected1000;
    /**
     * Each book has its own independent flag, and nothing here keeps only one of them true at a
     * time.
     */
    public boolean isSelected1200;
    public boolean isSelected1400;
    public boolean isSelected1900;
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
     * Primitive, so false until assigned, like the purchase flags above.
     */
    public boolean isPurchasedTraining;
    // 最終学習時間
    public long lastStudyTime;
    // ローカルでの前回計測時間
    public long lastNowTimeLocalMillis;

    /**
     * Prices are primitive ints and read 0 until assigned, so an unloaded price looks the same as
     * a price of 0.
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
     * Primitive flag, false until assigned.
     */
    public boolean isDispUnknown;

    // 最終利用日時
    public Date lastUsedDate;
    /**
     * Per-book dates are null until assigned, so each one needs a null check before comparison or
     * formatting.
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
     * Boxed Boolean: null means never set, which is distinct from false. Unboxing it in a
     * condition while null throws NullPointerException, so reads must handle null. This applies to
     * every Boolean field in this class.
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
     * Tutorial flags are primitive and read false until assigned.
     */
    public boolean isTutorialPurchaseListening_r;
    public boolean isTutorialPurchaseTraining;
    public boolean isTutorialDailyChallenged;
    // リーグ体験フラグ
    public boolean isTutorialLeagued;
    public boolean isTutorialUpgradeV2;
    public boolean isTutorialUpgradeV2_3;
    public boolean isTutorialUpgradeV2_8;
    public boolean isTutorialUpgradeV2_5;
    public boolean isTutorialUpgradeV2_2;
    public boolean isTutorialUpgradeV2_10;
    public boolean isTutorialUpgradeV2_2_3;
    public boolean isTutorialUpgradeV2_6;

    public boolean isTutorialUpgradeV3;
    public boolean isTutorialUpgradeV3_1;
    public boolean isTutorialUpgradeV3_2;
    public boolean isTutorialUpgradeV3_3;
    public boolean isTutorialUpgradeV3_8;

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
     * Primitive, false until assigned, like the other isUpdated flags.
     */
    public boolean isUpdated_3_5_1900Old;
    // アプリアップデートを確認したフラグ(v3.6.1)
    public boolean isUpdated_3_6_1;
    // アプリアップデートを確認したフラグ(v3.7.1)
    public boolean isUpdated_3_7_1;

    // 外部サービスとの連携状態
    public boolean isCooperationStudyplus;
    /**
     * Primitive, false until assigned.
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
     * Badge flags are primitive and read false until assigned. This holds for every book's set
     * below.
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
     * Boxed like isCompleteTrainingPart1 above, so null until assigned.
     */
    public Boolean isCompleteTrainingPart2;
    public Boolean isCompleteTrainingPart3;
    public Boolean isCompleteTraining;

    // トレーニング完了状況（1000）
    public Boolean isCompleteTrainingPart1_1000;
    /**
     * Boxed, so null until assigned; this book has five parts plus the overall flag.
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
     * Section flags here are primitive and default to false. The overall isCompleteTraining_1200
     * below is a boxed Boolean and defaults to null, so the two kinds of flag start with different
     * "unset" values.
     */
    public boolean isCompleteTrainingSection2_1200;
    public boolean isCompleteTrainingSection3_1200;
    public boolean isCompleteTrainingSection4_1200;
    public boolean isCompleteTrainingSection5_1200;
    public boolean isCompleteTrainingSection6_1200;
    /**
     * Boxed, unlike the section flags above, so it is null until assigned and must be read
     * null-safe.
     */
    public Boolean isCompleteTraining_1200;
    // 長文演習ラウンド（1200）
    public Integer roundOfPassageQuiz_1200;

    // トレーニング完了状況（1400）
    public Boolean isCompleteTrainingPart1_1400;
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
     * Same mix as the 1200 block: primitive section flags default to false, while
     * isCompleteTraining_toeic defaults to null.
     */
    public boolean isCompleteTrainingSection2_toeic;
    public boolean isCompleteTrainingSection3_toeic;
    public boolean isCompleteTrainingSection4_toeic;
    public boolean isCompleteTrainingSection5_toeic;
    public Boolean isCompleteTraining_toeic;

    // トレーニング完了状況（1000r）
    public Boolean isCompleteTrainingRange1_1000r;
    /**
     * Boxed range flags, null until assigned; the 1000r, 1200r and 1400r books each have four.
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
     * 1900r has a fifth range flag that the other r books lack.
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
     * Boxed, unlike the int range fields around it, so this one is null rather than false when
     * unset.
     */
    public Boolean listenIsRandomly;// 問題をランダムにするか
    /**
     * listenFrom and listenTo are primitive ints, so an unset range reads as 0 to 0, which cannot
     * be told apart from a stored 0.
     */
    public int listenFrom;// 問題番号をいくつから始めるか
    public int listenTo;// 問題番号をいくつまでやるか
    public int listenBadWordStatus;// 苦手な問題練習の状況
    public Boolean listenIsRepeat;// 全体をループするか
    public int listenInterval;// 問題間の再生間隔
    /**
     * Primitive float, 0.0f until a value is assigned.
     */
    public float listenSpeed;// スピード
    public int listenSection;// 区分
    public int listeningMode;// リスニングモード
    public int listenBadWordPartNo;
    /**
     * Passage repeat flags exist for the numbered books only; there is no TOEIC variant.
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
     * A second range pair, kept apart from listenFrom_1000/listenTo_1000. Both are 0 until
     * assigned.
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
     * Same names, types and defaults as the 1000 block, with the 1000r suffix.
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
     * Same layout as the 1000r block, with the 1200r suffix.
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
     * Same layout as the 1000r block, with the 1400r suffix.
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
     * Same layout as the 1000r block, with the 1900r suffix.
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
     * The TOEIC block has no listenRedDisp, listenJaDisp or ForLong fields, so code that handles
     * each book in turn has no TOEIC field to read for those settings.
     */
    public int listenBadWordPartNo_toeic;


    /**
     * Null until an auth state is assigned.
     */
    public AuthState authState;
    public String manabiId;
    /**
     * These MANABI_ID_* names are written like constants but are plain instance fields. They are
     * not final, so each one is null until set at run time and can be reassigned at any time.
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
    public String MANABI_ID_CLIENT_ID;
    public String MANABI_ID_CLIENT_SECRET;
    public String MANABI_ID_REGISTER_CALLBACK_URL;
    public String MANABI_ID_ISSUE_SSCID_URL;
    // 接続先URL
    public String URL_API;
    /**
     * The URL_* fields are also non-final instance fields and stay null until assigned, so string
     * building with them before that yields the text "null".
     */
    public String URL_SOUND_WASABI;
    public String URL_IMAGE;
    public String URL_SOUND;
    public String URL_WEB;
    public String URL_API_FOR_DIRECT;
    /**
     * Null until assigned; calls through it before then throw NullPointerException.
     */
    public FirestoreHelper firestoreHelper;
    // センター試験日程
    public ServerInterface.CenterTestDate centerTestDate;
    /**
     * Null until assigned, independent of centerTestDate above; either one can be set without the
     * other.
     */
    public String centerTestDateMessage;
    // ユーザ状況
    public ServerInterface.UserStatus currentUserStatus;
    // ユーザのベストスコア一覧
    public Map<String, String> currentUserBestScores;
    // 購入履歴リスト
    public List<Purchase> purchaseList;
    /**
     * These lists are null, not empty, until assigned, so callers must check for null before
     * iterating. The dailyChallengeWords lists above follow the same rule.
     */
    public List<AbstractCustomActivity.SscMasterPrefecture> masterPrefectures;
    public List<AbstractCustomActivity.SscMasterOccupation> masterOccupations;
    // 購入情報
    public ServerInterface.PurchaseInfo purchaseInfo;
    // 最新のレスポンスヘッダ
    public ServerInterface.ResponseHeader newestResponseHeader;
    /**
     * Both counters are primitive and start at 0 when not yet set.
     */
    public int nextManabiIdLoginCount;
    public int nextReviewLoginCount;
}
