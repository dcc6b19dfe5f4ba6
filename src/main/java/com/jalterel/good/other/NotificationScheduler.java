/*
 * Holds static helpers for three jobs: turning experience into a level and a percentage of
 * progress within it, scheduling a daily broadcast to NotificationReceiver, and checking
 * connectivity. getLevelPercent builds on getLevel and percentBetween.
 */
package com.jalterel.good.other;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.jalterel.good.receiver.NotificationReceiver;

import java.util.Calendar;
import java.util.Random;

public class NotificationScheduler {

    public static final String TAG = NotificationScheduler.class.getSimpleName();

    /**
     * Lower experience bound of each level, indexed by level minus one; the same bounds are
     * written out in getLevel and getLevelPercent, so all three must change together.
     */
    public final static int[] levelThresholds = new int[]{0, 100, 200, 500, 1000, 2000, 3000, 4000, 5000, 6000};

    public static int getLevel(int exp) {

        // Comparisons are strict, so a bound belongs to the lower level: 100 gives level 1, 101
        // gives 2, 6000 gives 9 and 6001 gives 10; zero and negative values give 1.
        return exp > 6000 ? 10 :
                exp > 5000 ? 9 :
                        exp > 4000 ? 8 :
                                exp > 3000 ? 7 :
                                        exp > 2000 ? 6 :
                                                exp > 1000 ? 5 :
                                                        exp > 500 ? 4 :
                                                                exp > 200 ? 3 :
                                                                        exp > 100 ? 2 : 1;

    }

    public static int getLevelPercent(int exp) {

        int level = getLevel(exp);
        int lower, upper;

        // Example: 350 is level 3 with bounds 200 and 500, so (350 - 200) * 100 / 300 = 50;
        // exactly 100 stays in level 1 and reports 100.
        switch (level) {

            case 1:
                lower = 0;
                upper = 100;
                break;
            case 2:
                lower = 100;
                upper = 200;
                break;
            case 3:
                lower = 200;
                upper = 500;
                break;
            case 4:
                lower = 500;
                upper = 1000;
                break;
            case 5:
                lower = 1000;
                upper = 2000;
                break;
            case 6:
                lower = 2000;
                upper = 3000;
                break;
            case 7:
                lower = 3000;
                upper = 4000;
                break;
            case 8:
                lower = 4000;
                upper = 5000;
                break;
            case 9:
                lower = 5000;
                upper = 6000;
                break;
            case 10:
                // Level 10 has no upper bound, so it reports full progress; the default case
                // cannot be reached because getLevel returns only 1 to 10.
                return 100;
            default:
                return 0;
        }

        return percentBetween(upper, lower, exp);

    }

    /**
     * The bounds must differ.
     */
    private static int percentBetween(int upper, int lower, int value) {
        // Integer division truncates, so 399 in level 3 gives 199 * 100 / 300 = 66; a negative
        // value, such as -50 in level 1, yields a negative percent.
        return (value - lower) * 100 / (upper - lower);
    }

    public static void setDailyAlarm(Context context) {

        Intent alarmIntent = new Intent(context, NotificationReceiver.class);
        // A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent on each
        // call, so calling this again replaces the earlier alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2213, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar c = Calendar.getInstance();
        // Calendar is lenient by default, so adding a day on the last day of the year rolls into
        // the next year.
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
        // The hour is 19, 20 or 21, chosen at random on each call.
        c.set(Calendar.HOUR_OF_DAY, 19 + new Random().nextInt(3));
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 1);

        Log.d("Notification", "setAlarm: " + c.getTime().toString());

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

    }

    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        return (info != null && info.isConnected());

    }
}
