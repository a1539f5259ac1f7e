/*
 * Tests TrainingLogic's per-word status in two ways. The first test moves single status records up
 * and down. The second builds a user's status map in the application's userWordStatus from the
 * real word database. The helpers make an already asked record, so that plain one-step moves are
 * seen; a new record with no status shows the jump a first answer makes. The second test then
 * moves one word through BAD, GOOD and STILL. It reads back whether the word is a training target
 * and how getAllWordStatues groups it by part and status.
 */
package jp.co.nordatro.targetnotomo.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.Timestamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.DatabaseHelper;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.TrainingPart;
import jp.co.nordatro.targetnotomo.enums.WordStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;

@RunWith(RobolectricTestRunner.class)
public class TrainingLogicTest {

    /**
     * Builds a record that has already been asked, with a status code and a question time of now,
     * unlike the fresh records used for the never-asked case.
     */
    private static UserWordStatus.UserWordStatusData asked(WordStatus status) {
        UserWordStatus.UserWordStatusData data = new UserWordStatus.UserWordStatusData();
        data.statusCd = status.getCode();
        data.questionDt = new Timestamp(new Date());
        return data;
    }

    /**
     * Returns the status code after one up; down below does the same for one down.
     */
    private static int up(WordStatus from) {
        UserWordStatus.UserWordStatusData data = asked(from);
        TrainingLogic.up(data);
        return data.statusCd;
    }

    private static int down(WordStatus from) {
        UserWordStatus.UserWordStatusData data = asked(from);
        TrainingLogic.down(data);
        return data.statusCd;
    }

    @Test
    public void statusMovesOneStepAndStopsAtTheEnds() {
        assertEquals(WordStatus.BAD.getCode(), up(WordStatus.VERY_BAD));
        assertEquals(WordStatus.NOT_GOOD.getCode(), up(WordStatus.BAD));
        assertEquals(WordStatus.GOOD.getCode(), up(WordStatus.NOT_GOOD));
        // GOOD stays GOOD and VERY_BAD stays VERY_BAD, so the moves stop at the ends instead of
        // wrapping.
        assertEquals(WordStatus.GOOD.getCode(), up(WordStatus.GOOD));
        assertEquals(WordStatus.NOT_GOOD.getCode(), down(WordStatus.GOOD));
        assertEquals(WordStatus.BAD.getCode(), down(WordStatus.NOT_GOOD));
        assertEquals(WordStatus.VERY_BAD.getCode(), down(WordStatus.BAD));
        assertEquals(WordStatus.VERY_BAD.getCode(), down(WordStatus.VERY_BAD));

        // 未出題の単語は正解で◎、不正解で△になる
        UserWordStatus.UserWordStatusData still = new UserWordStatus.UserWordStatusData();
        TrainingLogic.up(still);
        assertEquals(WordStatus.GOOD.getCode(), still.statusCd);
        still = new UserWordStatus.UserWordStatusData();
        TrainingLogic.down(still);
        assertEquals(WordStatus.BAD.getCode(), still.statusCd);
    }

    @Test
    public void askedWordsBelowGoodAreTrainingTargetsInTheirPart() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        app.activeBook = Book._1400;
        // A fresh map, so statuses left in the shared application by other tests don't leak in.
        app.userWordStatus = new HashMap<>();
        DatabaseHelper db = new DatabaseHelper(app);
        int user = 7;
        // Gives one entry per word of the book, as the size check shows, and no word is a training
        // target until a status is set.
        UserWordStatus status = TrainingLogic.initializeWordStatus(db, Book._1400, app, user);
        int words = db.getWordList(Book._1400.getValue()).size();
        assertEquals(words, status.userWordStatusDataMap.size());

        // Takes the first word of part 2; in byPart its key is the parameter of
        // LeagueParameter._1400_LEAGUE2_2, not the plain 2.
        int word = db.getWordListByPart(Book._1400.getValue(), 2).get(0).word_number;
        assertFalse(TrainingLogic.isTrainingTargetWord(word, user, app));
        TrainingLogic.updateStatus(user, word, WordStatus.BAD.getCode(), app, new Date());
        assertTrue(TrainingLogic.isTrainingTargetWord(word, user, app));

        Map<Integer, Map<Integer, List<UserWordStatus.UserWordStatusData>>> byPart = TrainingLogic.getAllWordStatues(user, db, app);
        int part2 = LeagueParameter._1400_LEAGUE2_2.getLeagueParam();
        assertEquals(1, byPart.get(part2).get(WordStatus.BAD.getCode()).size());
        // Every other word is still STILL under the ALL key, so a book of N words gives N - 1
        // here.
        assertEquals(words - 1, byPart.get(TrainingPart.ALL.getCode()).get(WordStatus.STILL.getCode()).size());

        TrainingLogic.updateStatus(user, word, WordStatus.GOOD.getCode(), app, new Date());
        assertFalse(TrainingLogic.isTrainingTargetWord(word, user, app));
        // Both GOOD and STILL take the word out of training; only asked codes below GOOD keep it
        // in.
        TrainingLogic.updateStatus(user, word, WordStatus.STILL.getCode(), app, new Date());
        assertFalse(TrainingLogic.isTrainingTargetWord(word, user, app));
    }
}
