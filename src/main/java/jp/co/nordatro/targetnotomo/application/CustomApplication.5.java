package jp.co.nordatro.targetnotomo.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.lifecycle.LifecycleObserver;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.enums.Book;

/**
 * Holds the listening settings for each Book and the tutorial flags for the whole process. Each
 * setting has one field per book. The Book-taking methods below pick the field for a given book.
 */
public class CustomApplication extends Application implements LifecycleObserver {

    // =========================================
    // variables
    // =========================================

    private boolean finishInitialize = false;

    // 試験前聞き流し
    public int     listenInterval;  // 間隔
    /**
     * Suffixed fields belong to the book with that suffix. The unsuffixed field above belongs to
     * Book._1900old. Until something assigns them, all of these are Java defaults: 0, or 0.0f for
     * speeds.
     */
    public int     listenInterval_1900r;  // 間隔
    public int     listenInterval_1400r;  // 間隔
    public int     listenInterval_1200r;  // 間隔
    public int     listenInterval_1000r;  // 間隔
    public int     listenInterval_1900;  // 間隔
    public int     listenInterval_1400;  // 間隔
    public int     listenInterval_1200;  // 間隔
    public int     listenInterval_1000;  // 間隔
    public int     listenInterval_toeic;  // 間隔
    public float   listenSpeed;    // スピード
    public float   listenSpeed_1900r;    // スピード
    public float   listenSpeed_1400r;    // スピード
    public float   listenSpeed_1200r;    // スピード
    public float   listenSpeed_1000r;    // スピード
    public float   listenSpeed_1900;    // スピード
    public float   listenSpeed_1400;    // スピード
    public float   listenSpeed_1200;    // スピード
    public float   listenSpeed_1000;    // スピード
    public float   listenSpeed_toeic;    // スピード
    public int     listenFrom;       // 聞き流しする先頭単語
    public int     listenFrom_1900r;       // 聞き流しする先頭単語
    public int     listenFrom_1400r;       // 聞き流しする先頭単語
    public int     listenFrom_1200r;       // 聞き流しする先頭単語
    public int     listenFrom_1000r;       // 聞き流しする先頭単語
    public int     listenFrom_1900;       // 聞き流しする先頭単語
    public int     listenFrom_1400;       // 聞き流しする先頭単語
    public int     listenFrom_1200;       // 聞き流しする先頭単語
    public int     listenFrom_1000;       // 聞き流しする先頭単語
    public int     listenFrom_toeic;       // 聞き流しする先頭単語
    public int     listenTo;    // 聞き流しする最後単語
    public int     listenTo_1900r;    // 聞き流しする最後単語
    public int     listenTo_1400r;    // 聞き流しする最後単語
    public int     listenTo_1200r;    // 聞き流しする最後単語
    public int     listenTo_1000r;    // 聞き流しする最後単語
    public int     listenTo_1900;    // 聞き流しする最後単語
    public int     listenTo_1400;    // 聞き流しする最後単語
    public int     listenTo_1200;    // 聞き流しする最後単語
    public int     listenTo_1000;    // 聞き流しする最後単語
    public int     listenTo_toeic;    // 聞き流しする最後単語
    /**
     * The long-passage range has no unsuffixed field and no _toeic field. Book._1900old and
     * Book._TOEIC therefore have no long-passage setting of their own.
     */
    public int      listenFromForLong_1900r;          // 長文聞き流し
    public int      listenFromForLong_1400r;          // 長文聞き流し
    public int      listenFromForLong_1200r;          // 長文聞き流し
    public int      listenFromForLong_1000r;          // 長文聞き流し
    public int      listenFromForLong_1900;          // 長文聞き流し
    public int      listenFromForLong_1400;          // 長文聞き流し
    public int      listenFromForLong_1200;          // 長文聞き流し
    public int      listenFromForLong_1000;          // 長文聞き流し
    public int      listenToForLong_1900r;         // 長文聞き流し
    public int      listenToForLong_1400r;         // 長文聞き流し
    public int      listenToForLong_1200r;         // 長文聞き流し
    public int      listenToForLong_1000r;         // 長文聞き流し
    public int      listenToForLong_1900;         // 長文聞き流し
    public int      listenToForLong_1400;         // 長文聞き流し
    public int      listenToForLong_1200;         // 長文聞き流し
    public int      listenToForLong_1000;         // 長文聞き流し
    public int listenSection;  // セクション
    public int listenSection_1900r;  // セクション
    public int listenSection_1400r;  // セクション
    public int listenSection_1200r;  // セクション
    public int listenSection_1000r;  // セクション
    public int listenSection_1900;  // セクション
    public int listenSection_1400;  // セクション
    public int listenSection_1200;  // セクション
    public int listenSection_1000;  // セクション
    public int listenSection_toeic;  // セクション

    // チュートリアル
    public boolean isTutorialUpgradeV2 = false;
    public boolean isTutorialUpgradeV2_2 = false;
    public boolean isTutorialUpgradeV2_2_3 = false;
    public boolean isTutorialUpgradeV2_3 = false;
    public boolean isTutorialUpgradeV2_5 = false;
    public boolean isTutorialUpgradeV2_6 = false;
    public boolean isTutorialUpgradeV2_8 = false;
    public boolean isTutorialUpgradeV2_10 = false;
    public boolean isTutorialUpgradeV3 = false;
    public boolean isTutorialUpgradeV3_1 = false;
    public boolean isTutorialUpgradeV3_2 = false;
    public boolean isTutorialUpgradeV3_3 = false;
    public boolean isTutorialUpgradeV3_8 = false;


    // =========================================
    // Methods
    // =========================================
    // 全値のクリア
    public void clear() {
        // Every key in this preference file is removed, not only the listening settings.
        SharedPreferences pref = getSharedPreferences(this.getString(R.string.preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        // commit() writes synchronously, so the file is already empty when load() runs. Its
        // boolean result is not checked.
        editor.commit();
        // The flag is reset before load() so that load() sees an uninitialized state. Clearing the
        // preferences alone does not touch the in-memory fields.
        finishInitialize = false;
        load();
    }

    // チュートリアルを観たかを記録
    public void viewedTutorial() {
        // This only changes the in-memory flags. Nothing in this method writes them to
        // SharedPreferences.
        isTutorialUpgradeV2 = true;
        isTutorialUpgradeV2_2 = true;
        isTutorialUpgradeV2_2_3 = true;
        isTutorialUpgradeV2_3 = true;
        isTutorialUpgradeV2_5 = true;
        isTutorialUpgradeV2_6 = true;
        isTutorialUpgradeV2_8 = true;
        isTutorialUpgradeV2_10 = true;
        isTutorialUpgradeV3 = true;
        isTutorialUpgradeV3_1 = true;
        isTutorialUpgradeV3_2 = true;
        isTutorialUpgradeV3_3 = true;
        isTutorialUpgradeV3_8 = true;
    }

    // 聞き流しInterval o Set
    public int listenInterval(Book book) {
        // Books are matched by comparing getValue() with equals, not by identity. A null book, or
        // a null getValue(), throws NullPointerException on this first line. Branches are checked
        // in order and the first match returns. If two constants shared a value, the earlier field
        // would win.
        if (book.getValue().equals(Book._1900old.getValue()))
            return this.listenInterval;
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenInterval_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenInterval_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenInterval_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenInterval_1000;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            return this.listenInterval_toeic;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenInterval_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenInterval_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenInterval_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenInterval_1000r;

        // A book that matches none of the branches gets 0. Callers cannot tell this apart from a
        // stored interval of 0.
        return 0;
    }
    // Set
    public void listenInterval(Book book, int listenInterval) {
        // These are independent ifs with no else and no early return. Every branch whose value
        // matches is assigned. A book that matches nothing is ignored without any error.
        if (book.getValue().equals(Book._1900old.getValue()))
            this.listenInterval = listenInterval;
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenInterval_1900 = listenInterval;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenInterval_1400 = listenInterval;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenInterval_1200 = listenInterval;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenInterval_1000 = listenInterval;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            this.listenInterval_toeic = listenInterval;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenInterval_1900r = listenInterval;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenInterval_1400r = listenInterval;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenInterval_1200r = listenInterval;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenInterval_1000r = listenInterval;
    }

    // 聞き流しSpeed o Set
    public float listenSpeed(Book book) {
        // Same dispatch as listenInterval(Book), including the null rule, with Book._1900old
        // mapped to the unsuffixed field.
        if (book.getValue().equals(Book._1900old.getValue()))
            return this.listenSpeed;
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenSpeed_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenSpeed_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenSpeed_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenSpeed_1000;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            return this.listenSpeed_toeic;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenSpeed_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenSpeed_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenSpeed_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenSpeed_1000r;

        // An unmatched book gives 0.0f, which is also what an unset speed field holds.
        return 0.0f;
    }
    // Set
    public void listenSpeed(Book book, float listenSpeed) {
        // As in the interval setter, an unmatched book leaves every speed field unchanged.
        if (book.getValue().equals(Book._1900old.getValue()))
            this.listenSpeed = listenSpeed;
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenSpeed_1900 = listenSpeed;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenSpeed_1400 = listenSpeed;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenSpeed_1200 = listenSpeed;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenSpeed_1000 = listenSpeed;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            this.listenSpeed_toeic = listenSpeed;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenSpeed_1900r = listenSpeed;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenSpeed_1400r = listenSpeed;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenSpeed_1200r = listenSpeed;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenSpeed_1000r = listenSpeed;
    }

    // 聞き流しFrom o Set
    public int listenFrom(Book book) {
        // Same dispatch as listenInterval(Book). The unsuffixed listenFrom belongs to
        // Book._1900old.
        if (book.getValue().equals(Book._1900old.getValue()))
            return this.listenFrom;
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenFrom_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenFrom_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenFrom_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenFrom_1000;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            return this.listenFrom_toeic;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenFrom_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenFrom_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenFrom_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenFrom_1000r;

        // An unmatched book gives 0, the same as an unset start word.
        return 0;
    }
    // Set
    public void listenFrom(Book book, int listenFrom) {
        // Writes only the field for the matching book. Nothing here checks the start against
        // listenTo or against the book's word count.
        if (book.getValue().equals(Book._1900old.getValue()))
            this.listenFrom = listenFrom;
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenFrom_1900 = listenFrom;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenFrom_1400 = listenFrom;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenFrom_1200 = listenFrom;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenFrom_1000 = listenFrom;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            this.listenFrom_toeic = listenFrom;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenFrom_1900r = listenFrom;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenFrom_1400r = listenFrom;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenFrom_1200r = listenFrom;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenFrom_1000r = listenFrom;
    }

    // 聞き流しTo o Set
    public int listenTo(Book book) {
        // Same dispatch as listenInterval(Book). The unsuffixed listenTo belongs to Book._1900old.
        if (book.getValue().equals(Book._1900old.getValue()))
            return this.listenTo;
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenTo_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenTo_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenTo_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenTo_1000;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            return this.listenTo_toeic;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenTo_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenTo_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenTo_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenTo_1000r;

        // An unmatched book gives 0, the same as an unset end word.
        return 0;
    }
    // Set
    public void listenTo(Book book, int listenTo) {
        // No ordering is enforced. A value below the stored listenFrom is stored as given.
        if (book.getValue().equals(Book._1900old.getValue()))
            this.listenTo = listenTo;
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenTo_1900 = listenTo;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenTo_1400 = listenTo;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenTo_1200 = listenTo;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenTo_1000 = listenTo;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            this.listenTo_toeic = listenTo;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenTo_1900r = listenTo;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenTo_1400r = listenTo;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenTo_1200r = listenTo;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenTo_1000r = listenTo;
    }

    // 長文着聞き流しFrom o Set
    public int listenFromForLong(Book book) {
        // Only eight books have a long-passage field. Book._1900old and Book._TOEIC fall through
        // to the final return 0.
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenFromForLong_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenFromForLong_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenFromForLong_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenFromForLong_1000;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenFromForLong_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenFromForLong_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenFromForLong_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenFromForLong_1000r;

        // Reached for Book._1900old, Book._TOEIC and any unmatched book.
        return 0;
    }
    // Set
    public void listenFromForLong(Book book, int number) {
        // For Book._1900old, Book._TOEIC or an unmatched book, the value is dropped and a later
        // read returns 0.
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenFromForLong_1900 = number;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenFromForLong_1400 = number;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenFromForLong_1200 = number;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenFromForLong_1000 = number;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenFromForLong_1900r = number;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenFromForLong_1400r = number;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenFromForLong_1200r = number;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenFromForLong_1000r = number;
    }

    // 長文着聞き流しTo o Set
    public int listenToForLong(Book book) {
        // Same book coverage as listenFromForLong(Book): no branch for Book._1900old or
        // Book._TOEIC.
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenToForLong_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenToForLong_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenToForLong_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenToForLong_1000;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenToForLong_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenToForLong_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenToForLong_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenToForLong_1000r;

        // Reached for Book._1900old, Book._TOEIC and any unmatched book.
        return 0;
    }
    // Set
    public void listenToForLong(Book book, int number) {
        // For Book._1900old, Book._TOEIC or an unmatched book, the value is dropped. No check
        // against listenFromForLong is made.
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenToForLong_1900 = number;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenToForLong_1400 = number;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenToForLong_1200 = number;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenToForLong_1000 = number;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenToForLong_1900r = number;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenToForLong_1400r = number;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenToForLong_1200r = number;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenToForLong_1000r = number;
    }

    // セクション o Set
    public int listenSection(Book book) {
        // Same dispatch as listenInterval(Book). The unsuffixed listenSection belongs to
        // Book._1900old.
        if (book.getValue().equals(Book._1900old.getValue()))
            return this.listenSection;
        if (book.getValue().equals(Book._1900.getValue()))
            return this.listenSection_1900;
        if (book.getValue().equals(Book._1400.getValue()))
            return this.listenSection_1400;
        if (book.getValue().equals(Book._1200.getValue()))
            return this.listenSection_1200;
        if (book.getValue().equals(Book._1000.getValue()))
            return this.listenSection_1000;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            return this.listenSection_toeic;
        if (book.getValue().equals(Book._1900R.getValue()))
            return this.listenSection_1900r;
        if (book.getValue().equals(Book._1400R.getValue()))
            return this.listenSection_1400r;
        if (book.getValue().equals(Book._1200R.getValue()))
            return this.listenSection_1200r;
        if (book.getValue().equals(Book._1000R.getValue()))
            return this.listenSection_1000r;

        // An unmatched book gives 0, the same as an unset section.
        return 0;
    }
    // Set
    public void listenSection(Book book, int listenSection) {
        // The value is stored as given, with no range check. An unmatched book leaves every
        // section field unchanged.
        if (book.getValue().equals(Book._1900old.getValue()))
            this.listenSection = listenSection;
        if (book.getValue().equals(Book._1900.getValue()))
            this.listenSection_1900 = listenSection;
        if (book.getValue().equals(Book._1400.getValue()))
            this.listenSection_1400 = listenSection;
        if (book.getValue().equals(Book._1200.getValue()))
            this.listenSection_1200 = listenSection;
        if (book.getValue().equals(Book._1000.getValue()))
            this.listenSection_1000 = listenSection;
        if (book.getValue().equals(Book._TOEIC.getValue()))
            this.listenSection_toeic = listenSection;
        if (book.getValue().equals(Book._1900R.getValue()))
            this.listenSection_1900r = listenSection;
        if (book.getValue().equals(Book._1400R.getValue()))
            this.listenSection_1400r = listenSection;
        if (book.getValue().equals(Book._1200R.getValue()))
            this.listenSection_1200r = listenSection;
        if (book.getValue().equals(Book._1000R.getValue()))
            this.listenSection_1000r = listenSection;
    }
}
