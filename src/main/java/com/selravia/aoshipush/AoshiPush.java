/*
 * Schedules local notifications through AlarmManager and shows them when the alarm's broadcast
 * comes back to this receiver. push and cleanNotification need the Context constructor. onReceive
 * uses the Context it is handed, so the empty constructor is enough there.
 */
package com.selravia.aoshipush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravia.aoshiSGTW.R;

/**
 * Local notifications: push schedules one, and the alarm delivers it back here to be shown.
 */
public class AoshiPush extends BroadcastReceiver {
    private static final String CHANNEL_ID = "aoshipush";
    private static final String EXTRA_MSG = "msg";

    /**
     * Set only by the second constructor; push and cleanNotification use it.
     */
    private Context context;

    public AoshiPush() {
    }

    public AoshiPush(Context context) {
        this.context = context;
    }

    /**
     * Shows msg at time (milliseconds since the epoch). The type is the intent's action, so each
     * type has one pending alarm and a later push of the same type replaces it.
     */
    public void push(String type, String msg, long time) {
        Intent intent = new Intent(context, AoshiPush.class).setAction(type).putExtra(EXTRA_MSG, msg);
        // Request code 0 is shared, so only the action tells two types apart. Extras don't count,
        // and FLAG_UPDATE_CURRENT puts the new msg into the existing intent.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time, operation);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.app_name);
        // Creating the channel on every alarm keeps it present; re-creating an existing id keeps
        // the user's settings for it.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(intent.getStringExtra(EXTRA_MSG))
                .setAutoCancel(true)
                .build();
        // Every notification uses one id, so a new one replaces the one showing and
        // cleanNotification removes whichever is there.
        manager.notify(R.id.aoshipush_notification_id, notification);
    }

    public void cleanNotification() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.id.aoshipush_notification_id);
    }
}
