/*
 * Shows and removes one ongoing "Tracking your route" notification. showNotification builds the
 * notification, stores a NotificationManagerCompat from the first context it receives, and makes
 * sure the channel exists on Android O and later before posting. removeNotification cancels by the
 * same fixed id, so only one such notification exists at a time.
 */
package com.renvira.speedometer.activities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.renvira.speedometer.R;
import com.renvira.speedometer.SpeedometerGPS;

public class TrackNotificationManager {
    private static final int NOTIFICATION_ID = 101;
    /**
     * This is created lazily by showNotification; until then removeNotification does nothing.
     */
    private static NotificationManagerCompat notificationManager;

    public static void showNotification(Context context) {

        // The channel id is the class name of SpeedometerGPS and is used for both the builder and
        // the channel.
        String channelId = SpeedometerGPS.class.getName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_location)
                .setContentTitle("SpeedometerGPS")
                .setContentText("Tracking your route")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);


        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(context);
        }

        // Channels are required from Android O onward. Creating one with an existing id does not
        // add a second channel, so this runs on every call. It comes before notify so the channel
        // exists when the notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, "Name", importance);
            channel.setDescription("Channel Description");
            NotificationManager systemManager = context.getSystemService(NotificationManager.class);
            if (systemManager != null) {
                systemManager.createNotificationChannel(channel);
            }
        }

        Notification notification = builder.build();
        // These flags keep the notification in place: the user cannot swipe it away or clear it
        // with "clear all".
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public static void removeNotification() {
        // Because every notification is posted with NOTIFICATION_ID, this single cancel call
        // removes it.
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }
}
