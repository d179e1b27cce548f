/*
 * Runs as a WorkManager job that turns a push payload into a system notification. doWork copies
 * the input Data into Intent extras and passes them to handleIntent, which loads the optional icon
 * with Glide. notifyIcon then loads the optional banner, and showNotification builds and posts the
 * notification. Each step passes control on from both its success and its failure callback, so a
 * missing or failed image only drops that image. NOTIFICATION_ID is instance state that
 * showNotification rewrites before each post.
 */
package com.evberen.ott.cloudmessaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.SplashScreenActivity;
import com.evberen.ott.utils.CustomLog;

import java.util.Set;

public class RichPushWorkManager extends Worker {

    /**
     * Starts at 1 and is replaced in showNotification by the numeric id extra or by a random value
     * from 0 to 100. Posting with an id that is already shown replaces that notification.
     */
    public int NOTIFICATION_ID = 1;
    Context mContext;

    public RichPushWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mContext = context;
    }

    /**
     * Scales relative to a density of 3. Density 2.0 gives about 0.67, so a 96 px icon becomes 64
     * px, while density 3.0 gives 1.0 and leaves the icon unchanged.
     */
    public static float getImageFactor(Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        return metrics.density / 3f;
    }

    private int getSmallIcon() {

        return R.drawable.notification_icon;
    }

    /**
     * The icon is loaded first. Only once it is ready (or has failed to load) does the banner step
     * run, so both bitmaps arrive together in showNotification.
     */
    private void handleIntent(Intent intent) {
        // launchurl is only logged here. It still reaches the launch activity, because
        // showNotification copies every extra onto the launch intent.
        if (!TextUtils.isEmpty(intent.getStringExtra("launchurl"))) {
            CustomLog.e("shared path", "handle intent " + intent.getStringExtra("launchurl"));
        }
        // Without an iconurl the icon step is skipped and the banner step runs with a null icon.
        if (!TextUtils.isEmpty(intent.getStringExtra("iconurl"))) {
            Glide.with(OTTApplication.getContext())
                    .asBitmap()
                    .load(intent.getStringExtra("iconurl"))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            notifyIcon(intent, resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            notifyIcon(intent, null);
                        }
                    });
        } else {
            notifyIcon(intent, null);
        }

    }

    private void init() {

        // Notification channels exist only from API 26. Creating a channel again with an existing
        // id does not add a second one, so showNotification can repeat this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The app name is both the channel id and the visible channel name. showNotification
            // uses the same string, so both post to one channel.
            String NOTIFICATION_CHANNEL_ID = mContext.getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_ID,
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);

            Notification notification = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(getSmallIcon())
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .build();

        }
    }

    private void notifyIcon(final Intent intent, @Nullable final Bitmap iconBitmap) {
        // The banner request asks Glide for a 360 by 200 target size. Without an imageurl,
        // showNotification is called with no banner.
        if (!TextUtils.isEmpty(intent.getStringExtra("imageurl"))) {
            Glide.with(OTTApplication.getContext())
                    .asBitmap()
                    .load(intent.getStringExtra("imageurl"))
                    .into(new SimpleTarget<Bitmap>(360, 200) {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            showNotification(intent, iconBitmap, resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            showNotification(intent, iconBitmap, null);
                        }


                    });
        } else {
            showNotification(intent, iconBitmap, null);
        }

    }

    private void showNotification(@NonNull Intent intent, @Nullable Bitmap icon, @Nullable Bitmap banner) {
        Bitmap smallIcon = icon;

        // The icon is rescaled by the density factor before it becomes the large icon. A null icon
        // stays null, and then no large icon is set.
        float factor = getImageFactor(mContext.getResources());
        if (icon != null) {
            smallIcon = Bitmap.createScaledBitmap(icon, (int) (icon.getWidth() * factor), (int) (icon.getHeight() * factor), false);
        }

        Intent launchIntent = new Intent(mContext, SplashScreenActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Every extra of the push intent, including launchurl and payload, travels to
        // SplashScreenActivity.
        launchIntent.putExtras(intent);

        // The request code is a random value from 0 to 99. This way notifications posted close
        // together usually get separate PendingIntents instead of reusing one whose extras were
        // fixed at creation by FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, (int) (Math.random() * 100), launchIntent, PendingIntent.FLAG_IMMUTABLE);

        String _content = intent.getStringExtra("payload");
        String _message = intent.getStringExtra("message");

        BaseBundle b = intent.getExtras();

        String _tid = intent.getStringExtra("id");
        // Without a payload, title, message and id are taken from the raw extras
        try {
            // The extras are scanned only when payload is blank: wzrk_ttl replaces the id, nt the
            // title and nm the message. A non-String extra throws ClassCastException, which the
            // catch below swallows, so the scan ends with whatever it found so far.
            if (_content == null || _content.trim().length() < 1) {
                if (b != null) {
                    Set<String> keys = b.keySet();

                    if (keys != null) {
                        for (String key : keys) {
                            String val = (String) b.get(key);
                            CustomLog.e("TAG:RichPush", "iterate: " + key);
                            CustomLog.e("TAG", "value: " + val);
                            switch (key) {
                                case "wzrk_ttl":
                                    _tid = val;
                                    break;
                                case "nt":
                                    _content = val;
                                    break;
                                case "nm":
                                    _message = val;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            //means do nothing and continue
        }


        // Nothing is posted when there is neither message text nor a banner.
        if (TextUtils.isEmpty(_message) && banner == null) {
            return;
        }

        if (_tid != null && !_tid.isEmpty()) {
            // The id extra must be a decimal int. For example, "42" posts as notification 42 and
            // replaces any earlier one with that id. A non-numeric value throws
            // NumberFormatException.
            NOTIFICATION_ID = Integer.parseInt(_tid);
        } else {
            // Math.random() * 101 truncates to a value from 0 through 100; for example, 0.5 gives
            // 50.
            NOTIFICATION_ID = (int) ((Math.random() * (100 + 1)));
            CustomLog.e("+++++++++++++++", "notifcation" + NOTIFICATION_ID);
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;


        // From API 26 the builder must name a channel. Apart from that, the two branches set the
        // same fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String notificationChannelId = mContext.getString(R.string.app_name);
            notificationManager.createNotificationChannel(new NotificationChannel(notificationChannelId, notificationChannelId, NotificationManager.IMPORTANCE_HIGH));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, notificationChannelId);
            builder.setSmallIcon(getSmallIcon());
            builder.setColor(getApplicationContext().getResources().getColor(R.color.notificaiton_background));

            builder.setContentTitle(_content);
            builder.setContentText(_message);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setContentIntent(pendingIntent);

            if (smallIcon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setLargeIcon(smallIcon);
            }
            // A banner selects BigPictureStyle with the message as its summary. Without a banner,
            // BigTextStyle lets a long message expand.
            if (banner != null) {
                builder.setStyle(
                        new NotificationCompat.BigPictureStyle()
                                .bigPicture(banner)
                                .setSummaryText(_message));

            } else {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(_message));
            }
            notification = builder.build();

        } else {
            // Below API 26 the builder is created without a channel id.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);
            notificationBuilder.setSmallIcon(getSmallIcon());
            notificationBuilder.setColor(getApplicationContext().getResources().getColor(R.color.notificaiton_background));

            notificationBuilder.setContentTitle(_content);
            notificationBuilder.setContentText(_message);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            notificationBuilder.setContentIntent(pendingIntent);

            if (smallIcon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationBuilder.setLargeIcon(smallIcon);
            }
            if (banner != null) {
                notificationBuilder.setStyle(
                        new NotificationCompat.BigPictureStyle()
                                .bigPicture(banner)
                                .setSummaryText(_message));
            } else {
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(_message));
            }
            notification = notificationBuilder.build();

        }
        notificationManager.notify(NOTIFICATION_ID, notification);
    }


    @NonNull
    @Override
    public Result doWork() {
        try {
            // init runs first so that the channel exists before any notification is built.
            init();
            // The Data is copied into the six extras that handleIntent and showNotification read.
            // A key absent from the Data becomes a null extra.
            if (getInputData() != null) {
                Data data = getInputData();
                Intent intent = new Intent();
                intent.putExtra("id", data.getString("id"));
                intent.putExtra("iconurl", data.getString("iconurl"));
                intent.putExtra("imageurl", data.getString("imageurl"));
                intent.putExtra("launchurl", data.getString("launchurl"));
                intent.putExtra("message", data.getString("message"));
                intent.putExtra("payload", data.getString("payload"));
                handleIntent(intent);
                return Result.success();
            } else {
                return Result.retry();
            }
        } catch (Exception e) {
            return Result.failure();
        }

    }
}
