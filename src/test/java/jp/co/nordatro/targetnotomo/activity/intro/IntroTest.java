/*
 * Walks a first run from the splash through the intro top, the profile form and the goal-score
 * screen to Home. It first checks that an empty nickname is refused. finished hands each screen's
 * result to its caller, inner screen first, which lets the intro register the profile. The test
 * then checks the form fields sent to the server and the stored profile.
 */
package jp.co.nordatro.targetnotomo.activity.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.SplashActivity;
import jp.co.nordatro.targetnotomo.activity.home.HomeActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import standin.server.StandInServer;

/** The first run's intro: the profile form, its goal score, and the registration that follows. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = AppDriver.server();

    /** What finishing a screen started for a result does: its caller receives the result. */
    private static void finished(Activity caller, Intent started, Activity screen) {
        // Copies the result code and intent the screen set. Both are only set once the screen has
        // recorded its result.
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void profileFormRefusesAnEmptyNicknameAndTheServerHoldsWhatWasFilledIn() throws Exception {
        AppDriver.launch(new Intent(app, SplashActivity.class));
        Activity top = AppDriver.launch(AppDriver.next(30000));
        Intent toProfile = AppDriver.click(top, R.id.button_intro_top_button);
        Activity profile = AppDriver.launch(toProfile);

        // Next with no nickname shows the error icon and starts nothing.
        profile.findViewById(R.id.button_intro_profile_next_button).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.imageView_intro_profile_error_nickname).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        ((EditText) profile.findViewById(R.id.editText_nickname)).setText("はなこ");
        // Selects female, then sets the spinners by position. The values sent need not equal the
        // positions: grade position 6 is sent as 3.
        profile.findViewById(R.id.toggleButton_intro_profile_female).performClick();
        ((Spinner) profile.findViewById(R.id.spinner_intro_profile_prefecture)).setSelection(13);
        ((Spinner) profile.findViewById(R.id.spinner_intro_profile_grade)).setSelection(6);
        ((Spinner) profile.findViewById(R.id.spinner_intro_profile_goal)).setSelection(2);
        profile.findViewById(R.id.button_intro_profile_next_button).performClick();
        Intent toScore = AppDriver.next(1000);
        assertEquals(IntroGoalScoreActivity.class.getName(), toScore.getComponent().getClassName());
        Activity score = AppDriver.launch(toScore);
        ((Spinner) score.findViewById(R.id.spinner_intro_goal_score)).setSelection(3);
        // Clicking next records the score screen's result, which finished then passes up.
        score.findViewById(R.id.button_intro_goal_score_next_button).performClick();
        // The order matters: the profile receives the score first, then the top receives the
        // profile, which starts registration.
        finished(profile, toScore, score);
        finished(top, toProfile, profile);

        // Registration ends by starting Home, awaited for up to 30000 ms.
        Intent home = AppDriver.next(30000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Map<String, String> sent = StandInServer.received("/user_profiles/apiUpdate").get(0);
        // 女性 2, 東京都 13, 高校3年生 3, TOEIC 2, 730点 3
        for (String[] field : new String[][] {{"nickname", "はなこ"}, {"gender", "2"}, {"prefecture", "13"}, {"grade", "3"},
                {"learning_goal", "2"}, {"target_score", "3"}}) {
            // The field name is the assertion message, so a failure names the field. Each field is
            // sent as user_profile[name].
            assertEquals(field[0], field[1], sent.get("user_profile[" + field[0] + "]"));
        }
        assertEquals("はなこ", app.userprofile.nickname);
        // The stored target score is 3, the same value that was sent.
        assertEquals(Integer.valueOf(3), app.userprofile.target_score);
        // Launching Home last checks that it opens after registration.
        AppDriver.launch(home);
    }
}
