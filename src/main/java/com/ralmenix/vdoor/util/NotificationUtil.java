/*
 * Posts a notification with a fixed title and text that opens the given activity class when tapped
 * and then dismisses itself. On Android O and later the default channel is created right before
 * posting, because the builder only refers to the channel by its id.
 */
package com.ralmenix.vdoor.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ralmenix.vdoor.R;

public class NotificationUtil {

    private static final String CHANNEL_ID = "vdoor_default";

    public static void sendSimpleNotification(Context context, Class receiver){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        intent.setClass(context, receiver);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code comes from the clock cut down to int, so each call gets its own
        // PendingIntent. FLAG_CANCEL_CURRENT replaces any existing one with the same code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle("标题")
                .setContentText("内容内容")
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.noti_large_icon))
                .setSmallIcon(R.drawable.noti_small_icon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        if (manager != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "默认",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The notification id also comes from the clock, so each call adds a new entry. Two
            // calls in the same millisecond share an id, and the second replaces the first.
            manager.notify((int) System.currentTimeMillis(), notification);
        }
    }
}
