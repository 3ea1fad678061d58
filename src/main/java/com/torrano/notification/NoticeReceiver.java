/*
 * Turns an alarm's broadcast into a shown notification. When the intent carries a time of day, it
 * then asks NotificationManager to schedule the same notice again. The id extra is the
 * notification id, so a later notice with the same id replaces the one already shown.
 */
package com.torrano.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts a notice when its alarm fires; a daily notice is set again for the next day.
 */
public class NoticeReceiver extends BroadcastReceiver {
    public static final String CHANNEL = "notice";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_TIME = "time";

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra(EXTRA_ID, 0);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String text = intent.getStringExtra(EXTRA_TEXT);
        // Named in full because this package's own NotificationManager class would otherwise be
        // meant.
        android.app.NotificationManager notices =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notice needs a channel. Creating the same channel id on each alarm
            // keeps the existing channel rather than adding another.
            notices.createNotificationChannel(new NotificationChannel(CHANNEL, NotificationManager.appName(context),
                    android.app.NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(text).setAutoCancel(true);
        notices.notify(id, builder.build());

        // Only daily notices carry this extra. A 21:00 notice delivered at 21:00:00.2 is set for
        // 21:00 tomorrow, because nextTime skips times that are not after now.
        String time = intent.getStringExtra(EXTRA_TIME);
        if (time != null) {
            NotificationManager.schedule(context, id, NotificationManager.nextTime(time, System.currentTimeMillis()), title, text, time);
        }
    }
}
