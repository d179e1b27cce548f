/*
 * Turns a fired reminder broadcast into a notification. onReceive ignores broadcasts that have no
 * extras or an empty _id. It copies the reminder extras onto an intent for
 * FusionViliteMainActivity, adds an autoplay action and a reload flag, and passes the intent to
 * showReminderNotification. That method posts a high-priority notification that opens the intent
 * when tapped. ReminderListener schedules the broadcasts handled here.
 */
package com.evberen.ott.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;

import java.util.Calendar;
import java.util.TimeZone;

public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseBundle extras = intent.getExtras();
        if (extras == null){
            return;
        }else if ((extras.getString("_id")==null) || (extras.getString("_id").length() < 1)){
           return;
        }
        String notification_message = extras.getString("notification_message");
        String title = extras.getString("title");
        String id = extras.getString("_id");
        // Extras not present in the broadcast are copied on as null.
        String general_settings_id = extras.getString("id");
        String music = extras.getString("music");
        String targetPath = extras.getString("target_path");
        Intent notify_intent = new Intent(context, FusionViliteMainActivity.class);
        // Starting an activity from a receiver context needs NEW_TASK, and CLEAR_TASK used with it
        // replaces any existing task.
        notify_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notify_intent.putExtra("content_type", extras.getString("content_type"));
        notify_intent.putExtra("title", title);
        notify_intent.putExtra("target_path",targetPath);
        notify_intent.putExtra("_id", id);
        notify_intent.putExtra("id", general_settings_id);
        notify_intent.putExtra("music", music);
        notify_intent.putExtra(Constants.RELOAD, true);
        notify_intent.putExtra("action","autoplay");
        notify_intent.putExtra("auto_rem_message",notification_message);
        showReminderNotification(context,  notify_intent, title, notification_message);
    }

    public void showReminderNotification(Context context, Intent notificationIntent,String contentTitle, String contentText) {
        Intent intent = notificationIntent;
        // A null intent falls back to a plain launch of the main activity.
        if (null == intent) {
            intent = new Intent(context, FusionViliteMainActivity.class);
        }
        Calendar mcurrentTime = Calendar.getInstance();

        mcurrentTime.setTimeZone(TimeZone.getDefault());
        // Current epoch milliseconds, used for the timestamp, the data URI and the notification
        // id.
        long when = mcurrentTime.getTimeInMillis();

        // A distinct data URI on each call keeps each PendingIntent separate, even though request
        // code 0 is always used.
        intent.setData(Uri.parse("content://" + when));

        // FLAG_IMMUTABLE stops the receiving side from filling in or changing the wrapped intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

        Uri notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound_sonic);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists leaves the
        // existing channel's settings in place, and this channel is given no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("reminder_notification", "General", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Reminder Notifications");
            if (notificationSound!=null){
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                channel.setSound(null,null);
            }
            notificationManager.createNotificationChannel(channel);
        }
        // Uses the same channel id as above; older versions ignore it.
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context, "reminder_notification");
        mNotifyBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_vimtv))
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(context.getResources().getString(R.string.app_name))
                .setSound(null)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setWhen(when)
                .setColor(context.getResources().getColor(R.color.red_highlight_color))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(contentIntent);
        // The truncated millisecond value serves as the id, so each reminder gets its own
        // notification instead of replacing the previous one.
        NotificationManagerCompat.from(context).notify((int) when, mNotifyBuilder.build());
    }
}
