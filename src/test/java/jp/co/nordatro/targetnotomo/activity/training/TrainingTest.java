/*
 * Exercises the training screens, the training purchase panel and the weak-word book through
 * AppDriver, using the app and answer members inherited from StudyScreens. Every test starts from
 * home(), which marks a returning user as past the league tutorial, sets the training purchase
 * flags and saves them before Home opens. trainingTop() then walks Home, the league tab and the
 * training button. Results are checked in three places: on the screens, in the forms StandInServer
 * received, and in the application's fields. The search test compares the result list with
 * words(), which is built directly from the database.
 */
package jp.co.nordatro.targetnotomo.activity.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.StudyScreens;
import jp.co.nordatro.targetnotomo.activity.purchase.PurchaseActivity;
import jp.co.nordatro.targetnotomo.db.DatabaseHelper;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.firestore.entity.UserTrainingSummary;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import standin.server.StandInServer;

/** The training screens, reached from Home through the league tab. */
public class TrainingTest extends StudyScreens {

    /** Home of a returning user who has seen the league tutorial, with training bought or not. */
    private Activity home(String uuid, boolean purchased) throws Exception {
        AppDriver.returningUser(uuid);
        app.isTutorialLeagued = true;
        app.isTutorialPurchaseTraining = purchased;
        // what the purchase screen sets when the training is bought (the active book is the old 1900)
        app.isPurchasedTraining = purchased;
        // save() persists the flags set above before Home opens, so any screen that reads stored
        // settings agrees with the fields.
        app.save();
        return AppDriver.home(uuid);
    }

    /** Home → league tab → the training button. */
    private Activity trainingTop(String uuid, boolean purchased) throws Exception {
        // Each call opens a new Home for the user. The settings test calls it twice, and the
        // second call reads the pattern back from storage.
        return AppDriver.open(AppDriver.open(home(uuid, purchased), R.id.button_tabmenu3), R.id.button_league_top_training);
    }

    @Test
    public void anUnpaidUserSeesThePurchasePanel() throws Exception {
        Activity top = trainingTop("unpaid", false);
        // With purchased false, the not-purchased layout is visible and the first part row is
        // disabled, so no training can be started from it.
        assertEquals(View.VISIBLE, top.findViewById(R.id.layout_training_top_not_purchase).getVisibility());
        assertFalse(top.findViewById(R.id.layout_training_top_part1).isEnabled());
        // the purchase screen's training button: the store answers unpaid and nothing is bought
        Activity purchase = AppDriver.open(top, R.id.button_training_top_not_purchase_detail);
        assertEquals(PurchaseActivity.class, purchase.getClass());
        AppDriver.ready(purchase).findViewById(R.id.button_purchase_button_training).performClick();
        // Idles 1500 so the purchase check can reach the server. Exactly one apiCanPurchase
        // request and no apiPurchaseAndroid request show that the flow stopped at the check.
        AppDriver.idle(1500);
        assertEquals(1, StandInServer.received("/purchases/apiCanPurchase").size());
        assertTrue(StandInServer.received("/purchases/apiPurchaseAndroid").isEmpty());
        // The store answered unpaid, so the purchase flag that home() set to false stays false.
        assertFalse(app.isPurchasedTraining);
    }

    @Test
    public void aTrainingIsSavedAndSentWithItsCounts() throws Exception {
        Activity top = trainingTop("trainer", true);
        // ゆるめ: English-to-Japanese and its listening form, three words
        top.findViewById(R.id.toggleButton_training_top_menu_loose).performClick();
        Activity execute = AppDriver.open(top, R.id.layout_training_top_part1);
        // answer, from StudyScreens, goes through the view pager's questions given 1 and returns
        // the Intent that follows, which must lead to the finish screen.
        Intent finish = answer(execute, R.id.viewpager_training_execute, 1);
        assertEquals(TrainingFinishActivity.class.getName(), finish.getComponent().getClassName());
        // The finish screen is launched before the server check below, which reads the first
        // apiApply form.
        AppDriver.launch(finish);

        Map<String, String> sent = StandInServer.received("/trainings/apiApply").get(0);
        // Three words asked in two forms each make the 6 questions of total_question, and 1 of
        // those 6 was answered correctly.
        assertEquals("1", sent.get("training[correct_question]"));
        assertEquals("6", sent.get("training[total_question]"));
        // a word missed in one of its two questions goes down: from not yet asked to bad
        assertEquals("3", sent.get("training[word_status_bad_count]"));
        // The local training summary, under the data key for the current time, holds the same 3,
        // so the stored summary and the sent form agree.
        assertEquals(Integer.valueOf(3), app.userTrainingSummary.values().iterator().next().data
                .get(UserTrainingSummary.createDataKey(DateUtil.getNowTime(app), app)));
    }

    @Test
    public void trainingSettingsAreSavedAndReadBackAfterARestart() throws Exception {
        Activity setting = AppDriver.open(trainingTop("setter", true), R.id.button_training_top_setting);
        ((EditText) setting.findViewById(R.id.editText_training_setting_name)).setText("じっくり");
        setting.findViewById(R.id.button_training_setting_menu_word_increment).performClick();
        // Three changes are made: the name, one step up on the word count, and the first format
        // switch turned off.
        setting.findViewById(R.id.switch_training_setting_menu_format1).performClick();

        // the app starts again and reads the pattern back from the store
        setting = AppDriver.open(trainingTop("setter", true), R.id.button_training_top_setting);
        assertEquals("じっくり", ((EditText) setting.findViewById(R.id.editText_training_setting_name)).getText().toString());
        // After one increment the count reads 2. The name and both format switches must also come
        // back as they were left.
        assertEquals("2", ((TextView) setting.findViewById(R.id.textView_training_setting_menu_word_count)).getText().toString());
        assertFalse(((Switch) setting.findViewById(R.id.switch_training_setting_menu_format1)).isChecked());
        assertTrue(((Switch) setting.findViewById(R.id.switch_training_setting_menu_format2)).isChecked());
    }

    @Test
    public void theWeakWordBookFindsWordsByEnglishHeadAndByJapanese() throws Exception {
        Activity book = AppDriver.open(home("searcher", true), R.id.button_home_word_list);
        EditText query = book.findViewById(R.id.editText_weak_word_book_search);
        ListView found = book.findViewById(R.id.listView_weak_word_book_search);
        query.requestFocus();
        // English: the words that begin so, any case (bright and bridge in the shipped words)
        query.setText("BRI");
        // The uppercase query must list word numbers 6 and 16 first.
        assertEquals(Arrays.asList(6, 16), wordNumbers(found).subList(0, 2));
        // The whole list must equal words() with a lowercase startsWith rule, so the match ignores
        // case and uses only the head of the word.
        assertEquals(words(word -> word.english.startsWith("bri")), wordNumbers(found));

        book.findViewById(R.id.button_weak_word_book_search_condition).performClick();
        query.setText("説明");
        // Japanese matches anywhere in japanese1, which is why this rule uses contains rather than
        // startsWith.
        assertEquals(words(word -> word.japanese1.contains("説明")), wordNumbers(found));
        assertFalse(app.isWeakWordEnSearch(app.activeBook));
    }

    /** The active book's words the rule picks, in word order. */
    private List<Integer> words(Predicate<WordEntity> rule) {
        List<Integer> numbers = new ArrayList<>();
        // A new DatabaseHelper reads every word of the active book in the order getWordList
        // returns them. A rule that matches nothing gives an empty list.
        for (WordEntity word : new DatabaseHelper(app).getWordList(app.activeBook.getValue())) {
            if (rule.test(word)) {
                numbers.add(word.word_number);
            }
        }
        return numbers;
    }
}
