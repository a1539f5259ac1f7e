/*
 * Owns the app's SQLite database. It builds the schema and seed rows from SQL scripts packaged as
 * assets, brings an older stored version forward by replaying a fixed chain of change scripts, and
 * serves typed reads and a few writes to the rest of the app. Scripts flow from onCreate,
 * onUpgrade and recreate through execSqlByDir and execSqlByFile. Reads go through execSelectSql,
 * which fills the same-named public fields of new entity objects by reflection, and writeData and
 * delete work the other way. After begin(), every call reuses the shared transactionDb connection
 * until commit() or rollback(); without it, each call opens a connection and closes it when done.
 */
package jp.co.nordatro.targetnotomo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.nordatro.targetnotomo.db.dto.ListeningSectionDto;
import jp.co.nordatro.targetnotomo.db.dto.MasterDto;
import jp.co.nordatro.targetnotomo.db.dto.SectionDto;
import jp.co.nordatro.targetnotomo.db.dto.UnitDto;
import jp.co.nordatro.targetnotomo.db.entity.CalendarDateEntity;
import jp.co.nordatro.targetnotomo.db.entity.DailyChallengeLogEntity;
import jp.co.nordatro.targetnotomo.db.entity.Entity;
import jp.co.nordatro.targetnotomo.db.entity.HighSchoolEntity;
import jp.co.nordatro.targetnotomo.db.entity.ListeningActionPatternEntity;
import jp.co.nordatro.targetnotomo.db.entity.ListeningPlayerEntity;
import jp.co.nordatro.targetnotomo.db.entity.LocalPushMessageEntity;
import jp.co.nordatro.targetnotomo.db.entity.PassnaviMessageEntity;
import jp.co.nordatro.targetnotomo.db.entity.TrainingSettingEntity;
import jp.co.nordatro.targetnotomo.db.entity.UniversityEntity;
import jp.co.nordatro.targetnotomo.db.entity.UserProgressEntity;
import jp.co.nordatro.targetnotomo.db.entity.UserScoreEntity;
import jp.co.nordatro.targetnotomo.db.entity.UserTrainingEntity;
import jp.co.nordatro.targetnotomo.db.entity.UserTrainingSummaryEntity;
import jp.co.nordatro.targetnotomo.db.entity.UserWordPassageStatusEntity;
import jp.co.nordatro.targetnotomo.db.entity.UserWordStatusEntity;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.db.entity.WordMistakeCountEntity;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;

/**
 * アプリのDB（SQLite）ヘルパー。
 * テーブル生成・更新はassets配下のSQLファイルで行う。
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Physical table names. Several queries below use these constants, but others repeat the same
     * names as string literals ("words_v2", "universities", "highschool" and so on), so renaming a
     * table means changing both the constant and every literal, as well as the SQL assets that
     * create it.
     */
    private static final String TABLE_NAME_CALENDAR_DATES = "calendardates";
    private static final String TABLE_NAME_COURSE_TYPES = "coursetypes";
    private static final String TABLE_NAME_DAILY_CHALLENGE_LOGS = "dailychallengelogs";
    private static final String TABLE_NAME_EN_JA_QUESTIONS = "enjaquestions";
    private static final String TABLE_NAME_BLANK_QUESTIONS = "blankquestions";
    private static final String TABLE_NAME_JA_EN_QUESTIONS = "jaenquestions";
    private static final String TABLE_NAME_GRADES = "grades";
    private static final String TABLE_NAME_LISTENING_ACTION_PATTERN = "listeningactionpattern";
    private static final String TABLE_NAME_LISTENING_PLAYER = "listeningplayer";
    private static final String TABLE_NAME_LOCAL_PUSH_MESSAGES = "localpushmessages";
    private static final String TABLE_NAME_TRAINING_SETTINGS = "trainingsettings";
    /**
     * Used by writeData(PassnaviMessageEntity) and deletePassnaviMessageByMessageId, so the delete
     * and the insert of one message always target the same table.
     */
    private static final String TABLE_NAME_PASSSNAVI_MESSAGES = "passnavimessages";
    private static final String TABLE_NAME_USER_SCORES = "userscores";
    private static final String TABLE_NAME_HIGH_SCHOOLS = "highschool";
    private static final String TABLE_NAME_PREFECTURES = "prefectures";
    private static final String TABLE_NAME_USER_INFOS = "userinfos";
    private static final String TABLE_NAME_UNIVERSITIES = "universities";
    private static final String TABLE_NAME_USER_TRAININGS = "usertrainings";
    private static final String TABLE_NAME_USER_TRAINING_SUMMARY = "usertrainingsummary";
    private static final String TABLE_NAME_USER_WORD_STATUSES = "userwordstatuses";
    /**
     * Table read by findWordPassageListByBookCd and findWordPassageByBookCdAndUnit.
     */
    private static final String TABLE_NAME_WORD_PASSAGE = "wordpassages";
    private static final String TABLE_NAME_USER_WORD_PASSAGE_STATUSES = "userwordpassagestatuses";
    private static final String TABLE_NAME_USER_PROGRESSES = "userprogresses";
    private static final String TABLE_NAME_USER_WORD_MISTAKE_COUNTS = "wordmistakecounts";
    /**
     * The word queries below declare their own local "words_v2" literal instead of using this
     * constant, so the two must stay equal.
     */
    private static final String TABLE_NAME_WORDS = "words_v2";

    /**
     * SQLiteOpenHelper keeps a file with this name in the app's databases directory, so the stored
     * data and its schema version live in that file across launches.
     */
    private static final String DB_NAME = "TargetNoTomo.sqlite"; // DB名
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion the next time the database is opened. Opening a file stored at a higher version
     * than this one goes to onDowngrade, which this class does not override; SQLiteOpenHelper's
     * default onDowngrade throws.
     */
    private static final int DB_VER = 27; // DBバージョン

    /**
     * Kept only to reach the asset manager, from which every SQL script is read; execSqlByDir and
     * execSqlByFile depend on it.
     */
    private Context mContext;
    /**
     * Non-null only between begin() and commit() or rollback(). While it is set, execSelectSql,
     * writeData and delete run on this connection and do not close it, so all of them share one
     * transaction.
     */
    private SQLiteDatabase transactionDb;

    /**
     * The database is not opened here: SQLiteOpenHelper opens it lazily on the first
     * getReadableDatabase or getWritableDatabase call, and only then are onCreate or onUpgrade
     * run. The null argument selects the default cursor factory.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VER);
        this.mContext = context;
    }

    /*
     * 以下DBHelperクラスオーバーライド
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the database file has no schema yet. SQLiteOpenHelper wraps this call in a
        // transaction, so if any script fails the whole creation is rolled back and is tried again
        // on the next open.
        try {
            // テーブル生成
            execSqlByDir(db, "sql/create");

            // 基本データ生成
            execSqlByFile(db, "sql/data/1900old.sql");
            // The data scripts run only after every script in sql/create has run, because they
            // insert rows into those tables. Each script runs to completion before the next one
            // starts.
            execSqlByFile(db, "sql/data/1900.sql");
            execSqlByFile(db, "sql/data/1400.sql");
            execSqlByFile(db, "sql/data/1200.sql");
            execSqlByFile(db, "sql/data/toeic.sql");
            // The scripts with an r in their names come in passages-then-words pairs for each
            // book, and onUpgrade runs its matching scripts in the same pairing order.
            execSqlByFile(db, "sql/data/1900r_passages.sql");
            execSqlByFile(db, "sql/data/1900r_words.sql");
            execSqlByFile(db, "sql/data/1400r_passages.sql");
            execSqlByFile(db, "sql/data/1400r_words.sql");
            execSqlByFile(db, "sql/data/1200r_passages.sql");
            execSqlByFile(db, "sql/data/1200r_words.sql");
            execSqlByFile(db, "sql/data/1000.sql");
            execSqlByFile(db, "sql/data/1000r_passages.sql");
            execSqlByFile(db, "sql/data/1000r_words.sql");
        } catch (IOException e) {
            // IOException is checked, and onCreate cannot declare it. Only a missing or unreadable
            // asset ends up here; SQL errors raised inside execSqlByFile are unchecked and pass
            // straight through.
            e.printStackTrace();
            // Throwing unchecked out of onCreate aborts SQLiteOpenHelper's transaction, so no
            // version number is stored and the open that triggered creation fails for the caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * Each branch below tests oldVersion for equality, so exactly one branch runs, and it holds
     * the complete script chain from that version up to DB_VER 27. Every branch ends with the same
     * scripts as branch 1, starting at a later point in that list. If DB_VER is raised, the new
     * script must go at the end of every branch, and a branch must be added for the version being
     * left; otherwise users coming from that version get no changes at all. Any oldVersion without
     * a branch only logs and runs nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Logs both versions so the chosen branch can be told from logcat; with oldVersion 20
            // and newVersion 27, the branch at oldVersion == 20 runs.
            Log.d("tagetomo", "DatabaseHelper.onUpgrade oldVersion:"+ oldVersion +", newVersion:"+ newVersion);

            // The longest chain. It adds the DailyChallengeLogs table before anything else, then
            // runs the same list as the oldVersion 2 branch.
            if (oldVersion == 1) {
                execSqlByFile(db, "sql/create/DailyChallengeLogs.sql");
                execSqlByFile(db, "sql/modify/20150302_Universities.sql");
                execSqlByFile(db, "sql/modify/20150302_EnJaQuestions.sql");
                execSqlByFile(db, "sql/create/ListeningActionPattern.sql");
                execSqlByFile(db, "sql/create/ListeningPlayer.sql");
                execSqlByFile(db, "sql/create/LocalPushMessages.sql");
                execSqlByFile(db, "sql/create/TrainingSettings.sql");
                execSqlByFile(db, "sql/create/UserInfos.sql");
                execSqlByFile(db, "sql/create/UserTrainings.sql");
                execSqlByFile(db, "sql/create/UserTrainingSummary.sql");
                execSqlByFile(db, "sql/create/UserWordStatuses.sql");
                execSqlByFile(db, "sql/create/WordMistakeCounts.sql");
                // From here on, create scripts for new tables sit between modify scripts. Their
                // position matters when a later modify script works on a table that an earlier
                // create script made in the same chain.
                execSqlByFile(db, "sql/modify/ver_2_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_2_3.sql");
                execSqlByFile(db, "sql/create/HighSchool.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_5.sql");
                execSqlByFile(db, "sql/modify/ver_2_7_1.sql");
                execSqlByFile(db, "sql/create/PassnaviMessages.sql");
                execSqlByFile(db, "sql/modify/ver_2_9_1.sql");
                execSqlByFile(db, "sql/create/CalendarDates.sql");
                execSqlByFile(db, "sql/modify/ver_2_10_1.sql");
                // The Words_v2 script runs before ver_3_0_1 and its per-book data scripts
                // (1900old, 1900, 1400, 1200, toeic), which follow right after it in every branch
                // that includes them.
                execSqlByFile(db, "sql/modify/Words_v2_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900old.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1400.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1200.sql");
                 execSqlByFile(db, "sql/modify/ver_3_0_1_toeic.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                // WordPassages is created before the ver_3_1_1 passage and word scripts that
                // follow.
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                // UserWordPassageStatuses is created before the ver_3_2_1 group, matching the
                // order used by every later branch that includes it.
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                // The 1000-book scripts first appear with ver_3_3_1, which is why onCreate loads
                // 1000.sql and its r pairs last.
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                // Final script of the chain; every branch, including the one for oldVersion 26,
                // ends here.
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Same list as branch 1 without the DailyChallengeLogs create, so a database already
            // at version 2 has that table before this runs.
            if (oldVersion == 2) {
                execSqlByFile(db, "sql/modify/20150302_Universities.sql");
                execSqlByFile(db, "sql/modify/20150302_EnJaQuestions.sql");
                execSqlByFile(db, "sql/create/ListeningActionPattern.sql");
                execSqlByFile(db, "sql/create/ListeningPlayer.sql");
                execSqlByFile(db, "sql/create/LocalPushMessages.sql");
                execSqlByFile(db, "sql/create/TrainingSettings.sql");
                execSqlByFile(db, "sql/create/UserInfos.sql");
                execSqlByFile(db, "sql/create/UserTrainings.sql");
                execSqlByFile(db, "sql/create/UserTrainingSummary.sql");
                execSqlByFile(db, "sql/create/UserWordStatuses.sql");
                execSqlByFile(db, "sql/create/WordMistakeCounts.sql");
                execSqlByFile(db, "sql/modify/ver_2_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_2_3.sql");
                execSqlByFile(db, "sql/create/HighSchool.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_5.sql");
                execSqlByFile(db, "sql/modify/ver_2_7_1.sql");
                execSqlByFile(db, "sql/create/PassnaviMessages.sql");
                execSqlByFile(db, "sql/modify/ver_2_9_1.sql");
                execSqlByFile(db, "sql/create/CalendarDates.sql");
                execSqlByFile(db, "sql/modify/ver_2_10_1.sql");
                execSqlByFile(db, "sql/modify/Words_v2_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900old.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1400.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1200.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_toeic.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts with the ListeningActionPattern create script, skipping the two 20150302
            // modify scripts that branches 1 and 2 run first.
            if (oldVersion == 3) {
                execSqlByFile(db, "sql/create/ListeningActionPattern.sql");
                execSqlByFile(db, "sql/create/ListeningPlayer.sql");
                execSqlByFile(db, "sql/create/LocalPushMessages.sql");
                execSqlByFile(db, "sql/create/TrainingSettings.sql");
                execSqlByFile(db, "sql/create/UserInfos.sql");
                execSqlByFile(db, "sql/create/UserTrainings.sql");
                execSqlByFile(db, "sql/create/UserTrainingSummary.sql");
                execSqlByFile(db, "sql/create/UserWordStatuses.sql");
                execSqlByFile(db, "sql/create/WordMistakeCounts.sql");
                execSqlByFile(db, "sql/modify/ver_2_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_2_3.sql");
                execSqlByFile(db, "sql/create/HighSchool.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_5.sql");
                execSqlByFile(db, "sql/modify/ver_2_7_1.sql");
                execSqlByFile(db, "sql/create/PassnaviMessages.sql");
                execSqlByFile(db, "sql/modify/ver_2_9_1.sql");
                execSqlByFile(db, "sql/create/CalendarDates.sql");
                execSqlByFile(db, "sql/modify/ver_2_10_1.sql");
                execSqlByFile(db, "sql/modify/Words_v2_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900old.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1400.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1200.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_toeic.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts at ver_2_1_1, skipping the block of create scripts (ListeningActionPattern
            // through WordMistakeCounts) and ver_2_0_1.
            if (oldVersion == 4) {
                execSqlByFile(db, "sql/modify/ver_2_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_2_3.sql");
                execSqlByFile(db, "sql/create/HighSchool.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_5.sql");
                execSqlByFile(db, "sql/modify/ver_2_7_1.sql");
                execSqlByFile(db, "sql/create/PassnaviMessages.sql");
                execSqlByFile(db, "sql/modify/ver_2_9_1.sql");
                execSqlByFile(db, "sql/create/CalendarDates.sql");
                execSqlByFile(db, "sql/modify/ver_2_10_1.sql");
                execSqlByFile(db, "sql/modify/Words_v2_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900old.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1400.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1200.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_toeic.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts at ver_2_2_1; otherwise the same as the oldVersion 4 branch.
            if (oldVersion == 5) {
                execSqlByFile(db, "sql/modify/ver_2_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_2_3.sql");
                execSqlByFile(db, "sql/create/HighSchool.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_5.sql");
                execSqlByFile(db, "sql/modify/ver_2_7_1.sql");
                execSqlByFile(db, "sql/create/PassnaviMessages.sql");
                execSqlByFile(db, "sql/modify/ver_2_9_1.sql");
                execSqlByFile(db, "sql/create/CalendarDates.sql");
                execSqlByFile(db, "sql/modify/ver_2_10_1.sql");
                execSqlByFile(db, "sql/modify/Words_v2_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900old.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1400.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1200.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_toeic.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts at ver_2_2_3, one script later than the oldVersion 5 branch.
            if (oldVersion == 6) {
                execSqlByFile(db, "sql/modify/ver_2_2_3.sql");
                execSqlByFile(db, "sql/create/HighSchool.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_5.sql");
                execSqlByFile(db, "sql/modify/ver_2_7_1.sql");
                execSqlByFile(db, "sql/create/PassnaviMessages.sql");
                execSqlByFile(db, "sql/modify/ver_2_9_1.sql");
                execSqlByFile(db, "sql/create/CalendarDates.sql");
                execSqlByFile(db, "sql/modify/ver_2_10_1.sql");
                execSqlByFile(db, "sql/modify/Words_v2_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900old.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1400.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1200.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_toeic.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts with the HighSchool create script.
            if (oldVersion == 7) {
                execSqlByFile(db, "sql/create/HighSchool.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_2_3_5.sql");
                execSqlByFile(db, "sql/modify/ver_2_7_1.sql");
                execSqlByFile(db, "sql/create/PassnaviMessages.sql");
                execSqlByFile(db, "sql/modify/ver_2_9_1.sql");
                execSqlByFile(db, "sql/create/CalendarDates.sql");
                execSqlByFile(db, "sql/modify/ver_2_10_1.sql");
                execSqlByFile(db, "sql/modify/Words_v2_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900old.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1400.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1200.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_toeic.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts at ver_2_3_5, skipping both the HighSchool create script and ver_2_3_1.
            if (oldVersion == 8) {
                execSqlByFile(db, "sql/modify/ver_2_3_5.sql");
                execSqlByFile(db, "sql/modify/ver_2_7_1.sql");
                execSqlByFile(db, "sql/create/PassnaviMessages.sql");
                execSqlByFile(db, "sql/modify/ver_2_9_1.sql");
                execSqlByFile(db, "sql/create/CalendarDates.sql");
                execSqlByFile(db, "sql/modify/ver_2_10_1.sql");
                execSqlByFile(db, "sql/modify/Words_v2_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900old.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1400.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1200.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_toeic.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts at ver_2_7_1.
            if (oldVersion == 9) {
                execSqlByFile(db, "sql/modify/ver_2_7_1.sql");
                execSqlByFile(db, "sql/create/PassnaviMessages.sql");
                execSqlByFile(db, "sql/modify/ver_2_9_1.sql");
                execSqlByFile(db, "sql/create/CalendarDates.sql");
                execSqlByFile(db, "sql/modify/ver_2_10_1.sql");
                execSqlByFile(db, "sql/modify/Words_v2_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900old.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1400.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1200.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_toeic.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts with the PassnaviMessages create script, so a database at version 10 gets
            // that table together with everything after it.
            if (oldVersion == 10) {
                execSqlByFile(db, "sql/create/PassnaviMessages.sql");
                execSqlByFile(db, "sql/modify/ver_2_9_1.sql");
                execSqlByFile(db, "sql/create/CalendarDates.sql");
                execSqlByFile(db, "sql/modify/ver_2_10_1.sql");
                execSqlByFile(db, "sql/modify/Words_v2_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900old.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1400.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1200.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_toeic.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts at ver_2_9_1, after the PassnaviMessages create script.
            if (oldVersion == 11) {
                execSqlByFile(db, "sql/modify/ver_2_9_1.sql");
                execSqlByFile(db, "sql/create/CalendarDates.sql");
                execSqlByFile(db, "sql/modify/ver_2_10_1.sql");
                execSqlByFile(db, "sql/modify/Words_v2_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900old.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1400.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1200.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_toeic.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts at ver_2_10_1, skipping the CalendarDates create script that branch 11 runs
            // just before it.
            if (oldVersion == 12) {
                execSqlByFile(db, "sql/modify/ver_2_10_1.sql");
                execSqlByFile(db, "sql/modify/Words_v2_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900old.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1400.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1200.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_toeic.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts with Words_v2_3_0_1 and still runs ver_3_0_1 and its five per-book scripts.
            if (oldVersion == 13) {
                execSqlByFile(db, "sql/modify/Words_v2_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900old.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1900.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1400.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_1200.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_1_toeic.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts at ver_3_0_7, skipping Words_v2_3_0_1, ver_3_0_1 and its per-book scripts
            // together.
            if (oldVersion == 14) {
                execSqlByFile(db, "sql/modify/ver_3_0_7.sql");
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts at ver_3_0_13.
            if (oldVersion == 15) {
                execSqlByFile(db, "sql/modify/ver_3_0_13.sql");
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts with the WordPassages create script, followed by the ver_3_1_1 group.
            if (oldVersion == 16) {
                execSqlByFile(db, "sql/create/WordPassages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_1_1_1200r_words.sql");
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts with the UserWordPassageStatuses create script, skipping the whole ver_3_1_1
            // group.
            if (oldVersion == 17) {
                execSqlByFile(db, "sql/create/UserWordPassageStatuses.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1900r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1400r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_2_1_1200r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts at ver_3_3_1 and its 1000-book script, skipping the ver_3_2_1 group.
            if (oldVersion == 18) {
                execSqlByFile(db, "sql/modify/ver_3_3_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_3_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Starts at ver_3_4_1 and runs 14 scripts in all.
            if (oldVersion == 19) {
                execSqlByFile(db, "sql/modify/ver_3_4_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_passages.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_1_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Runs 10 scripts, from ver_3_4_3 through ver_3_7_1.
            if (oldVersion == 20) {
                execSqlByFile(db, "sql/modify/ver_3_4_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_3_1000r_words.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Runs 7 scripts, from ver_3_4_5 through ver_3_7_1.
            if (oldVersion == 21) {
                execSqlByFile(db, "sql/modify/ver_3_4_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_4_5_1000.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Runs 5 scripts, from ver_3_5_1 through ver_3_7_1.
            if (oldVersion == 22) {
                execSqlByFile(db, "sql/modify/ver_3_5_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Runs 4 scripts, from ver_3_5_5 through ver_3_7_1.
            if (oldVersion == 23) {
                execSqlByFile(db, "sql/modify/ver_3_5_5.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Runs 3 scripts: ver_3_6_1, ver_3_6_3 and ver_3_7_1.
            if (oldVersion == 24) {
                execSqlByFile(db, "sql/modify/ver_3_6_1.sql");
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Runs 2 scripts: ver_3_6_3 and ver_3_7_1.
            if (oldVersion == 25) {
                execSqlByFile(db, "sql/modify/ver_3_6_3.sql");
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
            // Runs one script, the last one in every chain.
            if (oldVersion == 26) {
                execSqlByFile(db, "sql/modify/ver_3_7_1.sql");
            }
        } catch (IOException e) {
            // As in onCreate, only asset read failures arrive here as IOException; SQL failures
            // are already unchecked.
            e.printStackTrace();
            // The unchecked exception aborts SQLiteOpenHelper's upgrade transaction, so none of
            // this branch's scripts take effect and the stored version stays at oldVersion. The
            // next open runs the same branch again from its first script.
            throw new RuntimeException(e);
        }
    }

    /*
     * 以下DBHelper共通メソッド
     */

    /**
     * DBを再作成する
     */
    public void recreate(SQLiteDatabase db) {
        // Runs every script under sql/drop on the caller's connection, then rebuilds the schema
        // and seed data through onCreate. Any user rows in the dropped tables are gone afterwards.
        // The stored version number is not touched, because only SQLiteOpenHelper writes it.
        try {
            // A missing sql/drop script or a failed drop stops the method before onCreate, leaving
            // whatever tables were already dropped.
            execSqlByDir(db, "sql/drop");
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // Called directly, outside SQLiteOpenHelper's own transaction. Atomicity therefore depends
        // on the caller: if db is not in a transaction, each statement commits as it runs.
        onCreate(db);
    }

    /**
     * Runs every asset directly inside dirName, each file as its own script, in the order the
     * asset manager lists them. Nothing here sorts the names, so scripts in one directory must not
     * depend on each other's order unless that listing order holds.
     */
    private void execSqlByDir(SQLiteDatabase db, String dirName) throws IOException {
        Log.d("tagetomo", "execSqlByDir:" + dirName);
        // Lists only direct entries of the asset directory. An unknown directory gives an empty
        // array here, in which case the loop runs nothing.
        String[] files = mContext.getResources().getAssets().list(dirName);
        for (int i = 0; i < files.length; i++) {
            // Builds the asset path relative to the assets root, such as sql/create plus one
            // listed file name.
            execSqlByFile(db, dirName + "/" + files[i]);
        }
    }

    // ファイル内のSQLは「@」区切りで、空の文は飛ばして順に実行する
    private void execSqlByFile(SQLiteDatabase db, String fileName) throws IOException {
        // Logged before the file is opened, so the last line in logcat before a failure names the
        // script that failed.
        Log.d("tagetomo", "execSqlByFile:" + fileName);
        // The whole script is read into memory before anything runs; a missing asset throws
        // IOException here, before any statement in the file runs.
        String text = readFile(mContext.getResources().getAssets().open(fileName));
        try {
            // SQLiteDatabase.execSQL runs a single statement, so scripts mark statement boundaries
            // with '@'. A script "CREATE TABLE t (a);@\nINSERT INTO t VALUES (1);@\n" splits into
            // three pieces, and the third is only a newline. Any '@' inside a string literal in
            // the SQL would also split it, so script text must not contain '@' except as a
            // separator.
            String[] sqls = text.split("@");
            for (String sql : sqls) {
                // Skips pieces that are empty after trimming, such as the trailing newline after
                // the last '@', because execSQL would reject an empty statement.
                if (sql.trim().equals("") || sql.trim().equals("\n")) {
                    continue;
                }
                // The piece is passed untrimmed, so leading newlines and trailing semicolons from
                // the script file go to SQLite unchanged.
                db.execSQL(sql);
            }
        } catch (Throwable e) {
            // Logs the failing statement's error, then rethrows it unchanged, so the caller's
            // transaction (in onCreate and onUpgrade, the helper's own) is aborted and the
            // remaining pieces of this file and any later files do not run.
            Log.e("tagetomo", "DB-ERROR", e);
            throw e;
        }
    }

    /**
     * Returns the stream's full text with every line ending turned into a single "\n". readLine
     * strips "\n", "\r" or "\r\n", so a script saved with CRLF endings comes back with LF endings
     * and a final newline is always added.
     */
    private String readFile(InputStream inputStream) throws IOException {
        BufferedReader reader = null;
        try {
            // No charset is given, so the platform default is used; on Android that is UTF-8,
            // which the scripts must be saved in for non-ASCII text to load correctly.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // The "\n" that readLine dropped is added back so that statements spanning several
                // lines keep their whitespace boundaries; without it, the last word of one line
                // would join the first word of the next.
                builder.append(line + "\n");
            }
            return builder.toString();
        } finally {
            // Closing the reader also closes the asset stream passed in, so callers must not reuse
            // that stream; the finally block runs on both normal return and read failure.
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * 使用しているDBのテーブル coursetypes のテーブル名を取得する
     *
     * @return テーブル名
     */
    public String getCourseTypesTableNm() {
        return TABLE_NAME_COURSE_TYPES;
    }

    /**
     * SimpleDateFormat-style pattern with four-digit year and zero-padded month and day, so each
     * formatted date has exactly ten characters and text order matches calendar order. Note that
     * MM is month, while mm in getDateTimeFormat is minutes.
     */
    public String getDateFormat() {
        return "yyyy-MM-dd";
    }

    /**
     * Built from getDateFormat, so changing the date pattern also changes the date-time pattern;
     * the result is "yyyy-MM-dd HH:mm:ss".
     */
    public String getDateTimeFormat() {
        // In SimpleDateFormat patterns, HH is the hour of day from 0 to 23. Half past midnight
        // prints as 00:30:00, and as text it sorts before every later time of the same day.
        return getDateFormat() + " HH:mm:ss";
    }



    /**
     * 使用しているDBのテーブル grades のテーブル名を取得する
     *
     * @return テーブル名
     */
    public String getGradesTableNm() {
        return TABLE_NAME_GRADES;
    }

    /**
     * 使用しているDBのテーブル prefectures のテーブル名を取得する
     *
     * @return テーブル名
     */
    public String getPrefecturesTableNm() {
        return TABLE_NAME_PREFECTURES;
    }

    /**
     * 使用しているDBのテーブル prefectures の全件をコード順に取得する
     *
     * @return List<MasterDto>
     */
    public List<MasterDto> getPrefectures() {
        // Thin wrapper over getMasterData; rows come back ordered by code.
        return getMasterData(TABLE_NAME_PREFECTURES);
    }

    /**
     * 使用しているDBのテーブル prefectures から都道府県コードで1件取得する
     *
     * @return MasterDto
     */
    public MasterDto findPrefecture(Integer id) {
        // A null id returns null without a query; a code with no row also returns null.
        return findMasterData(TABLE_NAME_PREFECTURES, id);
    }

    /**
     * 使用しているDBのテーブル coursetypes の全件をコード順に取得する
     *
     * @return List<MasterDto>
     */
    public List<MasterDto> getCourseTypes() {
        // Same pattern as getPrefectures, on the coursetypes table.
        return getMasterData(TABLE_NAME_COURSE_TYPES);
    }

    /**
     * 使用しているDBのテーブル coursetypes からコースタイプコードで1件取得する
     *
     * @return MasterDto
     */
    public MasterDto findCourseType(Integer id) {
        // Same null rules as findPrefecture.
        return findMasterData(TABLE_NAME_COURSE_TYPES, id);
    }

    /**
     * tableName is concatenated into the SQL, not bound, so it must be a real table name with code
     * and name columns, such as the constants above. MasterDto receives only those two columns;
     * its other public fields keep their defaults.
     */
    public List<MasterDto> getMasterData(String tableName) {
        // Codes sort by the column's stored type: numbers numerically, text values lexically.
        String sql = "SELECT code, name FROM " + tableName + " ORDER BY code";
        return execSelectSql(sql, null, MasterDto.class);
    }

    /**
     * Shared lookup for the single-row master finds.
     */
    private MasterDto findMasterData(String tableName, Integer id) {
        // A null id is treated as "not set" and answered without touching the database.
        if (id == null) {
            return null;
        }
        // The id is bound as text through rawQuery's string arguments; SQLite applies the column's
        // affinity before comparing. The ORDER BY only matters if several rows share one code, in
        // which case the first by order is returned.
        String sql = "SELECT code, name FROM " + tableName + " WHERE code = ? ORDER BY code";
        List<MasterDto> list = execSelectSql(sql, new String[]{String.valueOf(id)}, MasterDto.class);
        // No match, or a query failure that execSelectSql logged and swallowed, both come back as
        // an empty list and are reported as null.
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Expects the word to exist: the list is not checked, so if no row matches (or the query fails
     * and execSelectSql returns an empty list), get(0) throws IndexOutOfBoundsException. A null
     * wordNumber is bound as the text "null", not as SQL NULL, because String.valueOf on a null
     * Integer gives "null".
     */
    public WordEntity getWordEntityByWordNumber(String bookCd, Integer wordNumber) {
        final String tableNm = "words_v2";
        String sql = "SELECT * FROM " + tableNm + " WHERE book_cd = ? AND word_number = ?";
        List<WordEntity> list = execSelectSql(sql, new String[]{bookCd, String.valueOf(wordNumber)}, WordEntity.class);
        // If several rows share book_cd and word_number, the first one SQLite returns is used;
        // there is no ORDER BY here.
        return list.get(0);
    }

    /**
     * One row per distinct (part, section) pair in the book, ordered by section. If one section
     * number appeared under two parts, it would come back twice, once for each part.
     */
    public List<SectionDto> getSectionList(String bookCd) {
        final String tableNm = "words_v2";
        String sql = "SELECT DISTINCT part, section FROM " + tableNm + " WHERE book_cd = ? ORDER BY section";
        return execSelectSql(sql, new String[]{bookCd}, SectionDto.class);
    }

    /**
     * Distinct unit numbers in the book, ascending; only the unit column is filled in each
     * UnitDto.
     */
    public List<UnitDto> getUnitList(String bookCd) {
        final String tableNm = "words_v2";
        String sql = "SELECT DISTINCT unit FROM " + tableNm + " WHERE book_cd = ? ORDER BY unit";
        return execSelectSql(sql, new String[]{bookCd}, UnitDto.class);
    }

    /**
     * Distinct (part, category, listening_section) triples, ordered by listening_section. A
     * listening section listed with two categories yields two rows.
     */
    public List<ListeningSectionDto> getListeningSectionList(String bookCd) {
        final String tableNm = "words_v2";
        String sql = "SELECT DISTINCT part, category, listening_section FROM " + tableNm + " WHERE book_cd = ? ORDER BY listening_section";
        return execSelectSql(sql, new String[]{bookCd}, ListeningSectionDto.class);
    }

    /**
     * Same as getSectionList, restricted to one part. A null part binds the text "null", which
     * does not equal a numeric part value, so no rows come back.
     */
    public List<SectionDto> getSectionListByPart(String bookCd, Integer part) {
        final String tableNm = "words_v2";
        String sql = "SELECT DISTINCT part, section FROM " + tableNm + " WHERE book_cd = ? AND part = ? ORDER BY section";
        return execSelectSql(sql, new String[]{bookCd, String.valueOf(part)}, SectionDto.class);
    }

    /**
     * Every word of one book, in word_number order; SELECT * lets execSelectSql fill every
     * WordEntity field that has a matching column.
     */
    public List<WordEntity> getWordList(String bookCd) {
        final String tableNm = "words_v2";
        String sql = "SELECT * FROM " + tableNm + " WHERE book_cd = ? ORDER BY word_number";
        return execSelectSql(sql, new String[]{bookCd}, WordEntity.class);
    }

    /**
     * Words of one section in word_number order. As with the other Integer filters, a null section
     * binds the text "null" rather than SQL NULL.
     */
    public List<WordEntity> getWordListBySection(String bookCd, Integer section) {
        final String tableNm = "words_v2";
        String sql = "SELECT * FROM " + tableNm + " WHERE book_cd = ? AND section = ? ORDER BY word_number";
        return execSelectSql(sql, new String[]{bookCd, String.valueOf(section)}, WordEntity.class);
    }

    /**
     * Filters on listening_section, which is separate from the section column used by
     * getWordListBySection.
     */
    public List<WordEntity> getWordListByListeningSection(String bookCd, Integer listeningSection) {
        final String tableNm = "words_v2";
        String sql = "SELECT * FROM " + tableNm + " WHERE book_cd = ? AND listening_section = ? ORDER BY word_number";
        return execSelectSql(sql, new String[]{bookCd, String.valueOf(listeningSection)}, WordEntity.class);
    }

    /**
     * Filters on unit; the same unit numbers are listed by getUnitList.
     */
    public List<WordEntity> getWordListByUnit(String bookCd, Integer unit) {
        final String tableNm = "words_v2";
        String sql = "SELECT * FROM " + tableNm + " WHERE book_cd = ? AND unit = ? ORDER BY word_number";
        return execSelectSql(sql, new String[]{bookCd, String.valueOf(unit)}, WordEntity.class);
    }

    /**
     * Filters on part; the same part values are listed by getSectionList and
     * getListeningSectionList.
     */
    public List<WordEntity> getWordListByPart(String bookCd, Integer part) {
        final String tableNm = "words_v2";
        String sql = "SELECT * FROM " + tableNm + " WHERE book_cd = ? AND part = ? ORDER BY word_number";
        return execSelectSql(sql, new String[]{bookCd, String.valueOf(part)}, WordEntity.class);
    }

    /**
     * Both bounds are inclusive: from 1 to 100 returns word numbers 1 through 100, which is 100
     * words if none are missing. A from value greater than the to value matches nothing.
     */
    public List<WordEntity> getWordListByRange(String bookCd, Integer fromWordNumber, Integer toWordNumber) {
        final String tableNm = "words_v2";
        String sql = "SELECT * FROM " + tableNm + " WHERE book_cd = ? AND word_number >= ? AND word_number <= ? ORDER BY word_number";
        return execSelectSql(sql, new String[]{bookCd, String.valueOf(fromWordNumber), String.valueOf(toWordNumber)}, WordEntity.class);
    }

    /**
     * Prefix match: the bound query gets '%' appended in SQL, so "ab" matches "about" and "absent"
     * but not "cab". SQLite's LIKE ignores ASCII case by default, and any '%' or '_' in the query
     * acts as a wildcard.
     */
    public List<WordEntity> findWordListByEnglish(String bookCd, String query) {
        final String tableNm = "words_v2";
        String sql = "SELECT * FROM " + tableNm + " WHERE book_cd = ? AND english LIKE ? || '%' ORDER BY word_number";
        return execSelectSql(sql, new String[]{bookCd, query}, WordEntity.class);
    }

    /**
     * 熟語
     */
    public List<WordEntity> findWordListByEnglishForJukugo(String bookCd, String query) {
        // Substring match anywhere in english, so "up" finds both "give up" and "upset"; this is
        // the looser variant of findWordListByEnglish.
        final String tableNm = "words_v2";
        String sql = "SELECT * FROM " + tableNm + " WHERE book_cd = ? AND english LIKE '%' || ? || '%' ORDER BY word_number";
        return execSelectSql(sql, new String[]{bookCd, query}, WordEntity.class);
    }

    /**
     * Substring match on japanese1 only; any other Japanese columns the table has are not
     * searched.
     */
    public List<WordEntity> findWordListByJapanese(String bookCd, String query) {
        final String tableNm = "words_v2";
        String sql = "SELECT * FROM " + tableNm + " WHERE book_cd = ? AND japanese1 LIKE '%' || ? || '%' ORDER BY word_number";
        return execSelectSql(sql, new String[]{bookCd, query}, WordEntity.class);
    }

    /**
     * All passages of a book in unit order.
     */
    public List<WordPassageEntity> findWordPassageListByBookCd(String bookCd) {
        String sql = "SELECT * FROM " + TABLE_NAME_WORD_PASSAGE + " WHERE book_cd = ? ORDER BY unit";
        return execSelectSql(sql, new String[]{bookCd}, WordPassageEntity.class);
    }

    /**
     * Returns the first matching passage, or null when the unit does not exist or the query
     * failed.
     */
    public WordPassageEntity findWordPassageByBookCdAndUnit(String bookCd, int unit) {
        String sql = "SELECT * FROM " + TABLE_NAME_WORD_PASSAGE + " WHERE book_cd = ? AND unit = ?";
        List<WordPassageEntity> list = execSelectSql(sql, new String[]{bookCd, String.valueOf(unit)}, WordPassageEntity.class);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * The one keyword is bound twice, as a prefix for both kana and name, and a row matching
     * either is returned. There is no ORDER BY, so the result order is whatever SQLite returns.
     */
    public List<UniversityEntity> searchUniversitiesByName(String keyword) {
        String sql = "SELECT * FROM " + "universities" + " WHERE kana LIKE ? ||'%' or name LIKE ? || '%'";
        return execSelectSql(sql, new String[]{keyword, keyword}, UniversityEntity.class);
    }

    /**
     * Null or empty codes return null without a query.
     */
    public UniversityEntity findUniversityByDCode(String dcode) {
        if (dcode == null || dcode.length() == 0) {
            return null;
        }
        String sql = "SELECT * FROM " + "universities" + " WHERE dcode = ?";
        // Trimming happens after the emptiness check, so a code of only spaces passes the check,
        // is trimmed to an empty string and is then looked up as such.
        List<UniversityEntity> list = execSelectSql(sql, new String[]{dcode.trim()}, UniversityEntity.class);
        if (list.size() == 0) {
            return null;
        }
        // When several rows share the code, the first one SQLite returns is used.
        return list.get(0);
    }

    /**
     * Full list in dcode order, used without any filter.
     */
    public List<UniversityEntity> getUniversityList() {
        String sql = "SELECT * FROM " + "universities" + " ORDER BY dcode";
        return execSelectSql(sql, null, UniversityEntity.class);
    }

    /**
     * Both null and 0 count as "no high school" and return null without a query.
     */
    public HighSchoolEntity findHighSchoolById(Integer highSchoolId) {
        if (highSchoolId == null || highSchoolId == 0) {
            return null;
        }
        // The Integer id is bound as its decimal text, such as 12 becoming "12".
        String sql = "SELECT * FROM " + "highschool" + " WHERE high_school_id = ?";
        List<HighSchoolEntity> list = execSelectSql(sql, new String[]{String.valueOf(highSchoolId)}, HighSchoolEntity.class);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * All schools in name order.
     */
    public List<HighSchoolEntity> getHighSchoolList() {
        String sql = "SELECT * FROM " + "highschool" + " ORDER BY name";
        return execSelectSql(sql, null, HighSchoolEntity.class);
    }

    /**
     * No null guard: a null code reaches rawQuery, whose string binding rejects null with an
     * exception; execSelectSql logs it and returns an empty list, so this method returns null.
     */
    public HighSchoolEntity getHighSchoolByCode(String code) {
        String sql = "SELECT * FROM " + "highschool" + " WHERE code = ?";
        List<HighSchoolEntity> list = execSelectSql(sql, new String[]{code}, HighSchoolEntity.class);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Takes the id as a string, unlike findHighSchoolById, and does no null or zero check: "0" is
     * queried like any other value, and null ends as described for getHighSchoolByCode.
     */
    public HighSchoolEntity getHighSchoolById(String highSchoolId) {
        String sql = "SELECT * FROM " + "highschool" + " WHERE high_school_id = ?";
        List<HighSchoolEntity> list = execSelectSql(sql, new String[]{highSchoolId}, HighSchoolEntity.class);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * The user-data reads below filter only by book and do not sort, so callers get rows in
     * SQLite's own order.
     */
    public List<UserProgressEntity> getAllUserProgresses(String bookCd) {
        String sql = "SELECT * FROM " + "userprogresses" + " WHERE book_cd = ?";
        return execSelectSql(sql, new String[]{bookCd}, UserProgressEntity.class);
    }

    /**
     * All score rows of one book.
     */
    public List<UserScoreEntity> getAllUserScores(String bookCd) {
        String sql = "SELECT * FROM " + "userscores" + " WHERE book_cd = ?";
        return execSelectSql(sql, new String[]{bookCd}, UserScoreEntity.class);
    }

    /**
     * All daily challenge log rows of one book.
     */
    public List<DailyChallengeLogEntity> getAllDailyChallengeLogs(String bookCd) {
        String sql = "SELECT * FROM " + "dailychallengelogs" + " WHERE book_cd = ?";
        return execSelectSql(sql, new String[]{bookCd}, DailyChallengeLogEntity.class);
    }

    /**
     * One setting per book and training number; null when missing.
     */
    public TrainingSettingEntity getTrainingSetting(String bookCd, int trainingNumber) {
        String sql = "SELECT * FROM " + "trainingsettings" + " WHERE book_cd = ? AND number = ?";
        List<TrainingSettingEntity> list = execSelectSql(sql, new String[]{bookCd, String.valueOf(trainingNumber)}, TrainingSettingEntity.class);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Same lookup shape as getTrainingSetting, on listeningactionpattern.
     */
    public ListeningActionPatternEntity getListeningActionPattern(String bookCd, int trainingNumber) {
        String sql = "SELECT * FROM " + "listeningactionpattern" + " WHERE book_cd = ? AND number = ?";
        List<ListeningActionPatternEntity> list = execSelectSql(sql, new String[]{bookCd, String.valueOf(trainingNumber)}, ListeningActionPatternEntity.class);
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Players for one action pattern, ordered by their number column.
     */
    public List<ListeningPlayerEntity> findListeningPlayerByListeningActionPatternId(int listeningActionPatternId) {
        String sql = "SELECT * FROM " + "listeningplayer" + " WHERE listening_action_pattern_id = ? ORDER BY number";
        return execSelectSql(sql, new String[]{String.valueOf(listeningActionPatternId)}, ListeningPlayerEntity.class);
    }

    /**
     * All word status rows of one book.
     */
    public List<UserWordStatusEntity> getAllUserWordStatuses(String bookCd) {
        String sql = "SELECT * FROM " + "userwordstatuses" + " WHERE book_cd = ?";
        return execSelectSql(sql, new String[]{bookCd}, UserWordStatusEntity.class);
    }

    /**
     * Unlike the other user-data reads, this one sorts by unit.
     */
    public List<UserWordPassageStatusEntity> getAllUserWordPassageStatuses(String bookCd) {
        String sql = "SELECT * FROM " + "userwordpassagestatuses" + " WHERE book_cd = ? ORDER BY unit";
        return execSelectSql(sql, new String[]{bookCd}, UserWordPassageStatusEntity.class);
    }

    /**
     * Rows whose mistake_count is NULL are excluded as well, because NULL != 0 is NULL in SQL, not
     * true.
     */
    public List<WordMistakeCountEntity> getAllWordMistakeCountsNotZero(String bookCd) {
        String sql = "SELECT * FROM " + "wordmistakecounts" + " WHERE book_cd = ? AND mistake_count != 0";
        return execSelectSql(sql, new String[]{bookCd}, WordMistakeCountEntity.class);
    }

    /**
     * All training rows of one book.
     */
    public List<UserTrainingEntity> getAllUserTrainings(String bookCd) {
        String sql = "SELECT * FROM " + "usertrainings" + " WHERE book_cd = ?";
        return execSelectSql(sql, new String[]{bookCd}, UserTrainingEntity.class);
    }

    /**
     * All training summary rows of one book.
     */
    public List<UserTrainingSummaryEntity> getAllUserTrainingSummaries(String bookCd) {
        String sql = "SELECT * FROM " + "usertrainingsummary" + " WHERE book_cd = ?";
        return execSelectSql(sql, new String[]{bookCd}, UserTrainingSummaryEntity.class);
    }

    /**
     * Not filtered by book; every stored push message, ordered by push_id.
     */
    public List<LocalPushMessageEntity> getAllLocalPushMessages() {
        String sql = "SELECT * FROM " + "localpushmessages" + " ORDER BY push_id";
        return execSelectSql(sql, null, LocalPushMessageEntity.class);
    }

    /**
     * Newest first: sorted by send_datetime descending, and rows with equal send_datetime by
     * message_id descending, so the order is fixed even for messages sent at the same moment.
     */
    public List<PassnaviMessageEntity> getAllPassnaviMessages() {
        String sql = "SELECT * FROM " + "passnavimessages" + " ORDER BY send_datetime desc, message_id desc";
        return execSelectSql(sql, null, PassnaviMessageEntity.class);
    }

    /**
     * Same order as getAllPassnaviMessages, keeping only rows with is_preset equal to 0.
     */
    public List<PassnaviMessageEntity> getNotPresetPassnaviMessages() {
        String sql = "SELECT * FROM " + "passnavimessages" + " WHERE is_preset = 0 ORDER BY send_datetime desc, message_id desc";
        return execSelectSql(sql, null, PassnaviMessageEntity.class);
    }

    /**
     * Same order, keeping only rows whose unread column is 1.
     */
    public List<PassnaviMessageEntity> getUnreadPassnaviMessages() {
        String sql = "SELECT * FROM " + "passnavimessages" + " WHERE unread = 1 ORDER BY send_datetime desc, message_id desc";
        return execSelectSql(sql, null, PassnaviMessageEntity.class);
    }

    /**
     * Returns a list although message_id is expected to be unique after writeData, which deletes
     * before inserting.
     */
    public List<PassnaviMessageEntity> findPassnaviMessagesByMessageId(String messageId) {
        String sql = "SELECT * FROM " + "passnavimessages" + " WHERE message_id = ?";
        return execSelectSql(sql, new String[]{messageId}, PassnaviMessageEntity.class);
    }

    /**
     * Saves a message so that at most one row per message_id remains: old rows are deleted, then
     * the new row is inserted. If the caller has not called begin(), this method opens and
     * finishes its own transaction. If a transaction is already open, both steps join it and
     * commit or rollback is left to the caller.
     */
    public void writeData(PassnaviMessageEntity passnaviMessageEntity) {
        // Recording who opened the transaction keeps this method from committing or rolling back a
        // transaction that a caller opened.
        boolean isBegin = (transactionDb == null);
        if (isBegin) {
            begin();
        }
        try {
            // message_id must not be null: toString() would throw a NullPointerException before
            // anything is written, and the catch below then rolls back.
            deletePassnaviMessageByMessageId(passnaviMessageEntity.message_id.toString());
            // Because transactionDb is set, neither the delete above nor this insert closes the
            // connection, and both happen in the same transaction; without begin(), the delete
            // would close the database before the insert.
            writeData(TABLE_NAME_PASSSNAVI_MESSAGES, passnaviMessageEntity);
            if (isBegin) {
                // Commit happens only after both steps succeed, so a failed insert never leaves
                // the old row deleted.
                commit();
            }
        } catch (Throwable e) {
            if (isBegin) {
                // Rolls back the delete if the insert failed. The exception is then rethrown
                // unchanged; because both steps throw only unchecked exceptions, no throws clause
                // is needed.
                rollback();
            }
            throw e;
        }
    }

    /**
     * Removes every row with this message_id, whether none, one or several; it uses the open
     * transaction if there is one.
     */
    public void deletePassnaviMessageByMessageId(String messageId) {
        delete(TABLE_NAME_PASSSNAVI_MESSAGES, "message_id = ?", new String[]{messageId});
    }

    /**
     * All calendar dates in calendar_date order.
     */
    public List<CalendarDateEntity> getAllCalendarDate() {
        String sql = "SELECT * FROM " + TABLE_NAME_CALENDAR_DATES + " ORDER BY calendar_date";
        return execSelectSql(sql, null, CalendarDateEntity.class);
    }

    // 結果の各列を同名のpublicフィールドへ詰める（Integer型以外は文字列として取得）
    private <T extends Entity> List<T> execSelectSql(String sql, String[] selectionArgs, Class<T> clazz) {
        // An empty list is the result both for zero matching rows and for a failed query, because
        // failures are logged below and not thrown.
        List<T> list = new ArrayList<>();

        // Inside begin()/commit(), reads use the transaction connection so they see writes the
        // transaction has not yet committed.
        SQLiteDatabase db = this.transactionDb;
        if (db == null) {
            db = getReadableDatabase();
        }
        Cursor cs = null;

        try {
            // Every selection argument is bound as a string; null selectionArgs means the SQL has
            // no placeholders.
            cs = db.rawQuery(sql, selectionArgs);
            while (cs.moveToNext()) {
                // Each entity class needs an accessible no-argument constructor; otherwise
                // newInstance throws, which ends the loop and leaves the list empty.
                T bean = clazz.newInstance();
                // getFields returns public fields only, including inherited ones. A field is
                // filled only if a result column has exactly its name; fields without a column
                // keep their defaults.
                for (Field fd : bean.getClass().getFields()){
                    // getColumnIndex returns -1 for a column that is not in the result, so such
                    // fields are skipped rather than failing.
                    if (cs.getColumnIndex(fd.getName()) >= 0) {
                        // Only Integer fields are read as numbers. A NULL value in an integer
                        // column gives whatever getInt returns, not a null Integer.
                        if (fd.getType().equals(Integer.class)) {
                            fd.set(bean, cs.getInt(cs.getColumnIndex(fd.getName())));
                        } else {
                            // Every other public field gets the column's value as text, so a
                            // numeric column mapped to a String field arrives as, for example,
                            // "42". A public field of any type other than Integer or String makes
                            // set throw, which stops the loop with the rows read so far.
                            fd.set(bean, cs.getString(cs.getColumnIndex(fd.getName())));
                        }
                    }
                }
                list.add(bean);
            }
        } catch (Throwable e) {
            // Any failure (bad SQL, reflection errors, a null bind argument) is logged, and the
            // method returns the rows gathered up to that point; callers see no exception.
            Log.e("tagetomo", "DB-ERROR", e);
        } finally {
            if (cs != null) {
                // The cursor is closed on success and on failure.
                cs.close();
            }
            if (this.transactionDb == null) {
                // Without a transaction this call owns the connection it opened and closes it; a
                // transaction's connection is left open for the following calls.
                db.close();
            }
        }
        return list;
    }

    /**
     * Inserts one row whose column names are the entity's public field names; returns normally
     * only if the insert succeeded.
     */
    public void writeData(String tableName, Entity bean) {
        SQLiteDatabase db = this.transactionDb;
        if (db == null) {
            db = getReadableDatabase();
        }
        // Any failure here, including a constraint violation, is wrapped in a RuntimeException, so
        // the caller must catch it or let an enclosing writeData roll back.
        try {
            ContentValues cv = new ContentValues();
            // All public fields are included, static ones too, so an entity must not declare other
            // public static fields unless a column of that name exists, or the insert fails.
            for (Field fd : bean.getClass().getFields()) {
                // serialVersionUID belongs to serialization and has no column, so it is the one
                // field skipped by name.
                if (fd.getName().equals("serialVersionUID")) {
                    continue;
                }
                // Null fields are left out of the ContentValues, so their columns take the table's
                // default value instead of an explicit NULL.
                if (fd.get(bean) != null) {
                    // Every value is stored as its toString text, such as an Integer 3 as "3";
                    // SQLite's column affinity then decides the stored type.
                    cv.put(fd.getName(), fd.get(bean).toString());
                }
            }
            // insertOrThrow raises SQLException where insert would only return -1, so failed
            // inserts always surface as the RuntimeException from the catch below.
            db.insertOrThrow(tableName, null, cv);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (this.transactionDb == null) {
                db.close();
            }
        }
    }

    /**
     * Runs one DELETE with a parameterized where clause on the shared or a fresh connection. A
     * where clause matching no rows deletes nothing and does not fail.
     */
    private void delete(String tableNm, String where, String[] whereArgs) {
        SQLiteDatabase db = this.transactionDb;
        if (db == null) {
            db = getReadableDatabase();
        }
        try {
            db.delete(tableNm, where, whereArgs);
        } catch (Exception e) {
            // Failures are wrapped as unchecked, which lets writeData(PassnaviMessageEntity) roll
            // back on them.
            throw new RuntimeException(e);
        } finally {
            if (this.transactionDb == null) {
                // Same ownership rule as execSelectSql: close only a connection this call opened
                // itself.
                db.close();
            }
        }
    }

    /**
     * Helper関数のトランザクションを開始する
     */
    public void begin() {
        // After this call, every read and write through this helper joins the transaction until
        // commit() or rollback() clears transactionDb. Each begin() must be matched by one of
        // them; otherwise later calls keep running on the open transaction and nothing is
        // committed.
        transactionDb = getWritableDatabase();
        // Android's beginTransaction starts an exclusive transaction on this connection.
        transactionDb.beginTransaction();
    }

    /**
     * Helper関数のトランザクションをコミットする
     */
    public void commit() {
        // Without an open transaction this is a no-op, so calling commit twice does no harm.
        if (transactionDb != null) {
            // Marking the transaction successful before endTransaction is what makes
            // endTransaction commit; without this line the work would be rolled back.
            transactionDb.setTransactionSuccessful();
            transactionDb.endTransaction();
            transactionDb.close();
            // Clearing the field sends later calls back to opening and closing their own
            // connections.
            transactionDb = null;
        }
    }

    /**
     * Helper関数のトランザクションをロールバックする
     */
    public void rollback() {
        // No-op when no transaction is open, so callers can use it in failure handling without
        // checking.
        if (transactionDb != null) {
            // endTransaction without setTransactionSuccessful rolls back everything done since
            // begin().
            transactionDb.endTransaction();
            transactionDb.close();
            // Cleared as in commit(), so the next call runs outside any transaction.
            transactionDb = null;
        }
    }

}
