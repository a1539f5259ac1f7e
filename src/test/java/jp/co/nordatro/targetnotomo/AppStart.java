/*
 * Walks the app from the splash onward and prints what each screen shows, with no assertions. The
 * server and the lifecycle provider start first; each screen is then launched and given up to 15 s
 * to start another on its own, and its visible texts are printed after that wait, so they reflect
 * its timers and server calls. The walk ends at the first screen that starts nothing, and the
 * server is stopped even when a launch throws.
 */
package jp.co.nordatro.targetnotomo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jp.co.nordatro.targetnotomo.activity.SplashActivity;
import standin.server.StandInServer;

/**
 * README's start command: runs the app in its host. It starts the stand-in server, launches the
 * manifest's launcher activity through the real Application, lets its timers run and prints each
 * screen it reaches with its visible texts, until no further screen follows.
 * Not a test: surefire runs it only when asked for (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        AppDriver.startServer();
        AppDriver.startProcess();
        try {
            Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
            while (next != null) {
                Activity screen = AppDriver.launch(next);
                // Clearing next before the wait makes a timeout end the loop instead of
                // relaunching the previous intent.
                next = null;
                try {
                    next = AppDriver.next(15000);
                } catch (AssertionError quiet) {
                    // no screen follows on its own: this is where the user takes over
                }
                print(screen);
            }
        } finally {
            StandInServer.stop();
        }
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped with all its children, even a child that is itself
        // marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Empty texts are left out and line breaks become spaces, so each text prints on one
            // line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
