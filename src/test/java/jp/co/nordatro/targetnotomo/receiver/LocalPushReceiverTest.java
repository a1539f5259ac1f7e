/*
 * Starts the app through AppDriver with the server rule and waits for the first-day reminder alarm
 * that Home schedules after logging in. It then fires that alarm by hand. The notification it
 * posts, read back under the app_name string id, must carry the first-day text and open
 * SplashActivity. Relaunching with that intent must make the next login report the message number
 * to StandInServer. Counting the recorded apiLogin calls ties the surviving reminder to the second
 * login of the same day.
 */
package jp.co.nordatro.targetnotomo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.AppDriver;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.SplashActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import standin.server.StandInServer;

/** The login reminders Home schedules after its login, fired as the alarm fires them. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushReceiverTest {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule server = AppDriver.server();

    /** The first-day reminder survives the second login of the same day (splash, then Home). */
    @Test
    public void firedFirstDayReminderShowsItsTextAndOpensTheAppWithItsMessageNumber() throws Exception {
        AppDriver.startAs("reminder");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm firstDay = null;
        // Polls for up to 30 seconds of real time, advancing the main looper 100 ms per pass and
        // sleeping 20 ms between passes. It stops once an alarm's saved intent carries message
        // number 1.
        for (long end = System.currentTimeMillis() + 30000; firstDay == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if ("1".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra(LocalPushReceiver.INTENT_KEY_NOTIFICATION_MESSAGE_NO))) firstDay = alarm;
            }
        }
        assertNotNull("no first-day reminder after the second login of the day", firstDay);
        // Exactly two apiLogin calls, from splash and then Home, show that the reminder was still
        // scheduled after the second login.
        assertEquals(2, StandInServer.received("/users/apiLogin").size());

        // send() fires the alarm's PendingIntent as the alarm would, and idling lets its handling
        // finish before the notification is read.
        firstDay.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.string.app_name);
        assertEquals("今日の単語を覚えよう！デイリーチャレンジに挑戦しよう。", shadowOf(shown).getContentText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());

        shadowOf(app).clearNextStartedActivities();
        AppDriver.launch(open);
        AppDriver.next(30000);
        List<Map<String, String>> logins = StandInServer.received("/users/apiLogin");
        // Only the last recorded login is checked, the one made after opening the app from the
        // notification.
        assertEquals("1_1", logins.get(logins.size() - 1).get("local_push[message_no]"));
    }
}
