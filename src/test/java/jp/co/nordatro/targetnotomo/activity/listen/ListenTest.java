/*
 * Drives the listening screens under Robolectric with the server rule, covering three things: the
 * default range spinners for every book, training playback through ListenPlayerService, and the
 * saving of a custom action pattern. Every test goes through openListening, which marks both
 * listening tutorials as seen on the shared CustomApplication and saves it before opening Home's
 * second tab. The playback tests first fix the media durations and bind a real service instance,
 * then download the English sounds. After that they step the main looper with idle, so that the
 * service's broadcasts reach the screen.
 */
package jp.co.nordatro.targetnotomo.activity.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.MyListeningPattern;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.service.ListenPlayerService;
import jp.co.nordatro.targetnotomo.util.SoundUtil;

/** Listening: the listening top from the home's tab, playing, and My Listening patterns. */
@RunWith(RobolectricTestRunner.class)
public class ListenTest {

    /**
     * The screens under test read this same application object, so the fields set on it here are
     * what the activities see once save has run.
     */
    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    /**
     * This AppDriver rule answers the HTTP calls of each test; the home, sound download and
     * pattern steps below depend on it.
     */
    @Rule
    public final TestRule server = AppDriver.server();

    /** Starts the app on the book, as a user who has seen the listening tutorials, and opens the listening tab. */
    private ListenTopActivity openListening(Book book) throws Exception {
        app.activeBook = book;
        app.isTutorialListened = true;
        app.isTutorialListened_r = true;
        // Saving comes before Home is opened, so the started screens read the chosen book and
        // tutorial flags and not values left from earlier.
        app.save();
        return (ListenTopActivity) AppDriver.open(AppDriver.home("listener"), R.id.button_tabmenu2);
    }

    @Test
    public void theListeningTopOpensOnEveryBookWithTheDefaultRanges() throws Exception {
        for (Book book : Book.values()) {
            ListenTopActivity listen = openListening(book);
            Spinner to = listen.findViewById(R.id.spinner_listen_top_to);
            // The two asserts together fix both the index and the label of the default end:
            // position 99 must show an item whose text starts with "100 ". The screen is reopened
            // for each Book in turn.
            assertEquals(book.name(), 99, to.getSelectedItemPosition());
            assertEquals(book.name(), "100 ", to.getSelectedItem().toString().substring(0, 4));
            // Only a book whose getMyRContents is non-null is checked for the long-menu spinner,
            // whose default label must start with "10 ".
            if (book.getMyRContents() != null) {
                Spinner toLong = listen.findViewById(R.id.spinner_listen_top_for_long_menu_to);
                assertEquals(book.name(), "10 ", toLong.getSelectedItem().toString().substring(0, 3));
            }
        }
    }

    /** The listening screen on the 1900 book, its service bound and the English sounds downloaded. */
    private ListenTopActivity listeningWithSounds() throws Exception {
        // the device plays each sound file for half a second; the service's silent looping asset
        // plays on (Robolectric's looping player never gets past its end)
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        // The durations are 3_600_000 ms (an hour) for the looping asset and 500 ms for each
        // word's file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(DataSource.toDataSource("asset")) ? 3_600_000 : 500, 0));
        // the system binds the app's service to the screen that asks for it
        ListenPlayerService service = Robolectric.setupService(ListenPlayerService.class);
        // The binder is registered before the screen opens, so the screen's bindService call gets
        // this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ListenPlayerService.class), service.onBind(null));
        ListenTopActivity listen = openListening(Book._1900);
        // the English sounds, which choosing the book downloads from the sound server
        final boolean[] downloaded = {false};
        // The callback's onError leaves the flag false, so only a finished download ends the wait
        // below.
        ExtSoundDownloadLogic.download(listen, new ExtSoundDownloadLogic.FinishCallback() {
            public void onFinish() { downloaded[0] = true; }
            public void onError() { }
        }, true, false, false);
        // The one-element array lets the anonymous callback set a flag that the lambda can read,
        // because captured locals must be effectively final.
        AppDriver.until(() -> downloaded[0]);
        return listen;
    }

    @Test
    public void playPausesAndResumesThroughTheServicesBroadcasts() throws Exception {
        ListenTopActivity listen = listeningWithSounds();
        listen.findViewById(R.id.layout_listen_top_play_training).performClick();
        TextView number = listen.findViewById(R.id.textView_listen_top_training_playing_word_no);
        TextView english = listen.findViewById(R.id.textView_listen_top_training_playing_english);
        // each word's actions run in the service, whose broadcasts move the screen on
        idle();
        assertEquals("report", english.getText().toString());
        int next = waitForNextWord(number);
        assertEquals(2, next);
        assertEquals("improve", english.getText().toString());

        View play = listen.findViewById(R.id.layout_listen_top_training_playing_play);
        // The first click pauses playback. A hundred idle steps of 100 ms each run ten seconds of
        // main-looper time, far past a 500 ms word, and the number must still be 2.
        play.performClick();
        for (int i = 0; i < 100; i++) idle();
        assertEquals("2", number.getText().toString());
        // The second click resumes playback, and word 3 must follow.
        play.performClick();
        assertEquals(3, waitForNextWord(number));
    }

    @Test
    public void aWordWhoseSoundIsMissingIsPassedOver() throws Exception {
        ListenTopActivity listen = listeningWithSounds();
        // Word 2's file is deleted after the download, and the assert proves the file was there.
        // Playback must then show number 2 and still move on to 3.
        assertTrue(new File(ExtSoundDownloadLogic.getExtSoundDir(app), SoundUtil.getFileNmFromWord(2, app)).delete());
        listen.findViewById(R.id.layout_listen_top_play_training).performClick();
        TextView number = listen.findViewById(R.id.textView_listen_top_training_playing_word_no);
        idle();
        assertEquals(2, waitForNextWord(number));
        assertEquals(3, waitForNextWord(number));
    }

    @Test
    public void aMyListeningPatternIsMadeSavedAndReadBack() throws Exception {
        Activity setting = openPatterns();
        // Choosing new mode and then edit opens the form. The three action images are clicked in
        // order, the same button completes the pattern, and idle lets the save run.
        setting.findViewById(R.id.toggleButton_my_listening_setting_mode_new).performClick();
        setting.findViewById(R.id.textView_my_listening_setting_button_edit_or_complete).performClick();
        ((EditText) setting.findViewById(R.id.editText_my_listening_setting_name)).setText("朝の復習");
        setting.findViewById(R.id.imageView_my_listening_setting_action_en_disp).performClick();
        setting.findViewById(R.id.imageView_my_listening_setting_action_en_pron).performClick();
        setting.findViewById(R.id.imageView_my_listening_setting_action_wait).performClick();
        setting.findViewById(R.id.textView_my_listening_setting_button_edit_or_complete).performClick();
        idle();

        // the next start reads the pattern back
        setting = openPatterns();
        assertEquals("朝の復習", ((ToggleButton) setting.findViewById(R.id.toggleButton_my_listening_setting_mode_new)).getTextOn().toString());
        ListView actions = setting.findViewById(R.id.listView_my_listening_setting_edit);
        assertEquals(3, actions.getAdapter().getCount());
        // Item 1 is the action added by the second click (the en_pron image), so the list keeps
        // the order of the clicks.
        assertEquals(MyListeningPattern.READ_EN, actions.getAdapter().getItem(1));
    }

    private Activity openPatterns() throws Exception {
        return AppDriver.open(openListening(Book._1900), R.id.button_listen_top_training_setting);
    }

    private static void idle() throws InterruptedException {
        // Runs the main-looper tasks due within 100 ms, then sleeps 10 ms of real time for work
        // that the looper does not drive.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }

    /** Waits for the playing word to change; returns its number. */
    private static int waitForNextWord(TextView number) throws InterruptedException {
        // The current text is captured first, so the wait ends on any change; parseInt then
        // requires the new text to be a plain number.
        String now = number.getText().toString();
        AppDriver.until(() -> !now.equals(number.getText().toString()));
        return Integer.parseInt(number.getText().toString());
    }
}
