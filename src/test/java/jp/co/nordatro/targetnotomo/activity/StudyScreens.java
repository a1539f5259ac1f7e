/*
 * Base class for the study-screen tests. Subclasses inherit the application handle and the server
 * rule, drive a question pager through answer, and read word lists back with wordNumbers. answer
 * uses page to find the view of the current page and choice to pick which button to tap. It relies
 * on the pager's current item moving on after each tap. It compares its count of answered pages
 * with the adapter's page count to know when to wait for the next screen.
 */
package jp.co.nordatro.targetnotomo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;

/**
 * The study screens' tests (training, league, passage quiz): each starts with the stand-in server
 * and taps through the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StudyScreens {

    /**
     * The four choice buttons of a question page, in order. choice indexes this array, and a page
     * without the first button is treated as a page with no choices.
     */
    private static final int[] CHOICES = {R.id.button_league_question_choice1, R.id.button_league_question_choice2,
            R.id.button_league_question_choice3, R.id.button_league_question_choice4};

    /**
     * Read from Robolectric for each test instance, so subclasses see the application the test's
     * screens run in.
     */
    protected final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = AppDriver.server();

    /**
     * Answers the pages of the pager as each one comes up: the first {@code right} with the right
     * choice, the rest with a wrong one (or the typed first letter alone where a page has no
     * choices); returns the screen started after the last one.
     */
    protected static Intent answer(Activity screen, int pagerId, int right) throws Exception {
        // At most 300 rounds of 600 ms each. A pager that never reaches the expected page fails
        // after about three minutes of looper time instead of hanging.
        for (int answered = 0, wait = 0; wait < 300; wait++) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            ViewPager pager = screen.findViewById(pagerId);
            // Skips the round until the pager exists, has its adapter and shows the page to be
            // answered next. The pager must move on after each tap, so no page is tapped twice.
            if (pager == null || pager.getAdapter() == null || pager.getCurrentItem() != answered) {
                continue;
            }
            // A second idle lets the page settle before its views are looked up.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            View page = page(pager, answered);
            // A page without the first choice button is answered with the keyboard's return key.
            // Otherwise choice picks the right button while fewer than right pages are done: right
            // 1 gives the right choice on page 0 and wrong ones after it.
            View tap = page.findViewById(CHOICES[0]) == null ? page.findViewById(R.id.button_league_question_keyboard_RETURN) : choice(page, answered < right);
            tap.performClick();
            // The page is counted only after the tap. Once the count equals the adapter's count,
            // the last page is done and the started screen is awaited for up to 10000 ms.
            if (++answered == pager.getAdapter().getCount()) {
                return AppDriver.next(10000);
            }
        }
        throw new AssertionError("the questions did not end");
    }

    /** The pager's view of the page at the position (the pager keeps its neighbours too). */
    protected static View page(ViewPager pager, int position) throws ReflectiveOperationException {
        // ViewPager keeps a page's position in a non-public field of its layout params, so the
        // field is read by reflection. The lookup throws if the field is absent.
        Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
        field.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Children are not kept in page order because neighbours stay attached, so each
            // child's stored position is compared.
            if (field.getInt(pager.getChildAt(i).getLayoutParams()) == position) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The right choice is the one whose listener no other choice shares. */
    private static View choice(View page, boolean right) {
        // Collects each button's listener in CHOICES order. The search below assumes the wrong
        // choices share one listener object and the right one has its own.
        List<View.OnClickListener> listeners = new ArrayList<>();
        for (int id : CHOICES) {
            listeners.add(shadowOf(page.<View>findViewById(id)).getOnClickListener());
        }
        for (int i = 0; i < CHOICES.length; i++) {
            // When right is true, returns the first button whose listener occurs once; otherwise
            // the first whose listener repeats. If all four listeners differ, no wrong choice is
            // found and the method throws.
            if ((Collections.frequency(listeners, listeners.get(i)) == 1) == right) {
                return page.findViewById(CHOICES[i]);
            }
        }
        throw new AssertionError("no choice");
    }

    /** The numbers of the words a word list shows, in its order. */
    protected static List<Integer> wordNumbers(ListView list) {
        // Every adapter item is cast to WordEntity, so any other item type throws. An empty
        // adapter gives an empty list.
        List<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            numbers.add(((WordEntity) list.getAdapter().getItem(i)).word_number);
        }
        return numbers;
    }
}
