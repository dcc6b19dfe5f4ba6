/*
 * Supplies the current time through a single shared instance. With no base date it returns the
 * device wall-clock time; otherwise it advances the stored base date by the monotonic time elapsed
 * since baseElapsedTime.
 */
package com.jalterel.good.other;

import android.os.SystemClock;

import java.util.Calendar;
import java.util.Date;

public class TimeProvider {

    private static final TimeProvider instance = new TimeProvider();

    private long baseElapsedTime;
    private Date baseDate;

    public static TimeProvider getInstance() {
        return instance;
    }

    public Date getCurrentDate() {
        Date currentDate;
        if (baseDate == null) {
            currentDate = Calendar.getInstance().getTime();
        } else {
            long elapsedTimeMillis = SystemClock.elapsedRealtime() - baseElapsedTime;
            currentDate = baseDate;
            currentDate.setTime(currentDate.getTime() + elapsedTimeMillis);
        }
        return currentDate;
    }
}
