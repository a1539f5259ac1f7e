/*
 * Checks, with Robolectric's application and the real word database, that
 * DailyChallengeLogic.createInitialData returns every word number of the book. It also checks that
 * the round opens with all of section 1, or of unit 1 for an R book. The first block is compared
 * as a set against a prefix of the same size, so shuffling inside a section never fails the test.
 * Later blocks are not checked for order.
 */
package jp.co.nordatro.targetnotomo.logic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.DatabaseHelper;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.Book;

@RunWith(RobolectricTestRunner.class)
public class DailyChallengeLogicTest {

    /**
     * Turns entities into the string word numbers that createInitialData returns, so the two can
     * be compared directly.
     */
    private static List<String> numbers(List<WordEntity> words) {
        List<String> list = new ArrayList<>();
        for (WordEntity word : words) list.add(String.valueOf(word.word_number));
        return list;
    }

    /** The round's words come section by section (unit by unit for R books), shuffled within each. */
    @Test
    public void roundWordsFollowSectionsOrUnitsOfTheActiveBook() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        DatabaseHelper db = new DatabaseHelper(app);

        // activeBook is set to the same book as the argument before each call, so the application
        // and the argument never disagree.
        app.activeBook = Book._1200;
        List<String> words = DailyChallengeLogic.createInitialData(db, Book._1200, app);
        assertEquals(db.getWordList(Book._1200.getValue()).size(), words.size());
        List<String> section1 = numbers(db.getWordListBySection(Book._1200.getValue(), 1));
        assertEquals(new HashSet<>(section1), new HashSet<>(words.subList(0, section1.size())));

        app.activeBook = Book._1900R;
        words = DailyChallengeLogic.createInitialData(db, Book._1900R, app);
        List<String> unit1 = numbers(db.getWordListByUnit(Book._1900R.getValue(), 1));
        assertEquals(new HashSet<>(unit1), new HashSet<>(words.subList(0, unit1.size())));
        assertEquals(db.getWordList(Book._1900R.getValue()).size(), words.size());
    }
}
