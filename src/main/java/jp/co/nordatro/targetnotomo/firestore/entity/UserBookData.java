/*
 * Holds one user's progress on one book as a Firestore document, with nested classes for word
 * training, free and paid listening, exercises, daily challenge and weekly quiz. createKey builds
 * the document key from the account id and the book value. Fields marked @Exclude are left out of
 * what Firestore maps. The sorting helpers rebuild pattern lists in orderNum order, and
 * toMyListeningPattern turns a listening pattern's comma-separated action codes into
 * MyListeningPattern values.
 */
package jp.co.nordatro.targetnotomo.firestore.entity;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.MyListeningPattern;

/**
 * ユーザー毎の書籍進捗データ
 */
@IgnoreExtraProperties
public class UserBookData {

    public String id;
    public Training training;
    public Listening listeningFree;
    public Listening listeningPaid;
    public Exercise exercise;
    public DailyChallenge dailyChallenge;
    public WeeklyQuiz weeklyQuiz;

    @Exclude
    public String documentId;

    @Exclude
    public boolean isReadData = false;

    public static String createKey(int accountId, Book book) {
        // The key is the decimal account id, an underscore, then the book's value; e.g. account 42
        // gives "42_" followed by that value.
        return String.valueOf(accountId) + "_" + book.getValue();
    }

    /**
     * 単語トレーニング情報
     */
    public static class Training {
        public int laps;        // 一周ごとにインクリメント
        public boolean isAllClear;
        public List<Pattern> patterns;

        public static class Pattern {
            public int num;
            public String name;
            public String formats;
            public int orderNum;
            public int wordCnt;
            public String options;
            public int logicCd;

        }
    }

    /**
     * リスリン進捗
     */
    public static class Listening {
        public List<Pattern> patterns;

        public static class Pattern {
            public int num;
            public String name;
            public String actions;
            public int orderNum;
        }
    }

    /**
     * エクササイズ進捗
     */
    public static class Exercise {
        public List<Integer> unlockL2;
        public boolean unlockL1;
        public boolean getBadgeL1;
        public boolean getBadgeL2;
        public boolean getBadgeL3;
        public boolean showEnding;
    }

    /**
     * デイリーチャレンジ進捗
     */
    public static class DailyChallenge {
        public int laps;
        public String questions;
    }

    /**
     * ウィークリークイズ進捗
     */
    public static class WeeklyQuiz {
        public int laps;
    }

    @Exclude
    public List<Listening.Pattern> getSortedListeningPatterns(boolean isCurrentPaid) {
        // Chooses the paid listening list when isCurrentPaid is true and the free list otherwise;
        // both lists must be non-null.
        if (isCurrentPaid) {
            return getSortedListeningPaidPatterns();
        } else {
            return getSortedListeningFreePatterns();
        }
    }

    @Exclude
    public List<Listening.Pattern> getSortedListeningFreePatterns() {
        List<Listening.Pattern> patternSortedList = new ArrayList<>();
        // For each position i from 1 to the list size, takes the first pattern whose orderNum
        // equals i. Patterns with an orderNum outside that range, and later duplicates, are
        // dropped; e.g. orderNums 2,1,3 give 1,2,3, but 1,1,3 give only two entries.
        for (int i = 1; i <= listeningFree.patterns.size(); i++) {
            for (Listening.Pattern row : listeningFree.patterns) {
                if (row.orderNum == i) {
                    patternSortedList.add(row);
                    break;
                }
            }
        }
        return patternSortedList;
    }

    @Exclude
    public List<Listening.Pattern> getSortedListeningPaidPatterns() {
        List<Listening.Pattern> patternSortedList = new ArrayList<>();
        // Uses the same orderNum walk as the free list, over listeningPaid, including its dropping
        // of missing or duplicate positions.
        for (int i = 1; i <= listeningPaid.patterns.size(); i++) {
            for (Listening.Pattern row : listeningPaid.patterns) {
                if (row.orderNum == i) {
                    patternSortedList.add(row);
                    break;
                }
            }
        }
        return patternSortedList;
    }

    @Exclude
    public List<Training.Pattern> getSortedTrainingPatterns() {
        List<Training.Pattern> patternSortedList = new ArrayList<>();
        // Uses the same orderNum walk over the training patterns, so the result can be shorter
        // than training.patterns when orderNums skip a value or repeat.
        for (int i = 1; i <= training.patterns.size(); i++) {
            for (Training.Pattern row : training.patterns) {
                if (row.orderNum == i) {
                    patternSortedList.add(row);
                    break;
                }
            }
        }
        return patternSortedList;

    }

    /**
     * アクションのcd一覧をMyListeningPatternリストに変換
     *
     * @param pattern
     * @return
     */
    public static List<MyListeningPattern> toMyListeningPattern(Listening.Pattern pattern) {
        // A pattern with no actions yields an empty list rather than failing on split.
        if(pattern.actions == null) {
            return new ArrayList<>();
        }
        // Splits on bare commas, so "1,3" becomes ["1","3"]; the order of the codes is kept.
        List<String> codeList = Arrays.asList(pattern.actions.split(","));
        return toMyListeningPattern(codeList);
    }

    public static List<MyListeningPattern> toMyListeningPattern(List<String> codeList) {
        List<MyListeningPattern> actionList = new ArrayList<>();
        for (String actionCode : codeList) {
            // Integer.valueOf throws NumberFormatException on any token that is not a plain
            // integer, such as one with surrounding spaces.
            actionList.add(MyListeningPattern.findByCode(Integer.valueOf(actionCode)));
        }
        return actionList;
    }
}
