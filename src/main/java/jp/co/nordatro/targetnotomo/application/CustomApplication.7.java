package jp.co.nordatro.targetnotomo.application;

import android.app.Application;
import androidx.lifecycle.LifecycleObserver;
import java.util.Map;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;

/**
 * Application-wide holder of per-book listening and training settings. Each setting has one field
 * per book, and the methods below pick the field by comparing Book.getValue() with equals, not by
 * enum identity.
 */
public class CustomApplication extends Application implements LifecycleObserver {

    /**
     * The *_1900 to *_1000r fields in each group belong to one book apiece. A field with no suffix
     * belongs to _1900old.
     */
    public Integer roundOfTraining; // 旧1900の周回数
    public Integer roundOfTraining_1900;
    public Integer roundOfTraining_1400;
    public Integer roundOfTraining_1200;
    public Integer roundOfTraining_1000;
    public Integer roundOfTraining_toeic;
    public Integer roundOfTraining_1900r;
    public Integer roundOfTraining_1400r;
    public Integer roundOfTraining_1200r;
    public Integer roundOfTraining_1000r;

    public Integer trainingSettingIndex; // 旧1900の設定インデックス
    public Integer trainingSettingIndex_1900;
    public Integer trainingSettingIndex_1400;
    public Integer trainingSettingIndex_1200;
    public Integer trainingSettingIndex_1000;
    public Integer trainingSettingIndex_toeic;
    public Integer trainingSettingIndex_1900r;
    public Integer trainingSettingIndex_1400r;
    public Integer trainingSettingIndex_1200r;
    public Integer trainingSettingIndex_1000r;

    public Boolean listenIsRandomly;
    public Boolean listenIsRandomly_1900;
    public Boolean listenIsRandomly_1400;
    public Boolean listenIsRandomly_1200;
    public Boolean listenIsRandomly_1000;
    public Boolean listenIsRandomly_toeic;
    public Boolean listenIsRandomly_1900r;
    public Boolean listenIsRandomly_1400r;
    public Boolean listenIsRandomly_1200r;
    public Boolean listenIsRandomly_1000r;

    // 赤字表示フラグ
    public Boolean listenRedDisp_1900;
    public Boolean listenRedDisp_1400;
    public Boolean listenRedDisp_1200;
    public Boolean listenRedDisp_1000;
    public Boolean listenRedDisp_1900r;
    public Boolean listenRedDisp_1400r;
    public Boolean listenRedDisp_1200r;
    public Boolean listenRedDisp_1000r;

    // 日本語表示フラグ
    public Boolean listenJaDisp_1900;
    public Boolean listenJaDisp_1400;
    public Boolean listenJaDisp_1200;
    public Boolean listenJaDisp_1000;
    public Boolean listenJaDisp_1900r;
    public Boolean listenJaDisp_1400r;
    public Boolean listenJaDisp_1200r;
    public Boolean listenJaDisp_1000r;

    /**
     * Keyed by UserBookData.createKey(number, book). Both roundOfTraining methods read from this
     * map and never add to it.
     */
    public Map<String, UserBookData> userBookData;

    /**
     * There is no else between the checks, so every branch is tested. At most one field changes,
     * and a book matching none of the branches leaves all fields as they were. b is boxed into the
     * Boolean field.
     */
    public void listenIsRandomly(Book book, boolean b) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            listenIsRandomly = b;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            listenIsRandomly_1900 = b;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            listenIsRandomly_1400 = b;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            listenIsRandomly_1200 = b;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            listenIsRandomly_1000 = b;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            listenIsRandomly_toeic = b;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            listenIsRandomly_1900r = b;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            listenIsRandomly_1400r = b;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            listenIsRandomly_1200r = b;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            listenIsRandomly_1000r = b;
        }
    }

    /**
     * Only eight books have this flag; _1900old and _TOEIC fall through to false. A listed book
     * whose field was never set returns null, so callers that unbox the result must handle that
     * case.
     */
    public Boolean listenRedDisp(Book book) {

        if (book.getValue().equals(Book._1900.getValue())) {
            return listenRedDisp_1900;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            return listenRedDisp_1400;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            return listenRedDisp_1200;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            return listenRedDisp_1000;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            return listenRedDisp_1900r;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            return listenRedDisp_1400r;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            return listenRedDisp_1200r;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            return listenRedDisp_1000r;
        }
        return false;
    }

    /**
     * Setting the flag for _1900old or _TOEIC has no effect, because neither has a field here.
     */
    public void listenRedDisp(Book book, Boolean b) {

        if (book.getValue().equals(Book._1900.getValue())) {
            listenRedDisp_1900 = b;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            listenRedDisp_1400 = b;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            listenRedDisp_1200 = b;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            listenRedDisp_1000 = b;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            listenRedDisp_1900r = b;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            listenRedDisp_1400r = b;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            listenRedDisp_1200r = b;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            listenRedDisp_1000r = b;
        }
    }

    /**
     * Covers the same eight books as listenRedDisp. Unlisted books return false, and a listed book
     * with an unset field returns null.
     */
    public Boolean listenJaDisp(Book book) {

        if (book.getValue().equals(Book._1900.getValue())) {
            return listenJaDisp_1900;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            return listenJaDisp_1400;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            return listenJaDisp_1200;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            return listenJaDisp_1000;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            return listenJaDisp_1900r;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            return listenJaDisp_1400r;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            return listenJaDisp_1200r;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            return listenJaDisp_1000r;
        }
        return false;
    }

    /**
     * Setting the flag for _1900old or _TOEIC has no effect, because neither has a field here.
     */
    public void listenJaDisp(Book book, Boolean b) {

        if (book.getValue().equals(Book._1900.getValue())) {
            listenJaDisp_1900 = b;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            listenJaDisp_1400 = b;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            listenJaDisp_1200 = b;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            listenJaDisp_1000 = b;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            listenJaDisp_1900r = b;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            listenJaDisp_1400r = b;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            listenJaDisp_1200r = b;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            listenJaDisp_1000r = b;
        }
    }

    /**
     * The matching field is unboxed to int, so it must be assigned before it is read; unboxing a
     * null Integer throws NullPointerException. Any book not listed returns 0.
     */
    public int trainingSettingIndex(Book book) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return trainingSettingIndex;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            return trainingSettingIndex_1900;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            return trainingSettingIndex_1400;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            return trainingSettingIndex_1200;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            return trainingSettingIndex_1000;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return trainingSettingIndex_toeic;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            return trainingSettingIndex_1900r;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            return trainingSettingIndex_1400r;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            return trainingSettingIndex_1200r;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            return trainingSettingIndex_1000r;
        }
        return 0;
    }

    /**
     * A book matching none of the branches leaves every field unchanged, so a later read for it
     * still returns 0.
     */
    public void trainingSettingIndex(Book book, int i) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            trainingSettingIndex = i;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            trainingSettingIndex_1900 = i;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            trainingSettingIndex_1400 = i;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            trainingSettingIndex_1200 = i;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            trainingSettingIndex_1000 = i;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            trainingSettingIndex_toeic = i;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            trainingSettingIndex_1900r = i;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            trainingSettingIndex_1400r = i;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            trainingSettingIndex_1200r = i;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            trainingSettingIndex_1000r = i;
        }
    }

    /**
     * Lap count kept in userBookData under the key built from number and book. Returns 0 when no
     * entry exists for that key. userBookData must be assigned before the call, and the entry's
     * training must be non-null.
     */
    public int roundOfTraining(int number, Book book) {

        UserBookData data = userBookData.get(UserBookData.createKey(number, book));
        if (data == null) {
            return 0;
        } else {
            return data.training.laps;
        }
    }

    /**
     * Updates laps only on an existing entry. When no entry matches the key, the value is dropped
     * and no entry is created, so a later read still returns 0.
     */
    public void roundOfTraining(int number, Book book, int i) {

        UserBookData data = userBookData.get(UserBookData.createKey(number, book));
        if (data == null) {
            return;
        } else {
            data.training.laps = i;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////

    public int oldRoundOfTraining(Book book) {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return roundOfTraining;
        }
        if (book.getValue().equals(Book._1900.getValue())) {
            return roundOfTraining_1900;
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            return roundOfTraining_1400;
        }
        if (book.getValue().equals(Book._1200.getValue())) {
            return roundOfTraining_1200;
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            return roundOfTraining_1000;
        }
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            return roundOfTraining_toeic;
        }
        if (book.getValue().equals(Book._1900R.getValue())) {
            return roundOfTraining_1900r;
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            return roundOfTraining_1400r;
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            return roundOfTraining_1200r;
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            return roundOfTraining_1000r;
        }
        return 0;
    }
}
