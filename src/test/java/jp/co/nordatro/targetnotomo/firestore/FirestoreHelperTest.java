/*
 * Round-trip tests for FirestoreHelper under Robolectric: each test saves entities, drains the
 * main looper, then reads them back through the find methods or inspects the objects it saved.
 * Every finder callback appends its list to one shared list, so the assertions index the results
 * in the order the finds were issued. The last two tests check that a saved object picks up a
 * later write of its document, and that it stops doing so once the document has been read again.
 */
package jp.co.nordatro.targetnotomo.firestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.Timestamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarRecord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserTrainingSummary;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.MyListeningLogic;

/** Each test uses its own user ids: the stand-in store lives as long as the process. */
@RunWith(RobolectricTestRunner.class)
public class FirestoreHelperTest {
    private final FirestoreHelper helper = new FirestoreHelper();
    /**
     * Robolectric's application, passed to the calendar key builder and to the listening-pattern
     * setup.
     */
    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    /** The one list a finder hands over, or null on notFound or onError. */
    private final List<Object> found = new ArrayList<>();

    /**
     * Appends rather than replaces, so when one test runs two finds, the first callback's items
     * come first; JUnit makes a new instance per test, so found starts empty.
     */
    private void done(List<?> result) {
        found.addAll(result);
    }

    @Test
    public void savedWordStatusesAndBookDataReadBackEqual() {
        UserWordStatus status = new UserWordStatus();
        // Same user id and book as the book data below, so the two finds for 7001 and Book._1400
        // both reach this test's documents.
        status.id = UserWordStatus.createKey(7001, Book._1400);
        status.documentId = "ws7001";
        UserWordStatus.UserWordStatusData word = new UserWordStatus.UserWordStatusData();
        word.wordNum = 12;
        word.statusCd = 2;
        word.questionCnt = 3;
        // A timestamp with a millisecond part, compared by equals after the read, so a round trip
        // that dropped the milliseconds would fail.
        word.questionDt = new Timestamp(new Date(1700000000123L));
        status.userWordStatusDataMap = new HashMap<>();
        status.userWordStatusDataMap.put("12", word);
        helper.saveUserWordStatuses(status);

        UserBookData book = new UserBookData();
        book.id = UserBookData.createKey(7001, Book._1400);
        book.documentId = "bd7001";
        book.training = new UserBookData.Training();
        book.training.laps = 2;
        UserBookData.Training.Pattern pattern = new UserBookData.Training.Pattern();
        pattern.name = "特訓";
        pattern.orderNum = 1;
        pattern.wordCnt = 20;
        book.training.patterns = Arrays.asList(pattern);
        book.exercise = new UserBookData.Exercise();
        book.exercise.unlockL2 = Arrays.asList(1, 3);
        // Sets the paid and free listening patterns that the last two assertions compare, before
        // the save writes them.
        MyListeningLogic.initializeListeningPattern(Book._1400, book, app);
        helper.saveUserBookData(book);
        // Runs the tasks the saves posted to the main looper before the finds start.
        ShadowLooper.idleMainLooper();

        helper.findMyUserWordStatuses(7001, Book._1400, new FirestoreHelper.CallbackReadUserWordStatuses() {
            public void onSuccess(List<UserWordStatus> list) { done(list); }
            public void notFound() { }
            public void onError(Exception e) { }
        });
        helper.findMyUserBookData(7001, Book._1400, new FirestoreHelper.CallbackReadUserBookData() {
            public void onSuccess(List<UserBookData> list) { done(list); }
            public void notFound() { }
            public void onError(Exception e) { }
        });
        // Drains the looper so the callbacks have run; the word status sits at index 0 and the
        // book data at index 1, in the order the finds were issued.
        ShadowLooper.idleMainLooper();

        UserWordStatus.UserWordStatusData readWord = ((UserWordStatus) found.get(0)).userWordStatusDataMap.get("12");
        assertEquals(12, readWord.wordNum);
        assertEquals(3, readWord.questionCnt);
        assertEquals(word.questionDt, readWord.questionDt);
        // mistakeDt was never set, so it must come back null rather than as some default date.
        assertNull(readWord.mistakeDt);
        UserBookData readBook = (UserBookData) found.get(1);
        assertEquals("bd7001", readBook.documentId);
        assertEquals(2, readBook.training.laps);
        assertEquals("特訓", readBook.getSortedTrainingPatterns().get(0).name);
        assertEquals(Arrays.asList(1, 3), readBook.exercise.unlockL2);
        assertEquals(book.listeningPaid.patterns.get(1).actions, readBook.getSortedListeningPaidPatterns().get(1).actions);
        assertEquals(4, readBook.listeningFree.patterns.size());
    }

    @Test
    public void calendarRecordsAreFoundByUserPrefixAcrossMonths() {
        saveRecord(8042, new Date(1704500000000L), "cr-b", 10);   // 2024/01
        saveRecord(8042, new Date(1707500000000L), "cr-a", 20);   // 2024/02
        // This user id begins with the same digits as 8042, and the size check below shows that
        // its record is left out of 8042's results.
        saveRecord(80421, new Date(1704500000000L), "cr-c", 30);
        ShadowLooper.idleMainLooper();

        helper.findMyUserCalendarRecords(8042, new FirestoreHelper.CallbackReadUserCalendarRecords() {
            public void onSuccess(List<UserCalendarRecord> list) { done(list); }
            public void notFound() { }
            public void onError(Exception e) { }
        });
        ShadowLooper.idleMainLooper();

        // There is one record for 8042 per month, and the first is cr-a, the February one, so the
        // results follow document-id order rather than month order.
        assertEquals(2, found.size());
        UserCalendarRecord first = (UserCalendarRecord) found.get(0);
        assertEquals("cr-a", first.documentId);
        // The id read back must equal a key built afresh from the same user, book and February
        // date.
        assertEquals(UserCalendarRecord.createKey(8042, Book._1900, new Date(1707500000000L), app), first.id);
        assertEquals(20, first.userCalendarRecordMap.get("5").wordCnt);
        assertEquals(10, ((UserCalendarRecord) found.get(1)).userCalendarRecordMap.get("5").wordCnt);
    }

    /**
     * Builds a record with a single day entry under "5" holding wordCnt and saves it without
     * draining the looper; the caller idles once after all of its saves.
     */
    private void saveRecord(int userId, Date month, String documentId, int wordCnt) {
        UserCalendarRecord record = new UserCalendarRecord();
        record.id = UserCalendarRecord.createKey(userId, Book._1900, month, app);
        record.documentId = documentId;
        UserCalendarRecord.UserCalendarRecordData day = new UserCalendarRecord.UserCalendarRecordData();
        day.wordCnt = wordCnt;
        record.userCalendarRecordMap = new HashMap<>();
        record.userCalendarRecordMap.put("5", day);
        helper.saveUserCalendarRecords(record);
    }

    @Test
    public void aSavedObjectFollowsAnotherWriteOfItsDocument() {
        UserTrainingSummary mine = summary("ts-1", 5);
        helper.saveUserTrainingSummaries(mine);
        ShadowLooper.idleMainLooper();

        // another device saves a new object with the same id: it takes over the stored document
        UserTrainingSummary other = summary("ts-2", 9);
        new FirestoreHelper().saveUserTrainingSummaries(other);
        ShadowLooper.idleMainLooper();

        // After the drain, the new object has taken the stored document id ts-1, and the first
        // object holds the other's count of 9 without having been saved again.
        assertEquals("ts-1", other.documentId);
        assertEquals(Integer.valueOf(9), mine.data.get("202401_1"));
    }

    /** Each start of the app reads the documents again; only the newest object of one is refreshed. */
    @Test
    public void anObjectReadBeforeIsNoLongerRefreshedOnceItsDocumentIsReadAgain() {
        UserTrainingSummary before = summary("ts-3", 5);
        // Moves this test to user 7004, so it does not reuse the document that the previous test
        // left under summary's default key for user 7003.
        before.id = UserTrainingSummary.createKey(7004, Book._1200);
        helper.saveUserTrainingSummaries(before);
        ShadowLooper.idleMainLooper();

        helper.findMyUserTrainingSummaries(7004, Book._1200, new FirestoreHelper.CallbackReadUserTrainingSummaries() {
            public void onSuccess(List<UserTrainingSummary> list) { done(list); }
            public void notFound() { }
            public void onError(Exception e) { }
        });
        ShadowLooper.idleMainLooper();
        // now is the object built by the find, not before; the update of 9 is saved through it.
        UserTrainingSummary now = (UserTrainingSummary) found.get(0);
        now.data.put("202401_1", 9);
        helper.saveUserTrainingSummaries(now);
        ShadowLooper.idleMainLooper();

        // before still holds 5 after now's save, so the earlier object no longer receives writes
        // to its document.
        assertEquals(Integer.valueOf(5), before.data.get("202401_1"));
    }

    /**
     * Every summary built here uses user 7003 and Book._1200, so they share one key and differ
     * only in document id and in the count under "202401_1".
     */
    private static UserTrainingSummary summary(String documentId, int count) {
        UserTrainingSummary summary = new UserTrainingSummary();
        summary.id = UserTrainingSummary.createKey(7003, Book._1200);
        summary.documentId = documentId;
        summary.data = new HashMap<>();
        summary.data.put("202401_1", count);
        return summary;
    }
}
