package com.lantelix.commonlibrary.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Progress notifications of long work such as downloads.
 */
public class NotificationUtils {
    private static final NotificationUtils instance = new NotificationUtils();
    private NotificationCompat.Builder builder;
    private Context context;

    public static NotificationUtils getInstance() {
        return instance;
    }

    /** Shows notification id in channel channelId (created when missing), with a progress bar. */
    public void showNotification(Context context, int id, int icon, String channelId, String channelName,
                                 String title, String text) {
        this.context = context.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, true);
        manager.notify(id, builder.build());
    }

    public void updateProgress(int id, int percent) {
        if (builder == null) return;
        builder.setProgress(100, percent, false).setContentText(percent + "%");
        manager().notify(id, builder.build());
    }

    public void cancel(int id) {
        if (context == null) return;
        manager().cancel(id);
        builder = null;
    }

    NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
