package jp.co.nordatro.targetnotomo.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.lifecycle.LifecycleObserver;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.DateUtil;

import net.arnx.jsonic.JSON;
import net.openid.appauth.AuthState;

/**
 * Application subclass that holds app-wide state in public fields. save() writes them all to one
 * private SharedPreferences file. Most settings exist once unsuffixed and once per book suffix:
 * _1900, _1400, _1200, _1000, _toeic, and the r variants _1900r, _1400r, _1200r and _1000r. A new
 * per-book field is persisted only if save() also gets a put call under its own key.
 */
public class CustomApplication extends Application implements LifecycleObserver {

    /**
     * Persisted as activeBook.getValue() under "activeBookCode". When this is null, save() deletes
     * that key.
     */
    public Book activeBook;
    /**
     * Must be non-null whenever save() runs. It is stored as its own JSON serialization under
     * "authStateJson".
     */
    public AuthState authState;
    /**
     * JSON-encoded on save. While this is null, the previously saved value stays in the file.
     */
    public ServerInterface.CenterTestDate centerTestDate;
    /**
     * Stored as a raw string, not JSON. A null value keeps the previously saved message.
     */
    public String centerTestDateMessage;

    /**
     * There is one completion flag for the unsuffixed set and one per book. save() writes each one
     * right after that book's unlockedLeague flags.
     */
    public boolean completedLeague;
    public boolean completedLeague_1000;
    public boolean completedLeague_1000r;
    public boolean completedLeague_1200;
    public boolean completedLeague_1200r;
    public boolean completedLeague_1400;
    public boolean completedLeague_1400r;
    public boolean completedLeague_1900;
    public boolean completedLeague_1900r;
    public boolean completedLeague_toeic;

    /**
     * The best-score map and currentUserStatus are both JSON-encoded on save. A null value keeps
     * whatever was saved before.
     */
    public Map<String, String> currentUserBestScores;
    public ServerInterface.UserStatus currentUserStatus;

    /**
     * There is one word list per book variant. On save, an empty list overwrites the stored copy,
     * while null leaves it unchanged.
     */
    public List<String> dailyChallengeWords;
    public List<String> dailyChallengeWords_1000;
    public List<String> dailyChallengeWords_1000r;
    public List<String> dailyChallengeWords_1200;
    public List<String> dailyChallengeWords_1200r;
    public List<String> dailyChallengeWords_1400;
    public List<String> dailyChallengeWords_1400r;
    public List<String> dailyChallengeWords_1900;
    public List<String> dailyChallengeWords_1900r;
    public List<String> dailyChallengeWords_toeic;

    /**
     * Persisted on every save, so its value carries over into the next process.
     */
    public boolean forceOfflineFlag;

    /**
     * Three league badges times ten variants gives 30 flags, and save() writes every one of them
     * on each call.
     */
    public boolean hasLeague1Badge;
    public boolean hasLeague1Badge_1000;
    public boolean hasLeague1Badge_1000r;
    public boolean hasLeague1Badge_1200;
    public boolean hasLeague1Badge_1200r;
    public boolean hasLeague1Badge_1400;
    public boolean hasLeague1Badge_1400r;
    public boolean hasLeague1Badge_1900;
    public boolean hasLeague1Badge_1900r;
    public boolean hasLeague1Badge_toeic;
    public boolean hasLeague2Badge;
    public boolean hasLeague2Badge_1000;
    public boolean hasLeague2Badge_1000r;
    public boolean hasLeague2Badge_1200;
    public boolean hasLeague2Badge_1200r;
    public boolean hasLeague2Badge_1400;
    public boolean hasLeague2Badge_1400r;
    public boolean hasLeague2Badge_1900;
    public boolean hasLeague2Badge_1900r;
    public boolean hasLeague2Badge_toeic;
    public boolean hasLeague3Badge;
    public boolean hasLeague3Badge_1000;
    public boolean hasLeague3Badge_1000r;
    public boolean hasLeague3Badge_1200;
    public boolean hasLeague3Badge_1200r;
    public boolean hasLeague3Badge_1400;
    public boolean hasLeague3Badge_1400r;
    public boolean hasLeague3Badge_1900;
    public boolean hasLeague3Badge_1900r;
    public boolean hasLeague3Badge_toeic;

    public boolean isAgreement;

    /**
     * These are boxed Boolean, so they start as null rather than false. save() unboxes them, so
     * each must be assigned before the first save.
     */
    public Boolean isCompleteTraining;
    public Boolean isCompleteTrainingPart1;
    public Boolean isCompleteTrainingPart1_1000;
    public Boolean isCompleteTrainingPart1_1400;
    public Boolean isCompleteTrainingPart1_1900;
    public Boolean isCompleteTrainingPart2;
    public Boolean isCompleteTrainingPart2_1000;
    public Boolean isCompleteTrainingPart2_1400;
    public Boolean isCompleteTrainingPart2_1900;
    public Boolean isCompleteTrainingPart3;
    public Boolean isCompleteTrainingPart3_1000;
    public Boolean isCompleteTrainingPart3_1400;
    public Boolean isCompleteTrainingPart3_1900;
    public Boolean isCompleteTrainingPart4_1000;
    public Boolean isCompleteTrainingPart5_1000;
    public Boolean isCompleteTrainingRange1_1000r;
    public Boolean isCompleteTrainingRange1_1200r;
    public Boolean isCompleteTrainingRange1_1400r;
    public Boolean isCompleteTrainingRange1_1900r;
    public Boolean isCompleteTrainingRange2_1000r;
    public Boolean isCompleteTrainingRange2_1200r;
    public Boolean isCompleteTrainingRange2_1400r;
    public Boolean isCompleteTrainingRange2_1900r;
    public Boolean isCompleteTrainingRange3_1000r;
    public Boolean isCompleteTrainingRange3_1200r;
    public Boolean isCompleteTrainingRange3_1400r;
    public Boolean isCompleteTrainingRange3_1900r;
    public Boolean isCompleteTrainingRange4_1000r;
    public Boolean isCompleteTrainingRange4_1200r;
    public Boolean isCompleteTrainingRange4_1400r;
    public Boolean isCompleteTrainingRange4_1900r;
    public Boolean isCompleteTrainingRange5_1900r;
    /**
     * These are primitive booleans, so they default to false and can be saved before anything
     * assigns them.
     */
    public boolean isCompleteTrainingSection1_1200;
    public boolean isCompleteTrainingSection1_toeic;
    public boolean isCompleteTrainingSection2_1200;
    public boolean isCompleteTrainingSection2_toeic;
    public boolean isCompleteTrainingSection3_1200;
    public boolean isCompleteTrainingSection3_toeic;
    public boolean isCompleteTrainingSection4_1200;
    public boolean isCompleteTrainingSection4_toeic;

    /**
     * Saved under "isCooperationTwitter" next to the other cooperation flags.
     */
    public boolean isCooperationTwitter;

    /**
     * Preference（xml）へ書き込み
     */
    public synchronized void save() {
        System.currentTimeMillis();

        // Every put below only stages a value in this editor. Nothing reaches the file until
        // commit() at the end of the method, which writes synchronously on the calling thread. An
        // exception anywhere in between leaves the file exactly as it was before. The file name
        // comes from R.string.preference_name, so changing that string makes later loads find a
        // fresh, empty file. synchronized only stops two save() calls from interleaving. The
        // fields are public, so writes made elsewhere are not ordered against the reads here, and
        // one save can capture a mix of old and new values.
        SharedPreferences.Editor editor =
                getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE).edit();

        // Plain String fields go straight to putString, so a null value removes the key instead of
        // keeping the old one. The same holds for lastTipsDispDate, the maintenance title and
        // message, takeOverId, the trainingStartDate keys, the takeover codes, manabiId and sscId.
        editor.putString("uuid", this.uuid);
        editor.putInt("userId", this.userId);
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
        // Each tutorial flag has its own key and is rewritten with its current value on every
        // save.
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
        editor.putBoolean("isMigrateFinished", this.isMigrateFinished);

        editor.putBoolean("isAgreement", this.isAgreement);
        editor.putBoolean("isSound", this.isSound);
        editor.putBoolean("isOffline", this.isOffline);
        editor.putBoolean("isSound_se", this.isSound_se);
        editor.putBoolean("isSound_listen", this.isSound_listen);
        // Each update flag has its own key. A new one is persisted only if it is added here.
        editor.putBoolean("isUpdated_2_1_1", this.isUpdated_2_1_1);
        editor.putBoolean("isUpdated_2_2_1", this.isUpdated_2_2_1);
        editor.putBoolean("isUpdated_2_2_3", this.isUpdated_2_2_3);
        editor.putBoolean("isUpdated_2_3_1", this.isUpdated_2_3_1);
        editor.putBoolean("isUpdated_3_1_1", this.isUpdated_3_1_1);
        editor.putBoolean("isUpdated_3_5_1", this.isUpdated_3_5_1);
        editor.putBoolean("isUpdated_3_5_1900Old", this.isUpdated_3_5_1900Old);
        editor.putBoolean("isUpdated_3_6_1", this.isUpdated_3_6_1);
        editor.putBoolean("isUpdated_3_7_1", this.isUpdated_3_7_1);

        editor.putBoolean("isDispUnknown", this.isDispUnknown);

        editor.putBoolean("isExecutingSplash", this.isExecutingSplash);

        editor.putBoolean("isDeleted", this.isDeleted);

        editor.putString("lastTipsDispDate", this.lastTipsDispDate);

        editor.putBoolean("isDispTips", this.isDispTips);

        editor.putBoolean("isNextDispTips", this.isNextDispTips);

        editor.putBoolean("is_under_maintenance", this.is_under_maintenance);

        editor.putString("maintenance_title", this.maintenance_title);
        editor.putString("maintenance_message", this.maintenance_message);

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

        // Speeds are float fields and are stored with putFloat, so they must be read back with
        // getFloat.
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

        // The ForLong range keys exist only for the eight numbered books, with no unsuffixed or
        // _toeic copy. This differs from the listenFrom and listenTo blocks above, which cover all
        // ten variants.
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

        // The red and Japanese display flags cover only the eight numbered books and have no
        // _toeic or unsuffixed key. The same applies to roundOfPassageQuiz further down.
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

        // The number of league stage flags differs per book. The unsuffixed set, _1900 and _1400
        // have three unlockedLeague2 flags each. _1200 has six. _1000, _toeic and _1900r have
        // five. _1400r, _1200r and _1000r have four. Each block ends with that book's
        // completedLeague flag, so a new stage needs its own key added inside the matching block.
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

        // Each object field from here down is JSON-encoded and written only when non-null. A null
        // field leaves the previously committed string in the file, so clearing one of these in
        // memory does not clear it on disk.
        if (userprofile != null) {
            editor.putString("userprofile", JSON.encode(userprofile));
        }

        // The map is written as one JSON object string. jsonic encodes objects by their property
        // names, so renaming properties of the encoded types changes the stored text away from
        // what earlier saves contain.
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


        if (purchaseInfo != null) {
            editor.putString("purchaseInfo", JSON.encode(purchaseInfo));
        }
        // Each book has its own word list under its own key. An empty list is written as an empty
        // JSON array and replaces the stored list, while a null list leaves the previous one in
        // place.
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

        // Wrong-word lists follow the same rule as the daily challenge lists: empty overwrites,
        // null keeps the stored value.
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

        editor.putInt("roundOfPassageQuiz_1900", this.roundOfPassageQuiz_1900);
        editor.putInt("roundOfPassageQuiz_1400", this.roundOfPassageQuiz_1400);
        editor.putInt("roundOfPassageQuiz_1200", this.roundOfPassageQuiz_1200);
        editor.putInt("roundOfPassageQuiz_1000", this.roundOfPassageQuiz_1000);
        editor.putInt("roundOfPassageQuiz_1900r", this.roundOfPassageQuiz_1900r);
        editor.putInt("roundOfPassageQuiz_1400r", this.roundOfPassageQuiz_1400r);
        editor.putInt("roundOfPassageQuiz_1200r", this.roundOfPassageQuiz_1200r);
        editor.putInt("roundOfPassageQuiz_1000r", this.roundOfPassageQuiz_1000r);

        // Dates are stored as text produced by DateUtil.toString_YYYYMMDDHHMMSS, not as epoch
        // numbers, so reading them back needs a parser for that same format. The keys differ from
        // the field names. For example, lastUsedDate_1900 goes to "lastUsedDate1900Str" and
        // lastUsedDate_1900r goes to "lastUsedDate1900RStr". A null date keeps the earlier stored
        // string.
        if (lastUsedDate != null) {
            editor.putString("lastUsedDateStr", DateUtil.toString_YYYYMMDDHHMMSS(lastUsedDate, this));
        }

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
        // This message is stored as a raw string, not JSON-encoded. It is skipped when null, so an
        // old message stays in the file until a new one replaces it.
        if (centerTestDateMessage != null) {
            editor.putString("centerTestDateMessage", centerTestDateMessage);
        }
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
        // "takeOverId" and "takeoverCode" below are separate keys with separate values.
        editor.putString("takeOverId", this.takeOverId);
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
        // isCompleteTrainingPart2 and Part3 are boxed Boolean and are unboxed here, so each must
        // hold a value when save() runs.
        editor.putBoolean("isCompleteTrainingPart2", this.isCompleteTrainingPart2);
        editor.putBoolean("isCompleteTrainingPart3", this.isCompleteTrainingPart3);
        editor.putBoolean("isCompleteTrainingPart1_1900", this.isCompleteTrainingPart1_1900);
        editor.putBoolean("isCompleteTrainingPart2_1900", this.isCompleteTrainingPart2_1900);
        editor.putBoolean("isCompleteTrainingPart3_1900", this.isCompleteTrainingPart3_1900);

        // 1400
        editor.putBoolean("isCompleteTrainingPart1_1400", this.isCompleteTrainingPart1_1400);
        editor.putBoolean("isCompleteTrainingPart2_1400", this.isCompleteTrainingPart2_1400);
        editor.putBoolean("isCompleteTrainingPart3_1400", this.isCompleteTrainingPart3_1400);

        // 1200
        editor.putBoolean("isCompleteTrainingSection1_1200", this.isCompleteTrainingSection1_1200);
        editor.putBoolean("isCompleteTrainingSection2_1200", this.isCompleteTrainingSection2_1200);
        editor.putBoolean("isCompleteTrainingSection3_1200", this.isCompleteTrainingSection3_1200);
        editor.putBoolean("isCompleteTrainingSection4_1200", this.isCompleteTrainingSection4_1200);
        editor.putBoolean("isCompleteTrainingSection5_1200", this.isCompleteTrainingSection5_1200);
        editor.putBoolean("isCompleteTrainingSection6_1200", this.isCompleteTrainingSection6_1200);

        // 1000
        editor.putBoolean("isCompleteTrainingPart1_1000", this.isCompleteTrainingPart1_1000);
        editor.putBoolean("isCompleteTrainingPart2_1000", this.isCompleteTrainingPart2_1000);
        editor.putBoolean("isCompleteTrainingPart3_1000", this.isCompleteTrainingPart3_1000);
        editor.putBoolean("isCompleteTrainingPart4_1000", this.isCompleteTrainingPart4_1000);
        editor.putBoolean("isCompleteTrainingPart5_1000", this.isCompleteTrainingPart5_1000);

        // toeic
        editor.putBoolean("isCompleteTrainingSection1_toeic", this.isCompleteTrainingSection1_toeic);
        editor.putBoolean("isCompleteTrainingSection2_toeic", this.isCompleteTrainingSection2_toeic);
        editor.putBoolean("isCompleteTrainingSection3_toeic", this.isCompleteTrainingSection3_toeic);
        editor.putBoolean("isCompleteTrainingSection4_toeic", this.isCompleteTrainingSection4_toeic);
        editor.putBoolean("isCompleteTrainingSection5_toeic", this.isCompleteTrainingSection5_toeic);

        // 1900r
        editor.putBoolean("isCompleteTrainingRange1_1900r", this.isCompleteTrainingRange1_1900r);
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

        // isCompleteTraining and many Part and Range flags are boxed Boolean, while putBoolean
        // takes a primitive. A null one throws NullPointerException on unboxing, and the whole
        // save is lost because commit() is never reached.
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

        editor.putBoolean("isCooperationStudyplus", this.isCooperationStudyplus);
        editor.putBoolean("isCooperationTwitter", this.isCooperationTwitter);
        editor.putBoolean("isCooperationPassnavi", this.isCooperationPassnavi);

        // The stored key matches this field name, "tagetomo_uid", exactly.
        editor.putInt("tagetomo_uid", this.tagetomo_uid);

        editor.putInt("studySeconds", this.studySeconds);
        editor.putInt("studyCounts", this.studyCounts);

        // These two values are stored with putLong, and listenSpeed above with putFloat.
        // SharedPreferences fixes each key's type at write time, so reading one back with a
        // different typed getter throws ClassCastException.
        editor.putLong("startStudyTime", this.startStudyTime);
        editor.putLong("lastStudyTime", this.lastStudyTime);
        // The key is spelled "lastNowTImeLocalMillis", which differs from the field name. Stored
        // data is found by the key string alone, so the reading side must use this exact spelling.
        // Renaming the key would strand the value already saved on a device.
        editor.putLong("lastNowTImeLocalMillis", this.lastNowTimeLocalMillis);
        editor.putString("takeoverCode", this.takeoverCode);
        editor.putString("takeoverResponseCode", this.takeoverResponseCode);

        editor.putInt("nextReviewLoginCount", this.nextReviewLoginCount);
        editor.putInt("nextManabiIdLoginCount", this.nextManabiIdLoginCount);
        editor.putInt("reviewCount", this.reviewCount);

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

        editor.putInt("priceOfPurchaseListening", this.priceOfPurchaseListening);
        editor.putInt("priceOfPurchaseTraining", this.priceOfPurchaseTraining);
        editor.putInt("priceOfPurchaseSet", this.priceOfPurchaseSet);
        editor.putInt("priceOfPurchaseUpgrade", this.priceOfPurchaseUpgrade);

        // The book is stored as its getValue() code, not its enum name. Loading must map that code
        // back to a Book, so existing codes have to stay stable.
        if (activeBook != null) {
            editor.putString("activeBookCode", activeBook.getValue());
        } else {
            // putString with a null value removes the key. With no active book, "activeBookCode"
            // is deleted from the file instead of keeping its old code. The JSON fields above
            // behave differently: their keys survive when the field is null.
            editor.putString("activeBookCode", null);
        }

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

        editor.putBoolean("forceOfflineFlag", this.forceOfflineFlag);

        // authState is dereferenced with no null check, so it must be set before save() is called.
        // If it is null, this line throws before commit(), and none of the values staged above are
        // written.
        editor.putString("authStateJson", authState.jsonSerializeString());

        editor.putString("manabiId", this.manabiId);

        editor.putString("sscId", this.sscId);

        // commit()を忘れると，何もセットされないので注意
        editor.commit();
    }

}
