/*
 * Posts one auto-cancelling notification titled with the app name, creating its channel first
 * where the platform needs channels.
 */
package com.sample.ytplaylist.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pphannadev.actionbollywoodmovie.R;

/**
 * Posts the app's notification.
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "playlist";
    private static final int NOTIFICATION_ID = 1;

    public static void getNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 a notification needs a registered channel; creating one with an
        // existing id again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed id 1 makes a later post replace the earlier notification rather than add
        // another.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setAutoCancel(true)
                .build());
    }
}
