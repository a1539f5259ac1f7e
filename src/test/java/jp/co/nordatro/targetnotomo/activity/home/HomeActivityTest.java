/*
 * Drives Home for a returning user through four flows: the daily challenge window set on the
 * server, tips on a same-day login, a calendar memo saved to Firestore, and a book change with its
 * sound download. Each test starts Home through AppDriver under its own user name and taps views
 * as a user would. It then checks the screen, the intents started, the application's fields and
 * what the server received. The today helper searches the calendar's view tree for the highlighted
 * day.
 */
package jp.co.nordatro.targetnotomo.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.daily.DailyChallengeQuestionActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.firestore.FirestoreHelper;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarMemo;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.logic.TagetomoTipsLogic;
import standin.server.StandInServer;

/** Home as a returning user reaches it from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The running application under Robolectric; its fields hold the user state the tests set and
     * read.
     */
    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void dailyChallengeOpensInTheWindowTheLoginGaveAndNotOutsideIt() throws Exception {
        // The daily tutorial is marked done and saved before Home starts, so Home goes straight to
        // the challenge.
        AppDriver.returningUser("daily");
        app.isTutorialDailyChallenged = true;
        app.save();
        // The window from hour 0 to 24 covers the whole day, so the challenge opens whatever the
        // clock says. The 2 matches the remaining count checked on screen.
        StandInServer.dailyChallenge(0, 24, 2, 0, 0, 0);
        Activity home = AppDriver.home("daily");
        assertEquals(app.getString(R.string.home_daily_remaining, 2), AppDriver.text(home, R.id.textView_home_challenge_remaining));
        assertEquals(app.getString(R.string.home_daily_morning), AppDriver.text(home, R.id.textView_home_challenge_caption));
        Intent daily = AppDriver.click(home, R.id.button_home_challenge);
        assertEquals(DailyChallengeQuestionActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals("朝のデイリーチャレンジ 1回目",
                AppDriver.text(AppDriver.launch(daily), R.id.textView_daily_challenge_question_intro_message));

        // a window two hours on (the hour may turn during the test) refuses the challenge
        int later = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        // The modulo wraps the hour, so hour 21 gives later 23 and a window ending at 24, and hour
        // 22 gives 0 to 1.
        StandInServer.dailyChallenge(later, later + 1, 2, 0, 0, 0);
        Activity refused = AppDriver.home("daily");
        refused.findViewById(R.id.button_home_challenge).performClick();
        // No intent is queued, so the tap outside the window started nothing; the tutorial layout
        // is visible instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.layout_home_tutorial).getVisibility());
    }

    @Test
    public void sameDayLoginShowsTheTipsAStudyEarnedInsteadOfTheNotice() throws Exception {
        // Home for a new user, after which the tips logic runs so that a tip is due at the next
        // login.
        AppDriver.home("tips");
        TagetomoTipsLogic.judgeNextTipsDisplay(app);
        // the app comes back to the front the same day: Home logs in again
        app.isNeedLogin = true;
        // Launching Home with isNeedLogin set repeats the login. The tips dialog's close button
        // must appear while the notice's close button stays absent.
        Activity home = AppDriver.launch(new Intent(app, HomeActivity.class));
        // until polls, so the dialog may appear after later looper work.
        AppDriver.until(() -> home.findViewById(R.id.button_dialog_tagetomo_tips_close) != null);
        assertNull(home.findViewById(R.id.button_dialog_notice_view_close));
    }

    @Test
    public void memoEnteredOnTodaysCalendarDayIsSavedAndShown() throws Exception {
        Activity home = AppDriver.home("memo");
        // Tapping today's cell opens the goal-setting dialog whose input and complete button are
        // used next.
        today(home.findViewById(R.id.viewpager_home)).performClick();
        ((EditText) home.findViewById(R.id.editText_dialog_home_goal_setting_input)).setText("英検");
        home.findViewById(R.id.button_dialog_home_goal_setting_complete).performClick();
        assertEquals("今日は「英検」の日！", AppDriver.text(home, R.id.textView_home_talk));

        final List<UserCalendarMemo> saved = new ArrayList<>();
        // Reads back the memos under the id of the memo the app holds. The callback runs on the
        // main looper, so the idle must come before saved is read, and saved.get(0) throws if
        // nothing was found.
        app.firestoreHelper.findMyUserCalendarMemos(Integer.valueOf(app.userCalendarMemo.id), new FirestoreHelper.CallbackReadUserCalendarMemos() {
            public void onSuccess(UserCalendarMemo memo) { saved.add(memo); }
            public void notFound() { }
            public void onError(Exception e) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The key is built from today's date by the same helper the app uses to key the entry.
        String key = UserCalendarMemo.createDataKey(new Date(), app);
        assertEquals("英検", saved.get(0).userCalendarMemoMap.get(key).memo);
        assertTrue(saved.get(0).userCalendarMemoMap.get(key).isTarget);
    }

    /** Today's cell of the calendar (its day number is red). */
    private View today(View view) {
        // Depth-first search. The TextView with the day-of-month id in the app's red colour is
        // today, and its parent, the whole cell, is returned.
        if (view.getId() == R.id.textView_home_calendar_day_of_month
                && ((TextView) view).getCurrentTextColor() == app.getColor(R.color.appRedColor)) return (View) view.getParent();
        // The instanceof check stops the recursion at leaves. A null result means no red day was
        // found in that branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = today(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void choosingABookDownloadsItsSoundsAndHomeShowsIt() throws Exception {
        // Opens book selection from Home's book image and picks the 1400 book.
        Activity select = AppDriver.open(AppDriver.home("book"), R.id.imageView_home_book_change);
        select.findViewById(R.id.layout_book_select_book_1400).performClick();
        // Waits up to 1000 ms for the confirmation dialog, whose positive button starts the
        // change.
        AppDriver.dialog(1000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The restart intent is awaited for up to 60000 ms. The checks after it confirm both the
        // sound download and the server's change request with the new book code.
        Intent restart = AppDriver.next(60000);
        assertTrue(ExtSoundDownloadLogic.hasExtSoundsForBookSelect(Book._1400, app));
        assertEquals("TG1400", StandInServer.received("/users/apiChangeBook").get(0).get("to_book_cd"));

        // Launching the restart, then the screen it leads to, brings Home back with the new active
        // book.
        AppDriver.launch(restart);
        Activity again = AppDriver.launch(AppDriver.next(30000));
        assertEquals(Book._1400, app.activeBook);
        ImageView shown = again.findViewById(R.id.imageView_home_book_change);
        // Compares the resource the image's drawable was created from with the book's change
        // image.
        assertEquals(Book._1400.getChangeImageId(), shadowOf(shown.getDrawable()).getCreatedFromResId());
    }
}
