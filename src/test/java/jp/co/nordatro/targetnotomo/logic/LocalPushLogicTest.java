/*
 * Calls LocalPushLogic.logined twice with the push messages stored in the database. After each
 * call it counts the alarms held by Robolectric's shadow AlarmManager. The login count, last login
 * date and exam countdown are set by hand first; only login_count changes between the two calls.
 */
package jp.co.nordatro.targetnotomo.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Date;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.DatabaseHelper;
import jp.co.nordatro.targetnotomo.server.ServerInterface;

@RunWith(RobolectricTestRunner.class)
public class LocalPushLogicTest {

    /** Each stored message is set for its day after the last login; first-login messages stop at the second login. */
    @Test
    public void loginSchedulesTheStoredMessages() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        app.currentUserStatus = new ServerInterface.UserStatus();
        // login_count 1 marks the first login, when the first-login messages are still scheduled.
        app.currentUserStatus.login_count = 1;
        app.currentUserStatus.last_login_date = new Date();
        app.centerTestDate = new ServerInterface.CenterTestDate();
        app.centerTestDate.until = 200;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        LocalPushLogic.logined(app, new DatabaseHelper(app).getAllLocalPushMessages(), app, 1233);
        assertEquals(6, alarms.getScheduledAlarms().size());
        // 翌日のメッセージは端末依存数値の下一桁 × 6分
        Calendar next = Calendar.getInstance();
        // peekNextScheduledAlarm gives the earliest trigger, which the test takes to be the
        // next-day message.
        next.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(19, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(18, next.get(Calendar.MINUTE));

        app.currentUserStatus.login_count = 2;
        LocalPushLogic.logined(app, new DatabaseHelper(app).getAllLocalPushMessages(), app, 1233);
        // The count falls from 6 to 5 on login_count 2, so a second logined call removes the
        // first-login alarm rather than only adding alarms.
        assertEquals(5, alarms.getScheduledAlarms().size());
    }
}
