/*
 * Turns each delivery of the daily alarm into one reminder notification whose tap starts
 * SplashActivity. On Android 8 and later it first makes sure the channel exists. It then builds
 * the notification from string resources and posts it under one fixed id.
 */
package com.jalterel.good.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.jalterel.good.R;
import com.jalterel.good.activity.SplashActivity;

/**
 * Receives the daily alarm set by NotificationScheduler.setDailyAlarm and posts the reminder,
 * which opens the app when tapped.
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * The channel the builder posts to; it must match the channel created in onReceive, or newer
     * Android versions will not show the notification.
     */
    public static final String CHANNEL_ID = "daily_reminder";
    /**
     * A fixed id, so a new reminder replaces an earlier one still showing instead of stacking
     * beside it.
     */
    public static final int NOTIFICATION_ID = 2213;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later show a notification only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps the user's settings for it, so this can
            // run on every alarm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across alarms, and the
        // tap goes through the splash screen rather than straight to the game.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.slot_1)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
