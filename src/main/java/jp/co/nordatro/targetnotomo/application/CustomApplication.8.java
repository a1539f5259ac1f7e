package jp.co.nordatro.targetnotomo.application;

import android.app.Application;
import androidx.lifecycle.LifecycleObserver;
import java.util.Map;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;

// Holds the per-book training completion flags and the methods that read and write them
// by book and league parameter.
public class CustomApplication extends Application implements LifecycleObserver {
    /**
     * The Part and Range flags are boxed Boolean and start as null until something assigns them.
     * The Section flags further down are primitive and start as false.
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
     * Primitive flags need no assignment before reading. An unset Section flag reads back as false
     * through the getter.
     */
    public boolean isCompleteTrainingSection1_1200;
    public boolean isCompleteTrainingSection1_toeic;
    public boolean isCompleteTrainingSection2_1200;
    public boolean isCompleteTrainingSection2_toeic;
    public boolean isCompleteTrainingSection3_1200;
    public boolean isCompleteTrainingSection3_toeic;
    public boolean isCompleteTrainingSection4_1200;
    public boolean isCompleteTrainingSection4_toeic;
    public boolean isCompleteTrainingSection5_1200;
    public boolean isCompleteTrainingSection5_toeic;
    public boolean isCompleteTrainingSection6_1200;
    /**
     * Keyed by UserBookData.createKey(league, book). The map starts as null, so it must be
     * assigned before either league-based overload is called.
     */
    public Map<String, UserBookData> userBookData;

    /**
     * Reads the flag for one book and league parameter. Books are matched by getValue() with
     * equals, and parameters by getCode() with ==. The 1200 and TOEIC books use Section flags, the
     * R books use Range flags, and the rest use Part flags.
     */
    public boolean isCompleteTraining(Book book, LeagueParameter leagueParameter) {
        // The _1900old book owns the Part flags without a suffix. The _1900 book below owns the
        // separate _1900 set, so the two never share state.
        if (book.getValue().equals(Book._1900old.getValue())) {
            // The Part and Range flags are boxed Boolean and start as null. Returning one here
            // unboxes it to boolean, so each such flag must be assigned before it is read for its
            // book and parameter.
            if (leagueParameter.getCode() == LeagueParameter._1900old_LEAGUE2_1.getCode()) return isCompleteTrainingPart1;
            else if (leagueParameter.getCode() == LeagueParameter._1900old_LEAGUE2_2.getCode()) return isCompleteTrainingPart2;
            else if (leagueParameter.getCode() == LeagueParameter._1900old_LEAGUE2_3.getCode()) return isCompleteTrainingPart3;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1900_LEAGUE2_1.getCode()) return isCompleteTrainingPart1_1900;
            else if (leagueParameter.getCode() == LeagueParameter._1900_LEAGUE2_2.getCode()) return isCompleteTrainingPart2_1900;
            else if (leagueParameter.getCode() == LeagueParameter._1900_LEAGUE2_3.getCode()) return isCompleteTrainingPart3_1900;
        }


        if (book.getValue().equals(Book._1400.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1400_LEAGUE2_1.getCode()) return isCompleteTrainingPart1_1400;
            else if (leagueParameter.getCode() == LeagueParameter._1400_LEAGUE2_2.getCode()) return isCompleteTrainingPart2_1400;
            else if (leagueParameter.getCode() == LeagueParameter._1400_LEAGUE2_3.getCode()) return isCompleteTrainingPart3_1400;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            // The 1200 book has six parameters, one more than 1000 and TOEIC, so its block is the
            // only one that reaches a Section6 flag.
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_1.getCode()) return isCompleteTrainingSection1_1200;
            else if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_2.getCode()) return isCompleteTrainingSection2_1200;
            else if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_3.getCode()) return isCompleteTrainingSection3_1200;
            else if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_4.getCode()) return isCompleteTrainingSection4_1200;
            else if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_5.getCode()) return isCompleteTrainingSection5_1200;
            else if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_6.getCode()) return isCompleteTrainingSection6_1200;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_1.getCode()) return isCompleteTrainingPart1_1000;
            else if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_2.getCode()) return isCompleteTrainingPart2_1000;
            else if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_3.getCode()) return isCompleteTrainingPart3_1000;
            else if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_4.getCode()) return isCompleteTrainingPart4_1000;
            else if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_5.getCode()) return isCompleteTrainingPart5_1000;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_1.getCode()) return isCompleteTrainingSection1_toeic;
            else if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_2.getCode()) return isCompleteTrainingSection2_toeic;
            else if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_3.getCode()) return isCompleteTrainingSection3_toeic;
            else if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_4.getCode()) return isCompleteTrainingSection4_toeic;
            else if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_5.getCode()) return isCompleteTrainingSection5_toeic;
        }

        if (book.getValue().equals(Book._1900R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_1.getCode()) return isCompleteTrainingRange1_1900r;
            else if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_2.getCode()) return isCompleteTrainingRange2_1900r;
            else if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_3.getCode()) return isCompleteTrainingRange3_1900r;
            else if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_4.getCode()) return isCompleteTrainingRange4_1900r;
            else if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_5.getCode()) return isCompleteTrainingRange5_1900r;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_1.getCode()) return isCompleteTrainingRange1_1400r;
            else if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_2.getCode()) return isCompleteTrainingRange2_1400r;
            else if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_3.getCode()) return isCompleteTrainingRange3_1400r;
            else if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_4.getCode()) return isCompleteTrainingRange4_1400r;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_1.getCode()) return isCompleteTrainingRange1_1200r;
            else if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_2.getCode()) return isCompleteTrainingRange2_1200r;
            else if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_3.getCode()) return isCompleteTrainingRange3_1200r;
            else if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_4.getCode()) return isCompleteTrainingRange4_1200r;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_1.getCode()) return isCompleteTrainingRange1_1000r;
            else if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_2.getCode()) return isCompleteTrainingRange2_1000r;
            else if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_3.getCode()) return isCompleteTrainingRange3_1000r;
            else if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_4.getCode()) return isCompleteTrainingRange4_1000r;
        }



        // Any book and parameter pair with no branch above ends here as false, the same result as
        // a pair that was never completed.
        return false;
    }

    /**
     * Setter that mirrors the getter, with the extra argument as the value to store. It uses plain
     * ifs instead of else-if, so every check in the matching book's block runs, but a pair with no
     * branch changes nothing and reports nothing.
     */
    public void isCompleteTraining(Book book, LeagueParameter leagueParameter, boolean value) {
        if (book.getValue().equals(Book._1900old.getValue())) {
            // The getter reads this same field back, so the set of book and parameter pairs here
            // must stay in step with the getter's pairs.
            if (leagueParameter.getCode() == LeagueParameter._1900old_LEAGUE2_1.getCode()) isCompleteTrainingPart1 = value;
            if (leagueParameter.getCode() == LeagueParameter._1900old_LEAGUE2_2.getCode()) isCompleteTrainingPart2 = value;
            if (leagueParameter.getCode() == LeagueParameter._1900old_LEAGUE2_3.getCode()) isCompleteTrainingPart3 = value;
        }

        if (book.getValue().equals(Book._1900.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1900_LEAGUE2_1.getCode()) isCompleteTrainingPart1_1900 = value;
            if (leagueParameter.getCode() == LeagueParameter._1900_LEAGUE2_2.getCode()) isCompleteTrainingPart2_1900 = value;
            if (leagueParameter.getCode() == LeagueParameter._1900_LEAGUE2_3.getCode()) isCompleteTrainingPart3_1900 = value;
        }


        if (book.getValue().equals(Book._1400.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1400_LEAGUE2_1.getCode()) isCompleteTrainingPart1_1400 = value;
            if (leagueParameter.getCode() == LeagueParameter._1400_LEAGUE2_2.getCode()) isCompleteTrainingPart2_1400 = value;
            if (leagueParameter.getCode() == LeagueParameter._1400_LEAGUE2_3.getCode()) isCompleteTrainingPart3_1400 = value;
        }

        if (book.getValue().equals(Book._1200.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_1.getCode()) isCompleteTrainingSection1_1200 = value;
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_2.getCode()) isCompleteTrainingSection2_1200 = value;
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_3.getCode()) isCompleteTrainingSection3_1200 = value;
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_4.getCode()) isCompleteTrainingSection4_1200 = value;
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_5.getCode()) isCompleteTrainingSection5_1200 = value;
            if (leagueParameter.getCode() == LeagueParameter._1200_LEAGUE2_6.getCode()) isCompleteTrainingSection6_1200 = value;
        }

        if (book.getValue().equals(Book._1000.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_1.getCode()) isCompleteTrainingPart1_1000 = value;
            if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_2.getCode()) isCompleteTrainingPart2_1000 = value;
            if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_3.getCode()) isCompleteTrainingPart3_1000 = value;
            if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_4.getCode()) isCompleteTrainingPart4_1000 = value;
            if (leagueParameter.getCode() == LeagueParameter._1000_LEAGUE2_5.getCode()) isCompleteTrainingPart5_1000 = value;
        }

        if (book.getValue().equals(Book._TOEIC.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_1.getCode()) isCompleteTrainingSection1_toeic = value;
            if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_2.getCode()) isCompleteTrainingSection2_toeic = value;
            if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_3.getCode()) isCompleteTrainingSection3_toeic = value;
            if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_4.getCode()) isCompleteTrainingSection4_toeic = value;
            if (leagueParameter.getCode() == LeagueParameter._TOEIC_LEAGUE2_5.getCode()) isCompleteTrainingSection5_toeic = value;
        }

        // Only the 1900R book has a fifth Range flag. The 1400R, 1200R and 1000R books stop at
        // four parameters.
        if (book.getValue().equals(Book._1900R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_1.getCode()) isCompleteTrainingRange1_1900r = value;
            if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_2.getCode()) isCompleteTrainingRange2_1900r = value;
            if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_3.getCode()) isCompleteTrainingRange3_1900r = value;
            if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_4.getCode()) isCompleteTrainingRange4_1900r = value;
            if (leagueParameter.getCode() == LeagueParameter._1900R_LEAGUE2_5.getCode()) isCompleteTrainingRange5_1900r = value;
        }

        if (book.getValue().equals(Book._1400R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_1.getCode()) isCompleteTrainingRange1_1400r = value;
            if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_2.getCode()) isCompleteTrainingRange2_1400r = value;
            if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_3.getCode()) isCompleteTrainingRange3_1400r = value;
            if (leagueParameter.getCode() == LeagueParameter._1400R_LEAGUE2_4.getCode()) isCompleteTrainingRange4_1400r = value;
        }

        if (book.getValue().equals(Book._1200R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_1.getCode()) isCompleteTrainingRange1_1200r = value;
            if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_2.getCode()) isCompleteTrainingRange2_1200r = value;
            if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_3.getCode()) isCompleteTrainingRange3_1200r = value;
            if (leagueParameter.getCode() == LeagueParameter._1200R_LEAGUE2_4.getCode()) isCompleteTrainingRange4_1200r = value;
        }

        if (book.getValue().equals(Book._1000R.getValue())) {
            if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_1.getCode()) isCompleteTrainingRange1_1000r = value;
            if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_2.getCode()) isCompleteTrainingRange2_1000r = value;
            if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_3.getCode()) isCompleteTrainingRange3_1000r = value;
            if (leagueParameter.getCode() == LeagueParameter._1000R_LEAGUE2_4.getCode()) isCompleteTrainingRange4_1000r = value;
        }

    }

    /**
     * Reads the all-clear state stored in UserBookData for one league and book. This state is
     * separate from the per-part flags above, and neither method touches the other.
     */
    public boolean isCompleteTraining(int league, Book book) {
        // Uses the same key as the setter below, so a value written for a league and book is read
        // back only when both arguments match.
        UserBookData userBookData_ = userBookData.get(UserBookData.createKey(league, book));

        // Having no entry for this league and book counts as not complete, not as an error.
        if (userBookData_ == null) {
            return false;
        } else {
            return userBookData_.training.isAllClear;
        }
    }

    /**
     * Writes the all-clear state only into an entry that already exists in the map.
     */
    public void isCompleteTraining(int league, Book book, boolean value) {
        UserBookData userBookData_ = userBookData.get(UserBookData.createKey(league, book));
        // With no entry, the value is dropped and no entry is created. A later read for the same
        // league and book still returns false.
        if (userBookData_ == null) {
            return;
        }

        // Changes the object held in the map in place, so any code holding the same UserBookData
        // reference sees the new value.
        userBookData_.training.isAllClear = value;
    }
}
