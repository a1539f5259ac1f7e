/*
 * Helpers that drive the app's screens under Robolectric the way a user and a device would. A test
 * starts StandInServer through server() or startServer, seeds stored user state, then alternates
 * launch with next, dialog, until or idle, which move the main looper's clock in 100 ms steps and
 * sleep briefly so real background threads and HTTP calls can finish. Robolectric does not run
 * started activities on its own: next takes an intent from the application's queue of started
 * activities and launch builds and resumes it. post, installBrowser and signIn play another
 * device, a browser and the sign-in round trip.
 */
package jp.co.nordatro.targetnotomo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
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
        // Reset comes before start so the server is empty when the app's first call arrives.
        StandInServer.reset();
        StandInServer.start();
    }

    /** The stand-in server, started empty before each test and stopped after it. */
    public static TestRule server() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                startServer();
            }

            @Override
            protected void after() {
                StandInServer.stop();
            }
        };
    }

    /**
     * What the system does when the process starts: the providers in the manifest are created.
     * Once per JVM: the lifecycle library keeps its process state in statics, which Robolectric
     * keeps from one test to the next.
     */
    public static void startProcess() {
        // Acquiring a client for this authority makes Robolectric create the provider, as the
        // system does at process start; the client is closed at once because only that creation is
        // wanted.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("jp.co.nordatro.targetnotomo.lifecycle-process").close();
    }

    /** A user who has been through the first launch and the intro before, on this device. */
    public static CustomApplication returningUser(String uuid) {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        // The saved state is read first so the fields set below change it in place, and save
        // writes the result for the splash to read back.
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
        // The splash's own start waits in the queue; next takes it (home for a returning user)
        // within 30 s of wall time and launch runs it.
        return launch(next(30000));
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class is taken from the intent's component by name, so the intent must be explicit;
        // an implicit intent has no component and fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the returned screen is laid
        // out and shown.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets timers and background work run until a screen is started; returns its intent. */
    public static Intent next(long timeoutMillis) throws InterruptedException {
        // The deadline is wall-clock time while each pass moves the looper's clock 100 ms, so
        // delayed posts on the main thread fire quickly and background threads still get real
        // time.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each call takes the oldest started intent off the queue, so every call to next
            // consumes one screen.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            // The short sleep gives real background threads time to post their results before the
            // next idle.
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
            // The latest dialog may be an earlier one already dismissed; only one still showing is
            // returned.
            if (shown != null && shown.isShowing()) {
                return shadowOf(shown).getMessage().toString();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog within " + timeoutMillis + " ms");
    }

    /** Lets the main looper and the server calls run until the condition holds (30 s at most). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before any idle, so one that already holds returns at once; the
        // time limit is checked only after a false result.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the condition did not hold within 30 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Lets timers and background work (server calls) run for a while. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // idle reuses until with a clock-only condition, so a wait longer than 30000 ms fails with
        // until's timeout instead of finishing.
        until(() -> System.currentTimeMillis() >= end);
    }

    /** Home as a returning user who allows notifications, once it takes taps; what it started on the way is passed over. */
    public static Activity home(String uuid) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Intents left from earlier steps are dropped so the next inside startAs sees the splash's
        // own start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity home = ready(startAs(uuid));
        // Whatever home started while becoming ready is dropped too, so the caller's next click
        // sees only its own screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /** The screen once it takes taps, closing Home's notice or tips as they show. */
    public static Activity ready(Activity screen) throws InterruptedException {
        until(() -> {
            // Each pass clicks the notice or tips close button if it is in the view tree, since
            // either can appear on a later pass.
            for (int id : new int[] {R.id.button_dialog_notice_view_close, R.id.button_dialog_tagetomo_tips_close}) {
                View close = screen.findViewById(id);
                if (close != null) {
                    close.performClick();
                }
            }
            // The screen must extend AbstractCustomActivity; canOperation alone decides when the
            // wait ends.
            return ((AbstractCustomActivity) screen).canOperation();
        });
        return screen;
    }

    /** Clicks the view and returns the screen it starts. */
    public static Intent click(Activity from, int viewId) throws InterruptedException {
        from.findViewById(viewId).performClick();
        // A click that starts no screen within 3 s fails with an AssertionError.
        return next(3000);
    }

    /** Clicks the view once the screen takes taps and returns the screen it starts, started. */
    public static Activity open(Activity from, int viewId) throws Exception {
        // Waiting for ready first keeps the click from landing while the screen still refuses taps
        // or a notice covers it.
        return launch(click(ready(from), viewId));
    }

    /** The text the view shows. */
    public static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    /** The text of one view in each row of the list. */
    public static List<String> texts(Activity screen, int listId, int viewId) {
        ListView rows = screen.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Rows are built straight from the adapter without a recycled view, so every row is read,
        // including rows scrolled out of sight; the view id must be a TextView in each row.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            texts.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    /** What another device sends the stand-in API server: a form of names and values. */
    public static void post(String path, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Arguments come in name and value pairs; an odd count throws on the last name. Example:
        // post("/x", "a", "1", "b", "2 3") sends a=1&b=2+3.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(namesAndValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + "/api" + path).openConnection();
        // With output enabled, opening the stream makes the request a POST whose body is the form.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and reads the status; any code but 200 fails with the
        // path and code.
        if (c.getResponseCode() != 200) {
            throw new AssertionError(path + " answered " + c.getResponseCode());
        }
    }

    /** A browser on the device, which AppAuth opens the Manabi ID sign-in in. */
    public static void installBrowser() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
        pm.addActivityIfNotPresent(browser);
        // The package answers VIEW intents in the BROWSABLE category for http and https, which is
        // the kind of intent a browser lookup queries.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
        // A signatures array is set so code reading this package's signatures finds one rather
        // than none.
        pm.getInternalMutablePackageInfo("test.browser").signatures = new Signature[] {new Signature("00")};
    }

    /**
     * The Manabi ID sign-in as the device goes through it: AppAuth's activity opens the browser on
     * the auth endpoint, the user signs in there with the email, the service redirects back to the
     * app, and AppAuth hands the result to the screen that asked for it; returns the screen the app
     * goes on to.
     */
    public static Intent signIn(Activity screen, String email) throws Exception {
        // The first queued intent is the screen's request to AppAuth; it is kept to match the
        // result handed back below.
        Intent request = next(1000);
        ActivityController<AuthorizationManagementActivity> auth = Robolectric.buildActivity(AuthorizationManagementActivity.class, request).setup();
        // The second is AppAuth's browser intent; its URL, with the email added as login_hint, is
        // fetched over HTTP as the browser would.
        HttpURLConnection browser = (HttpURLConnection) new URL(next(1000).getDataString() + "&login_hint=" + email).openConnection();
        // Redirects are not followed so the Location header, the redirect back to the app, can be
        // read.
        browser.setInstanceFollowRedirects(false);
        Uri redirect = Uri.parse(browser.getHeaderField("Location"));
        // the receiver finishes in onCreate, so the system runs nothing after it
        Robolectric.buildActivity(RedirectUriReceiverActivity.class, new Intent(Intent.ACTION_VIEW, redirect)).create();
        // The receiver restarts AppAuth's activity with the response; pause, newIntent and resume
        // deliver it the way the system reaches an activity already running, after which its
        // result is set.
        auth.pause().newIntent(next(1000)).resume();
        // Results are not passed between activities here, so AppAuth's result code and intent are
        // given to the screen by hand, matched to the original request.
        shadowOf(screen).receiveResult(request, shadowOf(auth.get()).getResultCode(), shadowOf(auth.get()).getResultIntent());
        // Handling that result makes the screen start the next one, awaited up to 30 s.
        return next(30000);
    }
}
