package jp.co.nordatro.targetnotomo.activity.listen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;
import standin.server.StandInServer;

/** Listening: the listening top from the home's tab, playing, and My Listening patterns. */
@RunWith(RobolectricTestRunner.class)
public class ListenTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Starts the app on the book, as a user who has seen the listening tutorials, and opens the listening tab. */
    private ListenTopActivity openListening(Book book) throws Exception {
        app.activeBook = book;
        app.isTutorialListened = true;
        app.isTutorialListened_r = true;
        app.save();
        Activity home = home("listener");
        home.findViewById(R.id.button_tabmenu2).performClick();
        return (ListenTopActivity) AppDriver.launch(screen());
    }

    /** Home once it takes taps: the notice or tips it opens with are closed. */
    private static Activity home(String uuid) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AbstractCustomActivity home = (AbstractCustomActivity) AppDriver.startAs(uuid);
        for (int i = 0; i < 300 && !home.canOperation(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (int id : new int[] {R.id.button_dialog_notice_view_close, R.id.button_dialog_tagetomo_tips_close}) {
                if (home.findViewById(id) != null) home.findViewById(id).performClick();
            }
        }
        return home;
    }

    /** The next screen started, past the system's permission request that home makes. */
    private static Intent screen() throws Exception {
        Intent next = AppDriver.next(5000);
        return next.getComponent() != null ? next : screen();
    }

    @Test
    public void theListeningTopOpensOnEveryBookWithTheDefaultRanges() throws Exception {
        for (Book book : Book.values()) {
            ListenTopActivity listen = openListening(book);
            Spinner to = listen.findViewById(R.id.spinner_listen_top_to);
            assertEquals(book.name(), 99, to.getSelectedItemPosition());
            assertEquals(book.name(), "100 ", to.getSelectedItem().toString().substring(0, 4));
            if (book.getMyRContents() != null) {
                Spinner toLong = listen.findViewById(R.id.spinner_listen_top_for_long_menu_to);
                assertEquals(book.name(), "10 ", toLong.getSelectedItem().toString().substring(0, 3));
            }
        }
    }
}
