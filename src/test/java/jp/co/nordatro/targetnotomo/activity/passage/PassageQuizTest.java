/*
 * Takes the weekly passage quiz on the 1900R book from Home's quiz button, failing once and then
 * passing. Each attempt checks the result screen and the apiApply request that the server records.
 * For each attempt, judge finds the shown passage in the local database by its title and answers
 * every pager page against the passage's correct-choice list. It then returns the intent that the
 * answer button starts, which the test launches as the result screen.
 */
package jp.co.nordatro.targetnotomo.activity.passage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.StudyScreens;
import jp.co.nordatro.targetnotomo.db.DatabaseHelper;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.PassageQuizStatus;
import standin.server.StandInServer;

/** The weekly passage quiz, from Home's quiz button. */
public class PassageQuizTest extends StudyScreens {

    /** Judges each statement of the passage shown, the first one wrongly unless all are to be right; sends the answer. */
    private Intent judge(Activity execute, boolean allRight) throws Exception {
        // The loop keeps the last passage whose title matches the title on screen.
        String title = ((TextView) execute.findViewById(R.id.textView_passage_quiz_execute_english_r)).getText().toString();
        WordPassageEntity passage = null;
        for (WordPassageEntity p : new DatabaseHelper(app).findWordPassageListByBookCd(Book._1900R.getValue())) {
            passage = p.title.equals(title) ? p : passage;
        }
        // Both fields are "|"-separated. The correct list holds 1-based statement positions as
        // strings, so for example "1|3" marks the first and third statements as true.
        List<String> statements = Arrays.asList(passage.quiz1_choices.split("\\|"));
        List<String> correct = Arrays.asList(passage.quiz1_correct_choices.split("\\|"));
        ViewPager pager = execute.findViewById(R.id.viewpager_passage_quiz_execute);
        for (int i = 0; i < statements.size(); i++) {
            pager.setCurrentItem(i, false);
            // The page is switched without smooth scrolling, and the idle lets its views exist
            // before page() reads them.
            AppDriver.idle(200);
            // The shown sentence is looked up in the stored list instead of assuming that page i
            // is statement i.
            String shown = ((TextView) page(pager, i).findViewById(R.id.textView_passage_quiz_execute_page_sentence)).getText().toString();
            boolean isTrue = correct.contains(String.valueOf(statements.indexOf(shown) + 1));
            // With allRight false, page 0 gets the opposite of the truth and later pages get the
            // truth. Three statements therefore score 2 of 3, matching the asserts below.
            boolean sayTrue = isTrue == (allRight || i > 0);
            page(pager, i).findViewById(sayTrue ? R.id.toggleButton_passage_quiz_execute_page_true
                    : R.id.toggleButton_passage_quiz_execute_page_false).performClick();
        }
        execute.findViewById(R.id.button_passage_quiz_execute_answer).performClick();
        return AppDriver.next(5000);
    }

    @Test
    public void aWrongAnswerIsToBeTriedAgainAndARightOnePasses() throws Exception {
        AppDriver.returningUser("reader");
        app.activeBook = Book._1900R;
        app.isTutorialPassageTestFree = true;
        app.save();
        Activity top = AppDriver.open(AppDriver.home("reader"), R.id.button_home_passage_quiz);
        // The first attempt is judged with allRight false.
        Activity result = AppDriver.launch(judge(AppDriver.open(top, R.id.button_passage_quiz_top_try), false));
        TextView status = result.findViewById(R.id.textView_passage_quiz_result_status);
        assertEquals(app.getString(PassageQuizStatus.AGAIN.getStringId()), status.getText().toString());
        Map<String, String> sent = StandInServer.received("/weekly_passage_quizzes/apiApply").get(0);
        assertEquals(String.valueOf(PassageQuizStatus.AGAIN.getCode()), sent.get("weekly_passage_quiz[result_cd]"));
        assertEquals("2", sent.get("weekly_passage_quiz[correct_num]"));
        assertEquals("3", sent.get("weekly_passage_quiz[question_num]"));

        // the result's status, once shown, starts the same unit again
        AppDriver.idle(1500);
        assertEquals(View.VISIBLE, status.getVisibility());
        status.performClick();
        // The status click starts the quiz again. That screen is launched and judged all right,
        // and its result screen is launched.
        result = AppDriver.launch(judge(AppDriver.launch(AppDriver.next(1000)), true));
        assertEquals(app.getString(PassageQuizStatus.PASS.getStringId()),
                ((TextView) result.findViewById(R.id.textView_passage_quiz_result_status)).getText().toString());
        sent = StandInServer.received("/weekly_passage_quizzes/apiApply").get(1);
        assertEquals(String.valueOf(PassageQuizStatus.PASS.getCode()), sent.get("weekly_passage_quiz[result_cd]"));
        assertEquals("3", sent.get("weekly_passage_quiz[correct_num]"));
        // Both apply requests must carry the same unit, which shows that the retry reran the
        // failed unit.
        assertEquals(sent.get("weekly_passage_quiz[unit]"), StandInServer.received("/weekly_passage_quizzes/apiApply").get(0).get("weekly_passage_quiz[unit]"));
    }
}
