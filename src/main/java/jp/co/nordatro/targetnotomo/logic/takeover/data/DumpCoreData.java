/*
 * Data-transfer dump file structure mapped from JSON by JSONIC. Each top-level JSONHint name binds
 * one capitalized key to a list of flat records defined as nested static classes with public
 * fields. The record fields carry no hint, so their keys are the snake_case field names exactly as
 * written. Numeric fields are boxed Integer, so a missing or null value stays null rather than
 * becoming 0. Dates are kept as raw strings, and no format is parsed or checked here.
 */
package jp.co.nordatro.targetnotomo.logic.takeover.data;

import java.util.List;

import net.arnx.jsonic.JSONHint;

/**
 * データ引継ぎ
 * ダンプファイルの構造実体
 */
public class DumpCoreData {

    /**
     * The hint name must match the dump's key exactly, because the Java field name differs in case
     * and form.
     */
    @JSONHint(name = "UserProgresses")
    public List<UserProgress> userProgresses;


    @JSONHint(name = "UserScores")
    public List<UserScore> userScores;

    @JSONHint(name = "DailyChallengeLogs")
    public List<DailyChallengeLog> dailyChallengeLogs;

    @JSONHint(name = "WordMistakeCounts")
    public List<WordMistakeCount> wordMistakeCounts;

    @JSONHint(name = "UserTrainings")
    public List<UserTraining> userTrainings;

    /**
     * This key is singular, unlike most others, so a plural key in the dump would not bind to this
     * list.
     */
    @JSONHint(name = "UserTrainingSummary")
    public List<UserTrainingSummary> userTrainingSummary;

    @JSONHint(name = "UserWordStatuses")
    public List<UserWordStatus> userWordStatuses;

    /**
     * Unlike its siblings, the element class has a plural name, UserWordPassageStatuses.
     */
    @JSONHint(name = "UserWordPassageStatuses")
    public List<UserWordPassageStatuses> userWordPassageStatuses;

    @JSONHint(name = "TrainingSettings")
    public List<TrainingSetting> trainingSettings;

    @JSONHint(name = "CalendarDates")
    public List<CalendarDates> calendarDates;

    /**
     * These records share listening_action_pattern_id with the ListeningPlayer records below.
     */
    @JSONHint(name = "ListeningActionPattern")
    public List<ListeningActionPattern> listeningActionPattern;

    @JSONHint(name = "ListeningPlayer")
    public List<ListeningPlayer> listeningPlayer;



    /** UserProgresses */
    public static class UserProgress {
        public String token;
        public String book_cd;
        public String insert_date;
        /**
         * The from and to word numbers are separate nullable Integers, and nothing here checks
         * that from is not above to.
         */
        public Integer word_number_from;
        public Integer word_number_to;
        public Integer review_word_number_from;
        public Integer review_word_number_to;
    }

    /** UserScores */
    public static class UserScore {
        public String token;
        public Integer correct_question;
        public Integer league;
        public Integer league_param;
        public Integer score;
        public String book_cd;
        public Integer total_question;
        public String insert_date;
        public Integer time_bonus;
    }

    /** DailyChallengeLogs */
    public static class DailyChallengeLog {
        /**
         * Dates here and in the other records are plain strings, left as they appear in the dump.
         */
        public String insert_date;
        public String book_cd;
        public Integer time_code;
    }

    /** WordMistakeCounts */
    public static class WordMistakeCount {
        public String book_cd;
        /**
         * Records are keyed by book_cd plus word_number and part; duplicates are not rejected at
         * this level.
         */
        public Integer word_number;
        public Integer part;
        public Integer mistake_count;
    }

    /** UserTrainings */
    public static class UserTraining {
        public String insert_date;
        public String book_cd;
        public Integer word_count;
    }

    /** UserTrainingSummary */
    public static class UserTrainingSummary {
        public String book_cd;
        public String insert_date;
        public Integer month;
        public Integer year;
        public Integer term_code;
        public Integer training_count;
        public Integer training_word_count;
    }

    /** UserWordStatuses */
    public static class UserWordStatus {
        public String book_cd;
        public Integer word_number;
        public Integer status_code;
        public String last_training_date;
        public String last_mistake_date;
        public String last_question_date;
        public Integer question_count;
    }

    /** UserWordPassageStatuses */
    public static class UserWordPassageStatuses {
        public String book_cd;
        public Integer unit;
        public String last_quiz_date;
        public String weekly_last_quiz_date;
        public Integer last_quiz_result_cd;
        public Integer weekly_last_quiz_result_cd;
    }

    /** TrainingSettings */
    public static class TrainingSetting {
        public String book_cd;
        public String name;
        public Integer number;
        /**
         * Setting values are nullable Integers with no allowed range enforced by this class.
         */
        public Integer en_ja4;
        public Integer ja_en4;
        public Integer spell;
        public Integer en_ja4_listening;
        public Integer ja_en4_listening;
        public Integer typing;
        public Integer typing_hint;
        public Integer sentence;
        public Integer word_random;
        public Integer question_mode;
        public Integer question_random;
        public Integer show_selections;
        public Integer word_count;
        public Integer sentence_sort;
        public Integer sentence_sort_easy;

        // default_typing は、持たない
    }

    /** CalendarDates */
    public static class CalendarDates {
        public String calendar_date;
        public String memo;
        public String notification_id;
        /**
         * is_target is an Integer rather than a Boolean, so any numeric value binds.
         */
        public Integer is_target;
    }

    /** ListeningActionPattern */
    public static class ListeningActionPattern {
        public Integer listening_action_pattern_id;
        public String book_cd;
        public String name;
        public Integer number;
    }

    /** ListeningPlayer */
    public static class ListeningPlayer {
        /**
         * Refers to the same id field as ListeningActionPattern; number and wait_seconds are
         * nullable Integers with no range check here.
         */
        public Integer listening_action_pattern_id;
        public Integer number;
        public Integer playing_type;
        public Integer wait_seconds;
    }
}
