/*
 * Checks CustomApplication's persistence and startup under Robolectric. The first test writes a
 * spread of settings and saves them. It then builds a second instance on the same base context and
 * calls load(), expecting the set values back, defaults for the untouched ones, and defaults again
 * after clear(). The second test checks that onCreate leaves the purchase list empty and that
 * starting an activity sets isNeedLogin.
 */
package jp.co.nordatro.targetnotomo.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Date;

import jp.co.nordatro.targetnotomo.enums.Book;

/** The app class from the manifest, as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    @Test
    public void savedSettingsComeBackInANewInstanceUntilCleared() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        app.isTutorialLeagued = true;
        app.isSound_se = false;
        // Settings are set per book, so the asserts below can tell a book that was set from one
        // that was left alone.
        app.activeBook = Book._1400R;
        app.listenInterval(Book._1400, 1500);
        app.listenSpeed(Book._TOEIC, 1.5f);
        app.setSelectedBook(Book._1200R, true);
        app.isWeakWordEnSearch(Book._1000, false);
        app.lastUsedDate_1900 = new Date(1700000000000L);
        app.save();

        CustomApplication fresh = new CustomApplication();
        // A bare new CustomApplication has no context. attachBaseContext is protected in
        // ContextWrapper, so it is called reflectively with the running app's base context,
        // letting load() read the same stored settings.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, fresh, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        fresh.load();
        assertTrue(fresh.isTutorialLeagued);
        assertFalse(fresh.isSound_se);
        assertEquals(Book._1400R, fresh.activeBook);
        assertEquals(1500, fresh.listenInterval(Book._1400));
        // Book._1200 was never given an interval, so it reads the default 1000. Only _1400 carries
        // 1500.
        assertEquals(1000, fresh.listenInterval(Book._1200));
        assertEquals(1.5f, fresh.listenSpeed(Book._TOEIC), 0f);
        assertTrue(fresh.isSelectedBook(Book._1200R));
        assertFalse(fresh.isWeakWordEnSearch(Book._1000));
        assertEquals(new Date(1700000000000L), fresh.lastUsedDate_1900);
        // isPurchasedListening was never set, so it loads as false.
        assertFalse(fresh.isPurchasedListening);

        fresh.clear();
        assertFalse(fresh.isTutorialLeagued);
        // clear() returns the _1400 interval to 1000 and the _1000 English-search flag to true,
        // the values an unset book showed above.
        assertEquals(1000, fresh.listenInterval(Book._1400));
        assertTrue(fresh.isWeakWordEnSearch(Book._1000));
    }

    @Test
    public void onCreateFindsNoPurchaseAndComingToTheFrontAsksForLogin() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        // Runs the work onCreate posted to the main looper before the purchase list is read.
        ShadowLooper.idleMainLooper();
        assertTrue(app.purchaseList.isEmpty());

        // what the device does before Application.onCreate, Robolectric does on request
        app.getContentResolver().acquireContentProviderClient("jp.co.nordatro.targetnotomo.lifecycle-process");
        assertFalse(app.isNeedLogin);
        // Starting an activity brings the app to the front, and only after that must isNeedLogin
        // be true.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(app.isNeedLogin);
    }
}
