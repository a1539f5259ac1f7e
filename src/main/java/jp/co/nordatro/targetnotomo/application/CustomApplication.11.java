package jp.co.nordatro.targetnotomo.application;

import android.app.Application;
import androidx.lifecycle.LifecycleObserver;
import com.google.firebase.Timestamp;
import java.util.Date;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookHistory;

/**
 * Holds per-book purchase flags, selection flags, two time windows with counts, and last-used
 * timestamps, and maps each Book to its own slot. Every lookup compares book.getValue() with each
 * constant's value in a fixed order. A null book throws NullPointerException, and a value matching
 * no constant falls through to the method's default.
 */
public class CustomApplication extends Application implements LifecycleObserver {
    // The fields without a book suffix belong to the old 1900 book.
    public Integer time1From, time1To, time2From, time2To, time1Count, time2Count;
    /**
     * Each book has its own group of six Integer slots, all null until assigned. Adding a book
     * means a new group here plus a new branch in every per-book method below.
     */
    public Integer time1From_1900, time1To_1900, time2From_1900, time2To_1900, time1Count_1900, time2Count_1900;
    public Integer time1From_1400, time1To_1400, time2From_1400, time2To_1400, time1Count_1400, time2Count_1400;
    public Integer time1From_1200, time1To_1200, time2From_1200, time2To_1200, time1Count_1200, time2Count_1200;
    public Integer time1From_1000, time1To_1000, time2From_1000, time2To_1000, time1Count_1000, time2Count_1000;
    public Integer time1From_toeic, time1To_toeic, time2From_toeic, time2To_toeic, time1Count_toeic, time2Count_toeic;
    public Integer time1From_1900r, time1To_1900r, time2From_1900r, time2To_1900r, time1Count_1900r, time2Count_1900r;
    public Integer time1From_1400r, time1To_1400r, time2From_1400r, time2To_1400r, time1Count_1400r, time2Count_1400r;
    public Integer time1From_1200r, time1To_1200r, time2From_1200r, time2To_1200r, time1Count_1200r, time2Count_1200r;
    public Integer time1From_1000r, time1To_1000r, time2From_1000r, time2To_1000r, time1Count_1000r, time2Count_1000r;

    /**
     * Only the old 1900 book uses the separate listening and training flags. Every other book
     * answers both questions from its single upgrade flag.
     */
    public boolean isPurchasedListening, isPurchased1900Upgrade, isPurchased1400Upgrade, isPurchased1200Upgrade, isPurchased1000Upgrade, isPurchasedTOEICUpgrade;
    public boolean isPurchased1900rUpgrade, isPurchased1400rUpgrade, isPurchased1200rUpgrade, isPurchased1000rUpgrade;
    /**
     * Selection flags are independent of each other; setting one book does not clear the others.
     */
    public boolean isSelected1900Old, isSelected1900, isSelected1400, isSelected1200;
    public boolean isSelected1000, isSelectedTOEIC;
    public boolean isSelected1900r, isSelected1400r, isSelected1200r, isSelected1000r;

    public Date lastUsedDate;

    public boolean isPurchasedTraining;

    /**
     * Must be assigned before lastUsedDate(Book) or setLastUsedDate is called, because both
     * dereference it without a check.
     */
    public UserBookHistory userBookHistory;


    /**
     * Returns the stored timestamp as a Date. Returns null when the book has no timestamp yet or
     * its value matches no branch.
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
     * Replaces the book's timestamp in userBookHistory; an unmatched book leaves it unchanged. The
     * branches are not chained with else, so every constant whose value matches is written, while
     * the getters return only the first match.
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
     * For the old 1900 book this reads isPurchasedListening. For every other book it returns the
     * same upgrade flag as isPurchasedTraining(Book) and hasPurchaseUpgrade, so one upgrade
     * purchase unlocks both.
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
     * Same mapping as isPurchasedListening(Book), except that the old 1900 book reads
     * isPurchasedTraining instead.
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

    public boolean hasPurchaseUpgrade(Book book) {

        // The old 1900 book has no upgrade.
        book.getValue().equals(Book._1900old.getValue());

        // The old 1900 book matches none of these branches, so it yields false.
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
     * The old 1900 book is left untouched. Changing a flag here also changes what
     * isPurchasedListening(Book) and isPurchasedTraining(Book) return for that book.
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
     * An unmatched value returns false, the same answer as an unselected book.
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
     * Writes only the flag for this book; an unmatched value changes nothing.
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
     * The return type is int, so the matching Integer field is unboxed. If that field was never
     * assigned, this throws NullPointerException instead of returning 0. Only a book matching no
     * branch gets 0. For example, if time1From_1400 holds 7, passing Book._1400 returns 7; if it
     * is still null, the call throws. The five getters below follow the same rule.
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
     * The second window's From, To and Count are stored separately from the first's, so each
     * window can be read without touching the other.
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
