package jp.co.nordatro.targetnotomo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import jp.co.nordatro.targetnotomo.activity.SplashActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;

import standin.server.StandInServer;

/**
 * Runs the app's screens in Robolectric as a device would: the stand-in server answers, the
 * manifest's lifecycle provider starts with the process, and the main looper's clock moves on
 * while background work (server calls, the splash's initialisation) runs for real.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the stand-in server empty. */
    public static void startServer() throws Exception {
        StandInServer.reset();
        StandInServer.start();
    }

    /**
     * What the system does when the process starts: the providers in the manifest are created.
     * Once per JVM: the lifecycle library keeps its process state in statics, which Robolectric
     * keeps from one test to the next.
     */
    public static void startProcess() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("jp.co.nordatro.targetnotomo.lifecycle-process").close();
    }

    /** A user who has been through the first launch and the intro before, on this device. */
    public static CustomApplication returningUser(String uuid) {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        app.load();
        app.uuid = uuid;
        app.isLaunched = true;
        app.isAgreement = true;
        app.isMigrateFinished = true;
        app.viewedTutorial();
        app.save();
        return app;
    }

    /** Starts the app as a returning user and returns the first screen the splash starts (home). */
    public static Activity startAs(String uuid) throws Exception {
        returningUser(uuid);
        launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        return launch(next(30000));
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets timers and background work run until a screen is started; returns its intent. */
    public static Intent next(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started within " + timeoutMillis + " ms");
    }

    /** Lets timers and background work run until a message dialog shows; returns its message. */
    public static String dialog(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            if (shown != null && shown.isShowing()) {
                return shadowOf(shown).getMessage().toString();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog within " + timeoutMillis + " ms");
    }
}
