/*
 * Runs as a started service that turns a push intent into a system notification. onCreate puts the
 * service in the foreground through init. Each onStartCommand passes the intent to handleIntent,
 * which loads the optional icon with Glide, then to notifyIcon, which loads the optional banner
 * image, and finally to showNotification, which builds and posts the notification and stops the
 * service. The image loads are asynchronous, so showNotification runs from the Glide callbacks. A
 * failed load passes a null bitmap to the next step instead of ending the chain.
 */
package com.evberen.ott.cloudmessaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.SplashScreenActivity;
import com.evberen.ott.utils.CustomLog;

import java.util.Set;

public class RichPushService extends Service {

    private static final String TAG = RichPushService.class.getSimpleName();
    /**
     * Holds the id of the last posted push notification and is replaced for each intent. Posting
     * again under an equal id replaces the earlier notification in the tray.
     */
    public int NOTIFICATION_ID = 1;

    public RichPushService()  {
    }

    /**
     * Treats density 3.0 as the baseline. Density 3.0 gives 1.0 and leaves an icon unchanged,
     * while density 1.5 gives 0.5, so a 120x120 icon becomes 60x60.
     */
    public static float getImageFactor(Resources r) {
        final DisplayMetrics metrics = r.getDisplayMetrics();
        return metrics.density / 3f;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // START_NOT_STICKY stops the system from restarting the service with a null intent after
        // killing it; handleIntent dereferences the intent and could not take a null one.
        return  Service.START_NOT_STICKY;
    }

    private void handleIntent(final Intent intent) {
        // The launch URL is only logged here. It still reaches the opened screen because
        // showNotification copies every extra into the launch intent.
        if (!TextUtils.isEmpty(intent.getStringExtra("launchurl"))) {
            CustomLog.e("shared path", "handle intent " + intent.getStringExtra("launchurl"));
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("iconurl"))) {
            // Whether the icon load succeeds or fails, notifyIcon runs next; on failure it gets a
            // null icon.
            Glide.with(OTTApplication.getContext()).asBitmap().load(intent.getStringExtra("iconurl")).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    notifyIcon(intent, resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    notifyIcon(intent, null);
                }
            });
            return;
        }
        notifyIcon(intent, null);
    }

    /**
     * On API 26 and later, creates a high-importance channel named after the app and shows an
     * ongoing notification under id 2. Older versions start the foreground with an empty
     * Notification under id 1.
     */
    private void init() {
        if (VERSION.SDK_INT >= 26) {
            final int appname = R.string.app_name;
            String CHANNEL_ID = getString(appname);
            String CHANNEL_NAME = CHANNEL_ID;
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            NotificationCompat.Builder notification =
                    new NotificationCompat.Builder(this, CHANNEL_ID).
                            setOngoing(true).
                            setSmallIcon(getSmallIcon()).
                            setContentTitle(getString(appname)).
                            setPriority(Notification.PRIORITY_MAX).
                            setCategory(Notification.CATEGORY_SERVICE).
                            setAutoCancel(true).
                            setDefaults(Notification.DEFAULT_SOUND);
            startForeground(2, notification.build());
            return;
        }
        startForeground(1, new Notification());
    }

    private void notifyIcon(final Intent intent, final Bitmap iconBitmap) {
        if (!TextUtils.isEmpty(intent.getStringExtra("imageurl"))) {
            // Glide delivers the banner sized for a 360 by 200 pixel target, and the callbacks run
            // on the main thread.
            Glide.with(OTTApplication.getContext()).asBitmap().load(intent.getStringExtra("imageurl")).into(new SimpleTarget<Bitmap>(360, 200) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    showNotification(intent, iconBitmap, resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    showNotification(intent, iconBitmap, null);
                }
            });
            return;
        }
        // Without an image URL both bitmaps are passed as null, so an icon loaded in handleIntent
        // is not shown on this path.
        showNotification(intent, null, null);
    }

    private void showNotification(@NonNull Intent intent, @Nullable Bitmap iconBitmap, @Nullable Bitmap notifierBitmap) {
        float imageFactor = getImageFactor(getResources());
        if (null != iconBitmap) {
            // The int casts truncate, so with a factor of 0.5 a 75x75 icon becomes 37x37.
            iconBitmap = Bitmap.createScaledBitmap(iconBitmap, (int) (((float) iconBitmap.getWidth()) * imageFactor), (int) (((float) iconBitmap.getHeight()) * imageFactor), false);
        }
        final Intent launchIntent = new Intent(this, SplashScreenActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchIntent.putExtras(intent);
        // The request code is taken from the current time. A different code gives each notification its own
        // PendingIntent, so its extras are not served from an earlier one with the same code.
        final PendingIntent pending = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), launchIntent, PendingIntent.FLAG_IMMUTABLE);
        String notificationTitle = intent.getStringExtra("payload");
        String notificationMessage = intent.getStringExtra("message");
        String notification_id = intent.getStringExtra("id");
        try {
            // Without a payload, fall back to the title, message and id carried in the extras
            if (notificationTitle == null || notificationTitle.trim().length() < 1) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Set<String> keys = extras.keySet();
                    if (keys != null) {
                        for (String key : keys) {
                            // Each value is cast to String. A non-String extra throws
                            // ClassCastException, which the outer catch absorbs, so the scan ends
                            // and keeps whatever was assigned up to that point.
                            String value = (String) extras.get(key);
                            CustomLog.e("TAG", "iterate: " + key);
                            CustomLog.e("TAG", "value: " + value);

                            // Keys other than these three are ignored. When one of them is
                            // present, its value overwrites what was read from the message or id
                            // extra.
                            switch (key) {
                                case "wzrk_ttl":
                                    notification_id = value;
                                    break;
                                case "nm":
                                    notificationMessage = value;
                                    break;
                                case "nt":
                                    notificationTitle = value;
                                    break;
                            }

                        }
                    }
                }
            }
        } catch (Exception ce) {
        }

        // Nothing is posted when there is neither message text nor a banner image, but the service
        // still stops below.
        if (!TextUtils.isEmpty(notificationMessage) || notifierBitmap != null) {
            Integer parsedId = parseNotificationId(notification_id);
            if (parsedId != null)
                NOTIFICATION_ID = parsedId;
            else {
                // Math.random() lies in [0, 1), so the id is an int from 0 to 100. For example, an
                // id extra of "42" gives 42, while "abc" or a missing id takes this random branch.
                NOTIFICATION_ID = (int) (Math.random() * 101);
                CustomLog.e("+++++++++++++++", "notifcation" + NOTIFICATION_ID);
            }

            NotificationCompat.Builder notificationBuilder;
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (VERSION.SDK_INT >= 26) {
                final int appname = R.string.app_name;
                // Uses the same channel id and name as init, so the foreground and push
                // notifications share one channel.
                String CHANNEL_ID = getString(appname);
                String CHANNEL_NAME = CHANNEL_ID;
                NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
                        CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(chan);
                notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            } else {
                notificationBuilder = new NotificationCompat.Builder(this);
            }
            notificationBuilder.setSmallIcon(getSmallIcon()).setColor(getApplicationContext().getResources().getColor(R.color.notificaiton_background)).
                    setContentTitle(notificationTitle).
                    setContentText(notificationMessage).
                    setPriority(Notification.PRIORITY_MAX).
                    setAutoCancel(true).
                    setDefaults(Notification.DEFAULT_SOUND).
                    setContentIntent(pending);

            if (null != iconBitmap && VERSION.SDK_INT >= 24) {
                notificationBuilder.setLargeIcon(iconBitmap);
            }

            // A loaded banner is shown as a big picture with the message as its summary. Without
            // one, the message is shown in expanded big-text form.
            if (notifierBitmap != null) {
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().
                        bigPicture(notifierBitmap).setSummaryText(notificationMessage));
            } else {
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().
                        bigText(notificationMessage));
            }
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
        // Stops after every intent, whether or not anything was posted. A later start command
        // creates the service again.
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is reached only through start
        // commands.
        return null;
    }


    private int getSmallIcon() {
       return R.drawable.notification_icon;
    }

    private static Integer parseNotificationId(String id) {
        // Returns null for null or empty text and for anything Integer.parseInt rejects, such as
        // "1.5", or "9999999999", which exceeds the int range. "12" gives 12.
        if (id == null || id.isEmpty()) return null;
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }


}
