package jp.co.nordatro.targetnotomo.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;
import androidx.lifecycle.LifecycleObserver;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.logic.SubscriptionLogic;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.DateUtil;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.TypeReference;
import net.openid.appauth.AuthState;

/**
 * Application subclass that holds app-wide state in public fields: server URLs, settings and
 * progress for each book suffix, cached server responses and the sign-in state. load() fills them
 * from one private SharedPreferences file. Before it runs, object fields are null and primitive
 * fields hold Java defaults.
 */
public class CustomApplication extends Application implements LifecycleObserver {
    // 通信系
    public String URL_API;
    public String URL_API_FOR_DIRECT;
    public String URL_WEB;
    public String URL_IMAGE;
    public String URL_SOUND;
    public String URL_SOUND_WASABI;

    /**
     * The first five come from string resources. The other seven are built in load() from
     * MANABI_ID_API_HOST or MANABI_ID_MASTER_ENDPOINT.
     */
    public String MANABI_ID_AUTH_ENDPOINT;
    public String MANABI_ID_REGISTER_CALLBACK_URL;
    public String MANABI_ID_ISSUE_SSCID_URL;
    public String MANABI_ID_API_HOST;
    public String MANABI_ID_MASTER_ENDPOINT;
    public String MANABI_ID_TOKEN_ENDPOINT;
    public String MANABI_ID_LINK_SSCID_API;
    public String MANABI_ID_REVOKE_API;
    public String MANABI_ID_USERINFO_API;
    public String MANABI_ID_MASTER_OCCUPATION;
    public String MANABI_ID_MASTER_PREFECTURE;
    public String MANABI_ID_MASTER_HIGHSCHOOL;

    // ステータス系
    public boolean isAgreement;

    // マナビIDの認証状態
    public AuthState authState;
    // リーグ系
    public boolean hasLeague1Badge;
    /**
     * Three badge flags per book suffix, all false until a true value is stored.
     */
    public boolean hasLeague2Badge;
    public boolean hasLeague3Badge;
    public boolean hasLeague1Badge_1900;
    public boolean hasLeague2Badge_1900;
    public boolean hasLeague3Badge_1900;
    public boolean hasLeague1Badge_1400;
    public boolean hasLeague2Badge_1400;
    public boolean hasLeague3Badge_1400;
    public boolean hasLeague1Badge_1200;
    public boolean hasLeague2Badge_1200;
    public boolean hasLeague3Badge_1200;
    public boolean hasLeague1Badge_1000;
    public boolean hasLeague2Badge_1000;
    public boolean hasLeague3Badge_1000;
    public boolean hasLeague1Badge_toeic;
    public boolean hasLeague2Badge_toeic;
    public boolean hasLeague3Badge_toeic;
    public boolean hasLeague1Badge_1900r;
    public boolean hasLeague2Badge_1900r;
    public boolean hasLeague3Badge_1900r;
    public boolean hasLeague1Badge_1400r;
    public boolean hasLeague2Badge_1400r;
    public boolean hasLeague3Badge_1400r;
    public boolean hasLeague1Badge_1200r;
    public boolean hasLeague2Badge_1200r;
    public boolean hasLeague3Badge_1200r;
    public boolean hasLeague1Badge_1000r;
    public boolean hasLeague2Badge_1000r;
    public boolean hasLeague3Badge_1000r;
    /**
     * One completion flag per book suffix, loaded from its own key and never computed from the
     * badge flags above.
     */
    public boolean completedLeague;
    public boolean completedLeague_1900;
    public boolean completedLeague_1400;
    public boolean completedLeague_1200;
    public boolean completedLeague_1000;
    public boolean completedLeague_toeic;
    public boolean completedLeague_1900r;
    public boolean completedLeague_1400r;
    public boolean completedLeague_1200r;
    public boolean completedLeague_1000r;

    /*

    サーバからのレスポンスデータ

     */

    // 自己ベストのスコア
    public Map<String, String> currentUserBestScores;
    // ユーザーの現在の状態
    public ServerInterface.UserStatus currentUserStatus;
    // センター試験の日程情報
    public ServerInterface.CenterTestDate centerTestDate;
    /**
     * The message is read as a plain string under its own key, separate from the centerTestDate
     * JSON object.
     */
    public String centerTestDateMessage;

    // 単語リスト
    public List<String> dailyChallengeWords;
    /**
     * One daily challenge word list per book suffix. A list is null when nothing has been stored
     * for that book.
     */
    public List<String> dailyChallengeWords_1900;
    public List<String> dailyChallengeWords_1400;
    public List<String> dailyChallengeWords_1200;
    public List<String> dailyChallengeWords_1000;
    public List<String> dailyChallengeWords_toeic;
    public List<String> dailyChallengeWords_1900r;
    public List<String> dailyChallengeWords_1400r;
    public List<String> dailyChallengeWords_1200r;
    public List<String> dailyChallengeWords_1000r;

    // その他設定
    public Book activeBook;
    /**
     * forceOfflineFlag and isOffline are stored under separate keys, and load() does not link
     * them.
     */
    public boolean forceOfflineFlag;

    // 完了フラグ
    public Boolean isCompleteTraining;
    /**
     * These flags are boxed Boolean, so they are null before load() runs, and unboxing one then
     * throws a NullPointerException. The values assigned from getBoolean in load() are never null.
     */
    public Boolean isCompleteTrainingPart1;
    public Boolean isCompleteTrainingPart2;
    public Boolean isCompleteTrainingPart3;
    public Boolean isCompleteTrainingPart1_1900;
    public Boolean isCompleteTrainingPart2_1900;
    public Boolean isCompleteTrainingPart3_1900;
    public Boolean isCompleteTrainingPart1_1400;
    public Boolean isCompleteTrainingPart2_1400;
    public Boolean isCompleteTrainingPart3_1400;
    public Boolean isCompleteTrainingPart1_1000;
    public Boolean isCompleteTrainingPart2_1000;
    public Boolean isCompleteTrainingPart3_1000;
    public Boolean isCompleteTrainingPart4_1000;
    public Boolean isCompleteTrainingPart5_1000;

    public Boolean isCompleteTrainingRange1_1900r; // rangeごと
    public Boolean isCompleteTrainingRange2_1900r;
    public Boolean isCompleteTrainingRange1_1400r;
    public Boolean isCompleteTrainingRange2_1400r;
    public Boolean isCompleteTrainingRange1_1200r;
    public Boolean isCompleteTrainingRange2_1200r;
    public Boolean isCompleteTrainingRange1_1000r;
    public Boolean isCompleteTrainingRange2_1000r;
    public Boolean isCompleteTrainingRange3_1000r;

    // 外部サービス連携
    public boolean isCooperationPassnavi;

    /**
     * Reads every persisted setting and cached server response from the preference file into the
     * public fields, then starts the purchase query. Because it is synchronized and checks
     * finishInitialize first, a second caller waits for the first to finish and then returns at
     * once.
     */
    public synchronized void load() {
        // Once a previous call has finished, every later call returns here without touching the
        // fields. Preference changes written after that are not re-read by load().
        if (this.finishInitialize) return;
        System.currentTimeMillis();
        // All persisted state lives in one private preference file whose name comes from
        // R.string.preference_name. Renaming that resource would make every read below fall back
        // to its default.
        SharedPreferences sf = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);

        // Base URLs come from string resources rather than preferences, so each load sets them
        // from the build's resources and stored data cannot change them.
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
        // These four are built from the API host by string concatenation, so they must come after
        // MANABI_ID_API_HOST is assigned. A host H gives "H/v1/token"; a trailing slash on H would
        // give "H//v1/token".
        MANABI_ID_TOKEN_ENDPOINT = MANABI_ID_API_HOST + "/v1/token";
        MANABI_ID_LINK_SSCID_API = MANABI_ID_API_HOST + "/v1/ssc";
        MANABI_ID_REVOKE_API = MANABI_ID_API_HOST + "/v1/revoke";
        MANABI_ID_USERINFO_API = MANABI_ID_API_HOST + "/v1/userinfo";
        // Same pattern on the master endpoint: an endpoint M gives "M/api/v1/occupation",
        // "M/api/v1/prefecture" and "M/api/v1/highschool".
        MANABI_ID_MASTER_OCCUPATION = MANABI_ID_MASTER_ENDPOINT + "/api/v1/occupation";
        MANABI_ID_MASTER_PREFECTURE = MANABI_ID_MASTER_ENDPOINT + "/api/v1/prefecture";
        MANABI_ID_MASTER_HIGHSCHOOL = MANABI_ID_MASTER_ENDPOINT + "/api/v1/highschool";

        // ステータス系プリファレンスの読み込み
        uuid = sf.getString("uuid", null);
        userId = sf.getInt("userId", 0);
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
        isSound = sf.getBoolean("isSound", true);
        isOffline = sf.getBoolean("isOffline", false);
        // isSound must be read before these two lines. The separate sound-effect and listening
        // flags fall back to its value, so an install that only ever stored isSound gets the same
        // setting for both. Moving them above the isSound read would make them fall back to
        // whatever the field held before.
        isSound_se = sf.getBoolean("isSound_se", isSound);
        isSound_listen = sf.getBoolean("isSound_listen", isSound);
        isUpdated_2_1_1 = sf.getBoolean("isUpdated_2_1_1", false);
        isUpdated_2_2_1 = sf.getBoolean("isUpdated_2_2_1", false);
        isUpdated_2_2_3 = sf.getBoolean("isUpdated_2_2_3", false);
        isUpdated_2_3_1 = sf.getBoolean("isUpdated_2_3_1", false);
        isUpdated_3_1_1 = sf.getBoolean("isUpdated_3_1_1", false);
        isUpdated_3_5_1 = sf.getBoolean("isUpdated_3_5_1", false);
        // Unlike the other isUpdated_* flags, this one reads as true when the key is absent, so a
        // fresh install starts with it already set.
        isUpdated_3_5_1900Old = sf.getBoolean("isUpdated_3_5_1900Old", true);
        isUpdated_3_6_1 = sf.getBoolean("isUpdated_3_6_1", false);
        isUpdated_3_7_1 = sf.getBoolean("isUpdated_3_7_1", false);

        // isDispUnknown and isDispTips default to true. A false value has to be stored to turn
        // them off.
        isDispUnknown = sf.getBoolean("isDispUnknown", true);
        isExecutingSplash = sf.getBoolean("isExecutingSplash", false);
        isDeleted = sf.getBoolean("isDeleted", false);
        lastTipsDispDate = sf.getString("lastTipsDispDate", null);
        isDispTips = sf.getBoolean("isDispTips", true);
        isNextDispTips = sf.getBoolean("isNextDispTips", false);
        is_under_maintenance = sf.getBoolean("is_under_maintenance", false);
        maintenance_title = sf.getString("maintenance_title", "");
        maintenance_message = sf.getString("maintenance_message", "");

        // リスニング設定プリファレンスの読み込み
        listenInterval = sf.getInt("listenInterval", 1000);
        listenInterval_1900 = sf.getInt("listenInterval_1900", 1000);
        listenInterval_1400 = sf.getInt("listenInterval_1400", 1000);
        listenInterval_1200 = sf.getInt("listenInterval_1200", 1000);
        listenInterval_1000 = sf.getInt("listenInterval_1000", 1000);
        listenInterval_toeic = sf.getInt("listenInterval_toeic", 1000);
        listenInterval_1900r = sf.getInt("listenInterval_1900r", 1000);
        listenInterval_1400r = sf.getInt("listenInterval_1400r", 1000);
        listenInterval_1200r = sf.getInt("listenInterval_1200r", 1000);
        listenInterval_1000r = sf.getInt("listenInterval_1000r", 1000);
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
        // With nothing stored, the listening range runs from 0 to 99 for every book.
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

        // The ForLong range exists only for the eight numbered books, with no unsuffixed or _toeic
        // key. With nothing stored it runs from 0 to 9.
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
        // Listening mode defaults to 1 for every book, while the section and the bad-word status
        // and part number default to 0.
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
        // Like the ForLong range, the passage repeat, red display and Japanese display flags exist
        // only for the eight numbered books. Red display starts on and Japanese display starts
        // off.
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

        // The number of unlocked sub-leagues differs by book. Unsuffixed, 1900 and 1400 have 2_1
        // to 2_3. 1200 has 2_1 to 2_6. 1000, toeic and 1900r have 2_1 to 2_5. 1400r, 1200r and
        // 1000r have 2_1 to 2_4. Adding one means a new field and a new key here.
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

        // Completion of the league is read from its own key. It is not worked out here from the
        // badge or unlock flags.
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
        // Each cached response is stored as a JSON string and decoded with JSONIC. An absent key
        // gives a null field. A decode failure is not caught here; it escapes load() before
        // finishInitialize is set.
        if (userprofile_json != null) {
            userprofile = JSON.decode(userprofile_json, ServerInterface.UserProfileResponse.class);
        } else {
            userprofile = null;
        }
        String currentUserBestScores_json = sf.getString("currentUserBestScores", null);
        if (currentUserBestScores_json != null) {
            // The anonymous TypeReference subclass keeps the generic Map<String, String> type past
            // erasure. A plain class literal could only name Map, and the element types would be
            // lost.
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

        String purchaseInfo_json = sf.getString("purchaseInfo", null);
        if (purchaseInfo_json != null) {
            purchaseInfo = JSON.decode(purchaseInfo_json, ServerInterface.PurchaseInfo.class);
        } else {
            purchaseInfo = null;
        }

        // 単語リスト
        String dailyChallengeWordsJson = sf.getString("dailyChallengeWords", null);
        if (dailyChallengeWordsJson != null) {
            dailyChallengeWords = JSON.decode(dailyChallengeWordsJson, new TypeReference<List<String>>(){});
        } else {
            dailyChallengeWords = null;
        }
        String wrongWordsJson = sf.getString("wrongWords", null);
        if (wrongWordsJson != null) {
            // JSON object keys are always strings. The Integer key type of this map comes only
            // from the TypeReference, so the stored JSON must hold a map that converts to
            // Map<Integer, List<String>>.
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
        // Round counters start at 1, not 0, when nothing is stored. Passage quiz rounds exist only
        // for the eight numbered books.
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
        // These date keys do not follow the field names: "lastUsedDate1900Str",
        // "lastUsedDateToeicStr", "lastUsedDate1900RStr" with a capital R, and so on. Unlike the
        // other fields, a missing key leaves the field unassigned rather than set to null, so it
        // keeps its initial value.
        String lastUsedDateStr = sf.getString("lastUsedDateStr", null);
        if (lastUsedDateStr != null) {
            lastUsedDate = DateUtil.toDate_YYYYMMDDHHMMSS(lastUsedDateStr, this);
        }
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
        centerTestDateMessage = sf.getString("centerTestDateMessage", null);
        // Each book has two time settings, each with a count, a from value and a to value. All of
        // them default to 2.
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
        // "takeOverId" here and "takeoverCode" further down are separate keys with different
        // capitalisation. They are not read from the same entry.
        takeOverId = sf.getString("takeOverId", null);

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
        // The overall completion flag of each book is read from its own key. It is not derived
        // here from the part, section or range flags above.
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
        trainingStartDate_1900 = sf.getString("trainingStartDate_1900", null);
        trainingStartDate_1400 = sf.getString("trainingStartDate_1400", null);
        trainingStartDate_1200 = sf.getString("trainingStartDate_1200", null);
        trainingStartDate_1000 = sf.getString("trainingStartDate_1000", null);
        trainingStartDate_toeic = sf.getString("trainingStartDate_toeic", null);
        trainingStartDate_1900r = sf.getString("trainingStartDate_1900r", null);
        trainingStartDate_1400r = sf.getString("trainingStartDate_1400r", null);
        trainingStartDate_1200r = sf.getString("trainingStartDate_1200r", null);
        trainingStartDate_1000r = sf.getString("trainingStartDate_1000r", null);

        // Weak-word English search and Japanese display both default to true for every book.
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
        isCooperationTwitter = sf.getBoolean("isCooperationTwitter", false);
        isCooperationPassnavi = sf.getBoolean("isCooperationPassnavi", true);
        // tagetomo_uid reads as -1 when absent, while userId reads as 0. Code that tests either
        // one for "not set" must use the matching value.
        tagetomo_uid = sf.getInt("tagetomo_uid", -1);

        // 勉強時間
        studySeconds = sf.getInt("studySeconds", 0);
        studyCounts = sf.getInt("studyCounts", 0);
        // These are read with getLong, so they must be written with putLong. SharedPreferences
        // throws ClassCastException when a key holds a value of another type.
        startStudyTime = sf.getLong("startStudyTime", 0L);
        lastStudyTime = sf.getLong("lastStudyTime", 0L);
        // The key is spelled "lastNowTImeLocalMillis" with a capital I, unlike the field. Whatever
        // writes this value must use the identical spelling, or this read always gets 0L.
        lastNowTimeLocalMillis = sf.getLong("lastNowTImeLocalMillis", 0L);

        // データ引き継ぎ
        takeoverCode = sf.getString("takeoverCode", null);
        takeoverResponseCode = sf.getString("takeoverResponseCode", null);

        // レビュー・サインイン
        nextReviewLoginCount = sf.getInt("nextReviewLoginCount", 7);
        nextManabiIdLoginCount = sf.getInt("nextManabiIdLoginCount", 3);
        reviewCount = sf.getInt("reviewCount", 0);

        // その他設定
        activeBook = Book.findByValue(sf.getString("activeBookCode", Book._1900old.getValue()));
        // All selection flags start false, including the one for the default active book.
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

        forceOfflineFlag = sf.getBoolean("forceOfflineFlag", false);
        // Purchase flags come only from stored preferences at this point. The purchase query
        // further down does not change them.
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

        // Prices read as 0 until a stored value exists.
        priceOfPurchaseListening = sf.getInt("priceOfPurchaseListening", 0);
        priceOfPurchaseTraining = sf.getInt("priceOfPurchaseTraining", 0);
        priceOfPurchaseSet = sf.getInt("priceOfPurchaseSet", 0);
        priceOfPurchaseUpgrade = sf.getInt("priceOfPurchaseUpgrade", 0);

        // マナビID
        String authStateJson = sf.getString("authStateJson", null);
        // Only whether a state is stored is logged. The serialized AuthState, which carries the
        // tokens, does not reach the log.
        Log.d("tagetomo", "authState:" + (authStateJson != null ? "stored" : "none"));
        if (authStateJson != null) {
            // A stored state that cannot be parsed is logged and replaced with an empty AuthState,
            // so authState is never null after load(). An empty AuthState holds no tokens.
            try {
                authState = AuthState.jsonDeserialize(authStateJson);
            } catch (Exception e) {
                Log.e("tagetomo", "authState", e);
                authState = new AuthState();
            }
        } else {
            authState = new AuthState(); // 最初は空
        }
        // manabiId and sscId stay null until stored. They are read separately from authState.
        manabiId = sf.getString("manabiId", null);
        sscId = sf.getString("sscId", null);

        // 購入済み商品を確認してログに出し、一覧を保持する
        new SubscriptionLogic(this, new SubscriptionLogic.Callback() {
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

            @Override
            public void foundPurchaseList(List<Purchase> purchaseList) {
                // These checks only write to the log. The isPurchased* flags are the ones read
                // from preferences above, and nothing in this callback changes them.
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
                // CustomApplication.this is needed here because inside the anonymous callback a
                // bare this would name the callback. This callback is what fills purchaseList;
                // until it runs, the field keeps its earlier value.
                CustomApplication.this.purchaseList = purchaseList;
            }
        }, true);

        // The flag is set only after every step above has finished. If a decode or parse throws
        // earlier, it stays false, and the next load() call starts over from the top instead of
        // returning with half-filled fields.
        this.finishInitialize = true;
    }
}
