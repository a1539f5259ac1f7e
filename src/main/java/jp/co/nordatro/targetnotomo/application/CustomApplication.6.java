package jp.co.nordatro.targetnotomo.application;

import android.app.Application;
import androidx.lifecycle.LifecycleObserver;
import jp.co.nordatro.targetnotomo.enums.Book;

// Per-book listening settings, with getters and setters that pick the right field for a book.
public class CustomApplication extends Application implements LifecycleObserver {

    /**
     * Boxed fields start as null, unlike the int fields below, so a book's index stays null until
     * its setter runs. Setting any one book leaves the other nine null.
     */
    public Integer listeningSettingIndex,
            //1900レベル
            listeningSettingIndex_1900,
            //1400レベル
            listeningSettingIndex_1400,
            //1200レベル
            listeningSettingIndex_1200,
            //1000レベル
            listeningSettingIndex_1000,
            //TOEICレベル
            listeningSettingIndex_toeic,
            //1900Rレベル
            listeningSettingIndex_1900r,
            //1400Rレベル
            listeningSettingIndex_1400r,
            //1200Rレベル
            listeningSettingIndex_1200r,
            //1000Rレベル
            listeningSettingIndex_1000r;
    /**
     * Plain ints default to 0, so getters for these three settings never fail on an unset book. An
     * unset book reads the same as one explicitly set to 0.
     */
    public int listeningMode,
            listenBadWordStatus,
            listenBadWordPartNo,
            //1900レベル
            listeningMode_1900,
            listenBadWordStatus_1900,
            listenBadWordPartNo_1900,
            //1400レベル
            listeningMode_1400,
            listenBadWordStatus_1400,
            listenBadWordPartNo_1400,
            //1200レベル
            listeningMode_1200,
            listenBadWordStatus_1200,
            listenBadWordPartNo_1200,
            //1000レベル
            listeningMode_1000,
            listenBadWordStatus_1000,
            listenBadWordPartNo_1000,
            //TOEICレベル
            listeningMode_toeic,
            listenBadWordStatus_toeic,
            listenBadWordPartNo_toeic,
            //1900Rレベル
            listeningMode_1900r,
            listenBadWordStatus_1900r,
            listenBadWordPartNo_1900r,
            //1400Rレベル
            listeningMode_1400r,
            listenBadWordStatus_1400r,
            listenBadWordPartNo_1400r,
            //1200Rレベル
            listeningMode_1200r,
            listenBadWordStatus_1200r,
            listenBadWordPartNo_1200r,
            //1000Rレベル
            listeningMode_1000r,
            listenBadWordStatus_1000r,
            listenBadWordPartNo_1000r;
    /**
     * Each book has its own repeat and random flags. The passage-repeat flag exists for every
     * level except TOEIC. The unsuffixed pair belongs to _1900old.
     */
    public Boolean listenIsRepeat, listenIsRandomly,
            //1900レベル
            listenIsRepeat_1900, listenIsRandomly_1900,
            listenIsRepeat_for_passage_1900,
            //1400レベル
            listenIsRepeat_1400, listenIsRandomly_1400,
            listenIsRepeat_for_passage_1400,
            //1200レベル
            listenIsRepeat_1200, listenIsRandomly_1200,
            listenIsRepeat_for_passage_1200,
            //1000レベル
            listenIsRepeat_1000, listenIsRandomly_1000,
            listenIsRepeat_for_passage_1000,
            //TOEICレベル
            listenIsRepeat_toeic, listenIsRandomly_toeic,
            //1900Rレベル
            listenIsRepeat_1900r, listenIsRandomly_1900r,
            listenIsRepeat_for_passage_1900r,
            //1400Rレベル
            listenIsRepeat_1400r, listenIsRandomly_1400r,
            listenIsRepeat_for_passage_1400r,
            //1200Rレベル
            listenIsRepeat_1200r, listenIsRandomly_1200r,
            listenIsRepeat_for_passage_1200r,
            //1000Rレベル
            listenIsRepeat_1000r, listenIsRandomly_1000r,
            listenIsRepeat_for_passage_1000r;

    /**
     * This maps a book to its own mode field, and _1900old uses the unsuffixed field. A null book
     * throws NullPointerException at getValue(). Adding a Book constant needs a new field and a
     * branch in every getter and setter pair, or it falls through to the default.
     */
    public int listeningMode(Book book){
        // Books are matched by equality of getValue(), not by enum identity. If two constants
        // returned equal values, the first branch in this order would win for reads, while setters
        // would write to every matching field.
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
        // This is reached only when the book matches none of the ten constants. The 0 returned
        // here cannot be told apart from a stored 0.
        return 0;
    }

    /**
     * This stores the mode in the field chosen by book. A book matching no constant is ignored,
     * and the value is lost.
     */
    public void listeningMode(Book book, int listeningMode){
        // There are no early returns, so every comparison runs. A book whose value matches several
        // constants updates each matching field.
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
     * This uses the same book-to-field mapping as listeningMode, so _1900old reads the unsuffixed
     * field.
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
     * Each book keeps its own status. Writing one book never touches another book's field.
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
     * The part number is kept per book, and an unmatched book reads 0.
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
     * An unmatched book makes this a no-op.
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
     * This returns int but reads Integer fields, so the stored value is unboxed on the way out.
     */
    public int listeningSettingIndex(Book book){
        // Auto-unboxing to int throws NullPointerException if this book's index has never been
        // set. A zero default applies only to books that match no branch.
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
     * The int argument is boxed on assignment, which makes the chosen field non-null from then on.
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
     * A null Boolean fails when unboxed here, so callers should set a book's flag before reading
     * it.
     */
    public boolean listenIsRepeat(Book book){
        // Unboxing throws NullPointerException while this book's flag is still null. The false
        // fallback at the end covers only books that match no branch, not books whose field was
        // never set.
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
     * The boolean argument is boxed into the chosen Boolean field. Fields of other books are
     * unchanged and may still be null.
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
     * Only eight books have a passage-repeat field. TOEIC and _1900old have no branch, so they
     * always read false here.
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
     * Writes for TOEIC or _1900old match no branch and are dropped without error. A later read for
     * those books still returns false.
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
     * This has the same unboxing rule as listenIsRepeat. A book whose random flag was never
     * assigned throws NullPointerException, and an unmatched book reads false.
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

}
