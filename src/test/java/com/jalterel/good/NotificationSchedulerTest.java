/*
 * Checks NotificationScheduler's level rules at each boundary, and follows its daily alarm from
 * scheduling through the posted notification to the activity a tap starts. The second test chains
 * the pieces. setDailyAlarm's alarm is fired by hand, the main looper runs NotificationReceiver,
 * and then the notification's content intent is sent.
 */
package com.jalterel.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.jalterel.good.activity.MainActivity;
import com.jalterel.good.activity.SplashActivity;
import com.jalterel.good.other.NotificationScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationSchedulerTest {

    @Test
    public void levelRulesAtTheirEdges() {
        // Each pair is an experience value and its expected level. A level's top value still
        // belongs to it and one more starts the next level, so 100 is level 1 and 101 is level 2.
        // Negative values count as level 1, and 6001 reaches level 10.
        int[][] levels = {{-5, 1}, {0, 1}, {100, 1}, {101, 2}, {200, 2}, {201, 3}, {500, 3}, {501, 4},
                {1001, 5}, {2001, 6}, {3001, 7}, {4001, 8}, {5001, 9}, {6000, 9}, {6001, 10}};
        for (int[] level : levels) {
            assertEquals("level at " + level[0], level[1], NotificationScheduler.getLevel(level[0]));
        }
        // Percent runs through the current level's span. For example, 350 is 150 of 300 into level
        // 3 (201 to 500), giving 50. 101 is the first point of level 2, giving 1, and 6001 shows
        // 100.
        int[][] percents = {{0, 0}, {50, 50}, {100, 100}, {101, 1}, {350, 50}, {1500, 50}, {5999, 99}, {6001, 100}};
        for (int[] percent : percents) {
            assertEquals("percent at " + percent[0], percent[1], NotificationScheduler.getLevelPercent(percent[0]));
        }
    }

    @Test
    public void dailyAlarmPostsReminderThatOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationScheduler.setDailyAlarm(activity);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // On a fresh app, setDailyAlarm leaves exactly one alarm, which wakes the device and
        // repeats daily.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // The first trigger falls tomorrow in the evening, between 19:00 and 21:59 local time.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertTrue(at.get(Calendar.HOUR_OF_DAY) >= 19 && at.get(Calendar.HOUR_OF_DAY) <= 21);

        alarms.fireAlarm(alarm);
        // Running the looper delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Sending the content intent must start SplashActivity.
        notification.contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
