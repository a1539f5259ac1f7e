package jp.co.nordatro.targetnotomo.application;

import android.app.Application;
import androidx.lifecycle.LifecycleObserver;
import java.util.ArrayList;
import java.util.Map;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;

/**
 * Application-wide holder of per-book learning state. The old* methods read the per-book fields;
 * the others read userBookData, keyed by UserBookData.createKey(userId, book).
 */
public class CustomApplication extends Application
        implements LifecycleObserver {
    // リーグのバッジを取得しているか
    public boolean hasLeague1Badge;
    public boolean hasLeague1Badge_1900;
    public boolean hasLeague1Badge_1400;
    public boolean hasLeague1Badge_1200;
    public boolean hasLeague1Badge_1000;
    public boolean hasLeague1Badge_toeic;
    public boolean hasLeague1Badge_1900r;
    public boolean hasLeague1Badge_1400r;
    public boolean hasLeague1Badge_1200r;
    public boolean hasLeague1Badge_1000r;
    public boolean hasLeague2Badge;
    public boolean hasLeague2Badge_1900;
    public boolean hasLeague2Badge_1400;
    public boolean hasLeague2Badge_1200;
    public boolean hasLeague2Badge_1000;
    public boolean hasLeague2Badge_toeic;
    public boolean hasLeague2Badge_1900r;
    public boolean hasLeague2Badge_1400r;
    public boolean hasLeague2Badge_1200r;
    public boolean hasLeague2Badge_1000r;
    public boolean hasLeague3Badge;
    public boolean hasLeague3Badge_1900;
    public boolean hasLeague3Badge_1400;
    public boolean hasLeague3Badge_1200;
    public boolean hasLeague3Badge_1000;
    public boolean hasLeague3Badge_toeic;
    public boolean hasLeague3Badge_1900r;
    public boolean hasLeague3Badge_1400r;
    public boolean hasLeague3Badge_1200r;
    public boolean hasLeague3Badge_1000r;

    // 間違えた単語表示　日本語
    public Boolean isWeakWordDispJapanese;
    public Boolean isWeakWordDispJapanese_1900;
    public Boolean isWeakWordDispJapanese_1400;
    public Boolean isWeakWordDispJapanese_1200;
    public Boolean isWeakWordDispJapanese_1000;
    public Boolean isWeakWordDispJapanese_toeic;
    public Boolean isWeakWordDispJapanese_1900r;
    public Boolean isWeakWordDispJapanese_1400r;
    public Boolean isWeakWordDispJapanese_1200r;
    public Boolean isWeakWordDispJapanese_1000r;

    // 訓練が完了しているか(全レッスンクリアしているか)
    public Boolean isCompleteTraining;
    public Boolean isCompleteTraining_1900;
    public Boolean isCompleteTraining_1400;
    public Boolean isCompleteTraining_1200;
    public Boolean isCompleteTraining_1000;
    public Boolean isCompleteTraining_toeic;
    public Boolean isCompleteTraining_1900r;
    public Boolean isCompleteTraining_1400r;
    public Boolean isCompleteTraining_1200r;
    public Boolean isCompleteTraining_1000r;

    // 英単語を検索するか
    public Boolean isWeakWordEnSearch;
    public Boolean isWeakWordEnSearch_1900;
    public Boolean isWeakWordEnSearch_1400;
    public Boolean isWeakWordEnSearch_1200;
    public Boolean isWeakWordEnSearch_1000;
    public Boolean isWeakWordEnSearch_toeic;
    public Boolean isWeakWordEnSearch_1900r;
    public Boolean isWeakWordEnSearch_1400r;
    public Boolean isWeakWordEnSearch_1200r;
    public Boolean isWeakWordEnSearch_1000r;

    // トレーニングが解禁されているか
    public boolean unlockedLeague1;
    public boolean unlockedLeague1_1900;
    public boolean unlockedLeague1_1400;
    public boolean unlockedLeague1_1200;
    public boolean unlockedLeague1_1000;
    public boolean unlockedLeague1_toeic;
    public boolean unlockedLeague1_1900r;
    public boolean unlockedLeague1_1400r;
    public boolean unlockedLeague1_1200r;
    public boolean unlockedLeague1_1000r;

    /**
     * Must be assigned before any per-user accessor runs, because those accessors dereference it
     * without a null check. A missing entry means the getters return false and the setters do
     * nothing; no entry is ever created here.
     */
    public Map<String, UserBookData> userBookData;
    /**
     * Books are matched by getValue() equality, not by enum identity. A book matching none of the
     * ten values returns false. The matching Boolean field must be set first, since unboxing a
     * null Boolean into the boolean result throws NullPointerException.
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
     * Same mapping and unboxing rule as oldIsCompleteTraining: the field for the book must be
     * non-null, and unknown books return false.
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
     * Every branch is tested without an early return, so a book is written to whichever fields its
     * value matches. An unknown book leaves all fields unchanged.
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
     * A null field for the matched book throws NullPointerException on unboxing. Unknown books
     * return false.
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
     * An unknown book changes nothing. The value is boxed into the Boolean field, so after this
     * call that book's getter no longer sees null.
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
     * Any league whose code is neither LEAGUE1 nor LEAGUE2 reads the L3 badge. oldHasUnLockBadge
     * instead returns false for such a league.
     */
    public boolean hasUnLockBadge(int userId, Book book, League league) {
        UserBookData data = this.userBookData.get(UserBookData.createKey(userId, book));
        if (data == null) {
            return false;
        }
        // League and book are compared by code and value, so equal codes count as the same league.
        if (league.getCode() == League.LEAGUE1.getCode()) {
            return data.exercise.getBadgeL1;
        } else if (league.getCode() == League.LEAGUE2.getCode()) {
            return data.exercise.getBadgeL2;
        } else {
            return data.exercise.getBadgeL3;
        }
    }
    /**
     * Does nothing if the user/book entry is absent, so the badge is not recorded until the entry
     * exists. Leagues other than LEAGUE1 and LEAGUE2 write the L3 badge.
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
     * Returns false when the book is unknown or when the league code matches none of LEAGUE1 to
     * LEAGUE3. Falling out of a matched book's block reaches the final return false.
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
        // Reads unlockL1 from the per-user entry. A missing entry counts as locked.
        UserBookData data = this.userBookData.get(UserBookData.createKey(userId, book));
        if (data == null) {
            return false;
        }
        return data.exercise.unlockL1;
    }
    /**
     * A missing entry makes this a no-op, so the unlock is silently dropped.
     */
    public void setUnlockedLeague1(int userId, Book book, boolean unlockedLeague1) {
        UserBookData data = this.userBookData.get(UserBookData.createKey(userId, book));
        if (data == null) {
            return;
        }
        data.exercise.unlockL1 = unlockedLeague1;
    }
    /**
     * Unknown books return false.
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
        // unlockL2 holds the league params unlocked for this user and book. A null list means none
        // are unlocked.
        UserBookData data = this.userBookData.get(UserBookData.createKey(userId, book));
        if (data == null) {
            return false;
        }
        // null is the normal state for "nothing unlocked", because the setter never leaves an
        // empty list behind.
        if (data.exercise.unlockL2 == null) {
            return false;
        }
        return data.exercise.unlockL2.contains(parameter.getLeagueParam());
    }
    /**
     * Keeps unlockL2 as a duplicate-free list whose empty state is always stored as null. Example:
     * with [2], unlocking 2 again leaves [2]; locking 2 gives [] and then null.
     */
    public void setUnlockedLeague2(int userId, Book book, LeagueParameter parameter, boolean unlockedLeague2) {
        UserBookData data = this.userBookData.get(UserBookData.createKey(userId, book));
        if (data == null) {
            return;
        }
        // Created lazily so add/indexOf can run. If nothing is added, the list is reset to null
        // below.
        if (data.exercise.unlockL2 == null) {
            data.exercise.unlockL2 = new ArrayList<Integer>();
        }
        if (unlockedLeague2) {
            // Skipping values already present keeps each param at most once. This way a single
            // removal below fully locks it again.
            if (data.exercise.unlockL2.contains(parameter.getLeagueParam())) {
                return;
            }
            data.exercise.unlockL2.add(parameter.getLeagueParam());
        } else {
            // Removing by position found with indexOf avoids List.remove(int) treating the param
            // value as an index. An absent value leaves the list unchanged.
            int index = data.exercise.unlockL2.indexOf(parameter.getLeagueParam());
            if (index >= 0) {
                data.exercise.unlockL2.remove(index);
            }
        }
        // Collapses the empty list to null, so readers only need the null check to see "none
        // unlocked". Locking a param when the list was null passes through here and ends as null
        // again.
        if (data.exercise.unlockL2.size() == 0) {
            data.exercise.unlockL2 = null;
        }
    }
}
