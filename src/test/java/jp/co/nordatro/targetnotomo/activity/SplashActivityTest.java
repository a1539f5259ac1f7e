/*
 * Runs SplashActivity as the launcher would, through AppDriver against StandInServer, which the
 * rule starts empty before each test and stops after it. Each test first sets stored user state or
 * server flags, launches the splash, then checks the screen it starts, the dialog it shows and the
 * requests the server received. The cases are a first launch through the intro, a returning user
 * online and offline, maintenance, and a one-time copy of old training data into Firestore.
 */
package jp.co.nordatro.targetnotomo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.home.HomeActivity;
import jp.co.nordatro.targetnotomo.activity.intro.IntroProfileActivity;
import jp.co.nordatro.targetnotomo.activity.intro.IntroTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.DatabaseHelper;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.firestore.FirestoreHelper;
import jp.co.nordatro.targetnotomo.firestore.entity.UserTrainingSummary;
import standin.server.StandInServer;

/** The start: SplashActivity as the manifest launches it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The same application the splash runs in, so flags seeded here and values it stores are read
     * through this field.
     */
    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = AppDriver.server();

    private Intent launchSplash() throws Exception {
        AppDriver.launch(new Intent(app, SplashActivity.class));
        // The splash is launched but not returned; callers get the intent of the screen it goes on
        // to, awaited up to 30 s.
        return AppDriver.next(30000);
    }

    @Test
    public void firstLaunchLogsInBuildsTheDatabaseAndShowsTheIntroThenHome() throws Exception {
        Intent next = launchSplash();
        assertEquals(IntroTopActivity.class.getName(), next.getComponent().getClassName());

        // A first launch sends exactly one login, carrying the uuid the app now holds, and the
        // received record's user value matches the id the app stored.
        List<Map<String, String>> logins = StandInServer.received("/users/apiLogin");
        assertEquals(1, logins.size());
        assertEquals(app.uuid, logins.get(0).get("user[uuid]"));
        assertEquals(logins.get(0).get("user"), String.valueOf(app.userId));
        // A non-empty 1900 word list shows the splash built the database.
        assertFalse(new DatabaseHelper(app).getWordList(Book._1900.getValue()).isEmpty());

        // the profile screen hands its answers back to the intro, which registers them
        Activity intro = AppDriver.launch(next);
        intro.findViewById(R.id.button_intro_top_button).performClick();
        Intent profile = AppDriver.next(1000);
        assertEquals(IntroProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen itself is not run; its answer, a nickname, is handed straight back to
        // the intro as a RESULT_OK result for that intent.
        shadowOf(intro).receiveResult(profile, Activity.RESULT_OK,
                new Intent().putExtra(IntroTopActivity.BUNDLE_KEY_NICKNAME, "テスト"));
        Intent home = AppDriver.next(30000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(app.isLaunched);
        // The nickname reaches the server as user_profile[nickname].
        assertEquals("テスト", StandInServer.received("/user_profiles/apiUpdate").get(0).get("user_profile[nickname]"));
        // Launching home last checks that it opens without throwing.
        AppDriver.launch(home);
    }

    @Test
    public void returningUserLandsOnHomeWithTheServersUserId() throws Exception {
        AppDriver.returningUser("returning");
        Intent next = launchSplash();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StandInServer.received("/users/apiLogin").get(0).get("user"), String.valueOf(app.userId));
        assertFalse(app.isOffline);
        AppDriver.launch(next);
    }

    @Test
    public void returningUserReachesHomeOfflineWhenTheServerIsDown() throws Exception {
        AppDriver.returningUser("offline");
        // A first launch runs while the server is up; the second, after it stops, must still reach
        // home with the app marked offline.
        launchSplash();
        StandInServer.stop();
        Intent next = launchSplash();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app.isOffline);
        AppDriver.launch(next);
    }

    @Test
    public void maintenanceShowsTheMessage() throws Exception {
        AppDriver.returningUser("maintenance");
        // With maintenance on, the splash stops on a dialog instead of starting a screen, and its
        // message must be the app's maintenance string.
        StandInServer.maintenance(true);
        AppDriver.launch(new Intent(app, SplashActivity.class));
        assertEquals(app.getString(R.string.api_maintenance_dialog_message), AppDriver.dialog(30000));
    }

    @Test
    public void aUserTheServerMarksForMigrationHasTheOldDataCopiedIntoFirestoreOnce() throws Exception {
        AppDriver.returningUser("migrating");
        // Only this uuid is marked for migration on the server.
        StandInServer.needMigration("migrating", true);
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        // Two summaries for TG1900 in the same month, 15 and 25 words, are put in the old SQLite
        // table before the splash runs.
        db.execSQL("INSERT INTO usertrainingsummary (book_cd, insert_date, training_word_count) VALUES ('TG1900', '2024-05-03', 15)");
        db.execSQL("INSERT INTO usertrainingsummary (book_cd, insert_date, training_word_count) VALUES ('TG1900', '2024-05-05', 25)");
        db.close();

        AppDriver.launch(new Intent(app, SplashActivity.class));
        assertEquals(app.getString(R.string.splash_upgrade_firestore_message_description), AppDriver.dialog(30000));
        // Confirming the dialog starts the copy; home follows once it ends, and the server is told
        // exactly once that it finished.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(HomeActivity.class.getName(), AppDriver.next(30000).getComponent().getClassName());
        assertEquals(1, StandInServer.received("/users/apiFinishDataMigration").size());

        final List<UserTrainingSummary> found = new ArrayList<>();
        // The copied summaries are read back from Firestore for this user and book 1900.
        app.firestoreHelper.findMyUserTrainingSummaries(app.userId, Book._1900, new FirestoreHelper.CallbackReadUserTrainingSummaries() {
            public void onSuccess(List<UserTrainingSummary> list) { found.addAll(list); }
            public void notFound() { }
            public void onError(Exception e) { }
        });
        // Idling the main looper lets the read's callback fill the list before the assert.
        ShadowLooper.idleMainLooper();
        // Both rows are summed into one monthly entry: 15 + 25 = 40.
        assertEquals(Integer.valueOf(40), found.get(0).data.get("202405_1"));

        // the server no longer asks for it
        assertEquals(HomeActivity.class.getName(), launchSplash().getComponent().getClassName());
        // The finish call is not sent again on the second launch.
        assertEquals(1, StandInServer.received("/users/apiFinishDataMigration").size());
    }
}
