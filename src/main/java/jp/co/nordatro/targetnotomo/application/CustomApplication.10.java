package jp.co.nordatro.targetnotomo.application;

import android.app.Application;
import androidx.lifecycle.LifecycleObserver;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserMistakeWord;

/**
 * Holds learning progress per book in two forms. One is maps keyed by productId and book, read by
 * the methods without the old prefix. The other is one public field per book, read by the
 * old-prefixed methods.
 */
public class CustomApplication extends Application implements LifecycleObserver {

    /**
     * Must be assigned before any method taking productId is called; it starts null, and a lookup
     * on it would throw NullPointerException.
     */
    public Map<String, UserBookData> userBookData;
    /**
     * Same precondition as userBookData: wrongWords(int, Book) reads this map without a null
     * check.
     */
    public Map<String, UserMistakeWord> userMistakeWords;

    // リーグ2が解除されているフラグ
    public boolean unlockedLeague2_1 = false;
    public boolean unlockedLeague2_2 = false;
    public boolean unlockedLeague2_3 = false;
    /**
     * The suffix names the book as mapped in oldUnlockedLeague2. The unsuffixed flags belong to
     * Book._1900old, and an r suffix marks the R books.
     */
    public boolean unlockedLeague2_1_1900 = false;
    public boolean unlockedLeague2_2_1900 = false;
    public boolean unlockedLeague2_3_1900 = false;
    public boolean unlockedLeague2_1_1400 = false;
    public boolean unlockedLeague2_2_1400 = false;
    public boolean unlockedLeague2_3_1400 = false;
    public boolean unlockedLeague2_1_1200 = false;
    public boolean unlockedLeague2_2_1200 = false;
    public boolean unlockedLeague2_3_1200 = false;
    public boolean unlockedLeague2_4_1200 = false;
    public boolean unlockedLeague2_5_1200 = false;
    public boolean unlockedLeague2_6_1200 = false;
    public boolean unlockedLeague2_1_1000 = false;
    public boolean unlockedLeague2_2_1000 = false;
    public boolean unlockedLeague2_3_1000 = false;
    public boolean unlockedLeague2_4_1000 = false;
    public boolean unlockedLeague2_5_1000 = false;
    public boolean unlockedLeague2_1_toeic = false;
    public boolean unlockedLeague2_2_toeic = false;
    public boolean unlockedLeague2_3_toeic = false;
    public boolean unlockedLeague2_4_toeic = false;
    public boolean unlockedLeague2_5_toeic = false;
    public boolean unlockedLeague2_1_1900r = false;
    public boolean unlockedLeague2_2_1900r = false;
    public boolean unlockedLeague2_3_1900r = false;
    public boolean unlockedLeague2_4_1900r = false;
    public boolean unlockedLeague2_5_1900r = false;
    public boolean unlockedLeague2_1_1400r = false;
    public boolean unlockedLeague2_2_1400r = false;
    public boolean unlockedLeague2_3_1400r = false;
    public boolean unlockedLeague2_4_1400r = false;
    public boolean unlockedLeague2_1_1200r = false;
    public boolean unlockedLeague2_2_1200r = false;
    public boolean unlockedLeague2_3_1200r = false;
    public boolean unlockedLeague2_4_1200r = false;
    public boolean unlockedLeague2_1_1000r = false;
    public boolean unlockedLeague2_2_1000r = false;
    public boolean unlockedLeague2_3_1000r = false;
    public boolean unlockedLeague2_4_1000r = false;

    // 終了画面を表示済みかどうかのフラグ
    public boolean completedLeague = false;
    /**
     * The unsuffixed completedLeague field belongs to Book._1900old. It shares its name with the
     * method completedLeague(int, Book), which Java keeps apart; that method reads showEnding
     * instead.
     */
    public boolean completedLeague_1900 = false;
    public boolean completedLeague_1400 = false;
    public boolean completedLeague_1200 = false;
    public boolean completedLeague_1000 = false;
    public boolean completedLeague_toeic = false;
    public boolean completedLeague_1900r = false;
    public boolean completedLeague_1400r = false;
    public boolean completedLeague_1200r = false;
    public boolean completedLeague_1000r = false;

    // デイリーチャレンジ問題
    public List<String> dailyChallengeWords = null;
    /**
     * The unsuffixed list belongs to Book._1900old. All lists stay null until assigned, and
     * oldDailyChallengeWords returns them as they are.
     */
    public List<String> dailyChallengeWords_1900 = null;
    public List<String> dailyChallengeWords_1400 = null;
    public List<String> dailyChallengeWords_1200 = null;
    public List<String> dailyChallengeWords_1000 = null;
    public List<String> dailyChallengeWords_toeic = null;
    public List<String> dailyChallengeWords_1900r = null;
    public List<String> dailyChallengeWords_1400r = null;
    public List<String> dailyChallengeWords_1200r = null;
    public List<String> dailyChallengeWords_1000r = null;

    // 現在の周回数
    public Integer roundOfDailyChallenge;
    /**
     * The unsuffixed round belongs to Book._1900old; see oldRoundOfDailyChallenge for the null
     * case.
     */
    public Integer roundOfDailyChallenge_1900;
    public Integer roundOfDailyChallenge_1400;
    public Integer roundOfDailyChallenge_1200;
    public Integer roundOfDailyChallenge_1000;
    public Integer roundOfDailyChallenge_toeic;
    public Integer roundOfDailyChallenge_1900r;
    public Integer roundOfDailyChallenge_1400r;
    public Integer roundOfDailyChallenge_1200r;
    public Integer roundOfDailyChallenge_1000r;

    // 直前のリーグデイリーチャレンジの間違えた問題のリスト
    public Map<Integer, List<String>> wrongWords = null;
    /**
     * As with the lists above, the unsuffixed map is the _1900old one and all start null.
     */
    public Map<Integer, List<String>> wrongWords_1900 = null;
    public Map<Integer, List<String>> wrongWords_1400 = null;
    public Map<Integer, List<String>> wrongWords_1200 = null;
    public Map<Integer, List<String>> wrongWords_1000 = null;
    public Map<Integer, List<String>> wrongWords_toeic = null;
    public Map<Integer, List<String>> wrongWords_1900r = null;
    public Map<Integer, List<String>> wrongWords_1400r = null;
    public Map<Integer, List<String>> wrongWords_1200r = null;
    public Map<Integer, List<String>> wrongWords_1000r = null;

    // パッセージクイズの周回数
    public Integer roundOfPassageQuiz_1900;
    /**
     * No _1900old or TOEIC field exists in this group, matching oldRoundOfPassageQuiz.
     */
    public Integer roundOfPassageQuiz_1400;
    public Integer roundOfPassageQuiz_1200;
    public Integer roundOfPassageQuiz_1000;
    public Integer roundOfPassageQuiz_1900r;
    public Integer roundOfPassageQuiz_1400r;
    public Integer roundOfPassageQuiz_1200r;
    public Integer roundOfPassageQuiz_1000r;

    /**
     * リーグ2が解除済みかどうかを返す
     *
     * @param book       単語帳
     * @param parameter  リーグのパラメータ
     * @return true 解除済み / false 未解除
     */
    public boolean oldUnlockedLeague2(Book book, LeagueParameter parameter) {
        // Books are matched by getValue() equality, checked in this order, and the first matching
        // branch decides. A matching book with an unlisted parameter falls through to the later
        // book checks and, failing those, to false.
        if (book.getValue().equals(Book._1900old.getValue())) {
            if (parameter.getCode() == LeagueParameter._1900old_LEAGUE2_1.getCode()) {
                return unlockedLeague2_1;
            } else if (parameter.getCode() == LeagueParameter._1900old_LEAGUE2_2.getCode()) {
                return unlockedLeague2_2;
            } else if (parameter.getCode() == LeagueParameter._1900old_LEAGUE2_3.getCode()) {
                return unlockedLeague2_3;
            }
        }

        // A parameter only counts inside its own book's branch. Book._1900 with _1400_LEAGUE2_1
        // returns false unless that code equals one of the three _1900 codes.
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

        // The 1200 book has six league 2 parameters; 1000, TOEIC and 1900R have five, the other R
        // books four, and 1900 three. Each needs its own field above and a branch here.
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

        // Any unknown book or parameter reads as locked.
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
        // Entries are keyed by UserBookData.createKey(productId, book), so the same book under
        // another productId is a separate entry.
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        if (userBookData == null) return false;
        // The ending screen flag comes only from exercise.showEnding; the per-book completedLeague
        // fields are not consulted.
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
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        // With no entry the value is dropped, not kept elsewhere, and completedLeague(int, Book)
        // keeps returning false for that key.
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

        // Unmatched books read as not shown.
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
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        // null rather than an empty list when the key has no entry, so callers must test for null
        // before iterating.
        if (userBookData == null) return null;
        // String.split drops trailing empty items and does not trim, so "a,b," gives [a, b] and
        // "a, b" gives [a, " b"]. An empty string gives a one-item list holding "", not an empty
        // list. questions must be non-null here.
        String[] arr = userBookData.dailyChallenge.questions.split(",");
        // Arrays.asList returns a fixed-size view of the array: set works, but add or remove
        // throws UnsupportedOperationException.
        return Arrays.asList(arr);
    }

    /**
     * 現在のデイリーチャレンジの問題のリストを返す
     *
     * @param book 単語帳の種類
     * @return デイリーチャレンジの問題のリスト
     */
    public List<String> oldDailyChallengeWords(Book book) {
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

        // An unmatched book gives null, the same as a book whose list was never set.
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
        UserMistakeWord userMistakeWord = this.userMistakeWords.get(
                UserMistakeWord.createKey(productId, book)
        );
        // Returns null when the key has no entry; callers must check before reading its words.
        return userMistakeWord == null ? null : userMistakeWord;
    }

    /**
     * 直前のデイリーチャレンジで間違えた問題のリストを返す
     *
     * @param book 単語帳の種類
     * @return 直前のデイリーチャレンジで間違えた問題のデータ
     */
    public Map<Integer, List<String>> oldWrongWords(Book book) {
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

        // null both for an unmatched book and for a field never set.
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
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        // A missing entry returns 0, so callers cannot tell it apart from a stored round of 0.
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
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        // Ignored when the key has no entry; the round is written only into an existing object.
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
        if (book.getValue().equals(Book._1900old.getValue())) {
            // roundOfDailyChallenge and its siblings are Integer fields with no initial value.
            // Returning one as int unboxes it, so a field still null throws NullPointerException
            // here. Each must be set before its book is read.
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

        // 0 only for an unmatched book; matched books go through the unboxing above.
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
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        if (userBookData == null) return 0;
        // The passage quiz round is stored as weeklyQuiz.laps; the old-style fields are
        // roundOfPassageQuiz_*.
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
        UserBookData userBookData = this.userBookData.get(
                UserBookData.createKey(productId, book)
        );
        // As in setRoundOfDailyChallenge, no entry means the value is not kept.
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
        // Only eight books have passage quiz rounds; _1900old and _TOEIC have no field and fall
        // through to 0.
        if (book.getValue().equals(Book._1900.getValue())) {
            // The same unboxing applies: a passage quiz round field left null throws here instead
            // of returning 0.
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

        // 0 only for an unmatched book, including _1900old and _TOEIC.
        return 0;
    }
}
