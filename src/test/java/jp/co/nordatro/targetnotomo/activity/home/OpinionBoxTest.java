/*
 * Checks two Home features end to end. The opinion box keeps its post button disabled until text
 * is entered, then asks for confirmation, posts and reports completion. The Studyplus flow signs
 * in and posts a study time. Dialog texts are compared with the app's string resources, and what
 * the server or the Studyplus client recorded is read back.
 */
package jp.co.nordatro.targetnotomo.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.studyplus.android.sdk.StudyRecord;
import standin.server.StandInServer;

/** Home's opinion box and its Studyplus post. */
@RunWith(RobolectricTestRunner.class)
public class OpinionBoxTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void anEmptyOpinionIsRefusedAndAFilledOneReachesTheServer() throws Exception {
        // The post button starts disabled while the contents field is empty.
        Activity box = AppDriver.open(AppDriver.home("opinion"), R.id.button_home_opinion_box);
        assertFalse(box.findViewById(R.id.button_opinion_box_post).isEnabled());
        ((EditText) box.findViewById(R.id.editText_opinion_box_contents)).setText("音声をもっと速く");
        box.findViewById(R.id.button_opinion_box_post).performClick();
        // The confirmation dialog appears within 1000 ms. Its positive button sends the opinion,
        // and the completion dialog may take up to 30000 ms.
        assertEquals(app.getString(R.string.opinion_box_post_message_description), AppDriver.dialog(1000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.opinion_box_complete_message_description), AppDriver.dialog(30000));
        // The opinion arrives under the form key opinion[opinion_content].
        assertEquals("音声をもっと速く", StandInServer.received("/opinions/apiApply").get(0).get("opinion[opinion_content]"));
    }

    @Test
    public void homeSignsInToStudyplusAndPostsTheStudyTime() throws Exception {
        Activity home = AppDriver.home("studyplus");
        // click returns the Studyplus sign-in intent, which is answered below rather than
        // launched.
        Intent signIn = AppDriver.click(home, R.id.button_home_studyplus);
        // the Studyplus app signs in and answers
        shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("access_token", "token"));
        // A successful sign-in shows this confirmation, and its OK must be pressed before the form
        // is used.
        assertEquals(app.getString(R.string.setting_top_menu_setting2_dialog_ok_message), AppDriver.dialog(1000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's dismissal and the form's update run.
        ShadowLooper.idleMainLooper();
        ((EditText) home.findViewById(R.id.editText_home_studyplus_time)).setText("15");
        ((EditText) home.findViewById(R.id.editText_home_studyplus_comment)).setText("単語");
        home.findViewById(R.id.button_home_studyplus_execute).performClick();
        // The post completes asynchronously, so the test polls until a record reaches the client.
        AppDriver.until(() -> !app.studyplus.getPostedRecordsForTest().isEmpty());
        StudyRecord record = app.studyplus.getPostedRecordsForTest().get(0);
        // The time is typed in minutes and recorded in seconds: 15 × 60 = 900.
        assertEquals(900, record.duration);
        assertEquals("単語", record.comment);
    }
}
