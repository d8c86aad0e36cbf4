/*
 * Posts one system notification from Builder's title, content and channel, using the app's own
 * icon, and makes it open Builder's intent when tapped. Each call gets a fresh id, so earlier
 * notifications stay in place.
 */
package com.tormenix.theme;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 系统通知：按 Builder 的标题、内容、渠道发一条通知，点击打开 Builder 的 intent
 */
public class NotificationUtils {
    /**
     * Pre-incremented on each show, so ids start at 1 and every notification gets a new id instead
     * of replacing an earlier one.
     */
    private static int notifyId;

    public static class Builder {
        Intent intent;
        String title;
        String content;
        /**
         * Used when setChannelId is never called; the same string also serves as the channel's
         * visible name.
         */
        String channelId = "allNotifications";

        public Builder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }
    }

    public static void show(Context context, Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service the call posts nothing and reports nothing.
        if (manager == null) return;
        Notification.Builder nb;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later a notification needs a channel. Creating an existing
            // channel again is allowed and keeps the importance the channel already has.
            manager.createNotificationChannel(new NotificationChannel(builder.channelId, builder.channelId, NotificationManager.IMPORTANCE_DEFAULT));
            nb = new Notification.Builder(context, builder.channelId);
        } else {
            nb = new Notification.Builder(context);
        }
        // The app's launcher icon is the small icon, and a tap dismisses the notification.
        nb.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(builder.title).setContentText(builder.content).setAutoCancel(true);
        int id = ++notifyId;
        if (builder.intent != null) {
            // The notification id doubles as the request code, so the PendingIntents stay
            // distinct. With one shared request code, FLAG_UPDATE_CURRENT would overwrite the
            // extras of an earlier notification's intent.
            nb.setContentIntent(PendingIntent.getActivity(context, id, builder.intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, nb.build());
    }
}
