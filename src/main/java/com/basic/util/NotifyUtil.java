/*
 * Posts a notification that opens the given intent when tapped. It makes the channel needed on
 * newer Android first, then the PendingIntent, then the notification. Each post gets its own id
 * from a shared counter.
 */
package com.basic.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the app's notifications.
 */
public class NotifyUtil {

    private static final String CHANNEL_ID = "default";
    /**
     * Raised before each post, so the first notification has id 1 and later ones stand beside
     * earlier ones instead of replacing them.
     */
    private static int notificationId;

    /**
     * Shows a notification that opens intent when tapped and goes away then.
     */
    public static void show(Context context, int smallIcon, int largeIcon, String ticker, boolean sound,
                            boolean vibrate, String title, String content, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel; creating the same id again on each
            // call keeps one channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23 (M); newer Android versions require a mutability
            // flag on every PendingIntent.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        int id = ++notificationId;
        // The id as request code keeps each PendingIntent separate; with one shared code,
        // FLAG_UPDATE_CURRENT would give earlier notifications this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        // sound true and vibrate false gives DEFAULT_SOUND alone; both false gives 0, with
        // neither.
        int defaults = (sound ? NotificationCompat.DEFAULT_SOUND : 0) | (vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
