package jp.co.nordatro.targetnotomo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;

/** Taps through the study screens as a user would (the training, league and quiz tests share it). */
public final class StudyScreens {

    private static final int[] CHOICES = {R.id.button_league_question_choice1, R.id.button_league_question_choice2,
            R.id.button_league_question_choice3, R.id.button_league_question_choice4};

    private StudyScreens() {
    }

    /** Taps the view once the screen takes taps, closing Home's notice or tips; returns the screen it starts. */
    public static Activity open(Activity screen, int id) throws Exception {
        for (int i = 0; i < 300 && !((AbstractCustomActivity) screen).canOperation(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (int close : new int[] {R.id.button_dialog_notice_view_close, R.id.button_dialog_tagetomo_tips_close}) {
                if (screen.findViewById(close) != null) {
                    screen.findViewById(close).performClick();
                }
            }
            Thread.sleep(20);
        }
        screen.findViewById(id).performClick();
        return AppDriver.launch(AppDriver.next(3000));
    }

    /**
     * Answers the four-choice pages of the pager as each one comes up, right where {@code right[page]}
     * says so and with a wrong choice otherwise; returns the screen started after the last one.
     */
    public static Intent answer(Activity screen, int pagerId, boolean... right) throws Exception {
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int answered = 0; answered < right.length; ) {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            ViewPager pager = screen.findViewById(pagerId);
            if (pager == null || pager.getAdapter() == null || pager.getCurrentItem() != answered) {
                continue;
            }
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (position.getInt(pager.getChildAt(i).getLayoutParams()) == answered) {
                    choice(pager.getChildAt(i), right[answered]).performClick();
                }
            }
            answered++;
        }
        return AppDriver.next(10000);
    }

    /** The right choice is the one whose listener no other choice shares. */
    private static View choice(View page, boolean right) {
        List<View.OnClickListener> listeners = new ArrayList<>();
        for (int id : CHOICES) {
            listeners.add(shadowOf(page.<View>findViewById(id)).getOnClickListener());
        }
        for (int i = 0; i < CHOICES.length; i++) {
            if ((Collections.frequency(listeners, listeners.get(i)) == 1) == right) {
                return page.findViewById(CHOICES[i]);
            }
        }
        throw new AssertionError("no choice");
    }
}
