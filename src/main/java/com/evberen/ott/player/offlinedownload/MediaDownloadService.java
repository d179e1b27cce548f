/*
 * Runs ExoPlayer's download service for offline media: it supplies the application's shared
 * DownloadManager, a platform job scheduler and the foreground progress notification. Each rebuild
 * of that notification also refreshes the offline record of every listed download. Those records
 * sit in a static SparseArray keyed by the hash code of the stream URL and are written back
 * through UiUtils.insertIntoOfflineDB. Other code fills the map with setTargetPath or
 * updateDownloadPercentage and clears entries with deleteTargetPath. A listener on the
 * DownloadManager posts a completion notification for logged-in users and one failure notification
 * per failed download.
 */
package com.evberen.ott.player.offlinedownload;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.User;

import java.util.List;

public class MediaDownloadService extends DownloadService {

    /**
     * Base for failure notification ids, which start one above it, clear of the foreground id 1
     * and the completion id 2.
     */
    public static int PROGRESS_NOTIFICATION_ID = 3;
    /**
     * Id for the next download-failed notification. The first constructor sets it above the fixed
     * ids used here, and each failure takes the current value and increments it.
     */
    private static int nextNotificationId;

    /**
     * Static, so every service instance and the static helpers share one map; distinct URLs with
     * equal hash codes would share one entry.
     */
    private static final SparseArray<OfflineDownloadData> offlineDownloadList = new SparseArray<>();
    private DownloadNotificationHelper notificationHelper;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Passes foreground notification id 1, the default update interval and channel
     * "download_channel". Only the first instance sets the counter, to 3 + 1 = 4; later instances
     * keep counting from wherever failures left it.
     */
    public MediaDownloadService() {
        super(1, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, "download_channel", R.string.exo_download_notification_channel_name,0);
        if (nextNotificationId == 0) {
            nextNotificationId = PROGRESS_NOTIFICATION_ID + 1;
        }
    }

    /**
     * Folds the download list into one progress notification. When any task is downloading or
     * restarting, it also refreshes and persists the offline record of each listed download as a
     * side effect.
     */
    public static Notification buildProgressNotification(
            Context context, @DrawableRes int smallIcon, @Nullable String channelId, @Nullable PendingIntent contentIntent, List<Download> downloads) {
        float totalPercentage = 0;
        int downloadTaskCount = 0;
        // Starts true only for a non-empty list; the first known percentage clears it.
        boolean allDownloadPercentagesUnknown = downloads.size() != 0;
        boolean haveDownloadedBytes = false;
        boolean haveDownloadTasks = false;
        boolean haveRemoveTasks = false;
        Uri downloadUrl = null;
        Download download = null;
        for (int i = 0; i < downloads.size(); i++) {
            Download current = downloads.get(i);
            // Only removing, restarting and downloading states count; queued, stopped, completed
            // and failed entries add nothing to the title or the progress.
            if (current.state == Download.STATE_REMOVING) {
                haveRemoveTasks = true;
            } else if (current.state == Download.STATE_RESTARTING || current.state == Download.STATE_DOWNLOADING) {
                haveDownloadTasks = true;
                downloadTaskCount++;
                float downloadPercentage = current.getPercentDownloaded();
                if (downloadPercentage != C.PERCENTAGE_UNSET) {
                    allDownloadPercentagesUnknown = false;
                    totalPercentage += downloadPercentage;
                }
                haveDownloadedBytes |= current.getBytesDownloaded() > 0;
            }
        }
        // Downloading wins over removing; with neither, the id stays 0 and newNotificationBuilder
        // sets no title or content text.
        @StringRes int titleStringId =
                haveDownloadTasks
                        ? R.string.exo_download_downloading
                        : haveRemoveTasks ? R.string.exo_download_removing : 0;
        int progress = 0;
        boolean indeterminate = true;
        if (haveDownloadTasks) {
            // Averages over all active tasks, including those with no known percentage: tasks at
            // 40% and unset give 40 / 2 = 20. The int cast truncates, so 99.9 shows as 99.
            progress = (int) (totalPercentage / downloadTaskCount);
            // The bar spins only when no task reports a percentage yet some bytes have arrived;
            // with no active task it stays indeterminate at 0.
            indeterminate = allDownloadPercentagesUnknown && haveDownloadedBytes;
        }
        String data = "";

        if (haveDownloadTasks) {
            try {
                // The notification title always comes from the first download
                download = downloads.get(0);
                // Walks every listed download, not only active ones, so downloadUrl ends as the
                // last entry's URI, and that is the URI the cancel intent carries.
                for (int i = 0; i < downloads.size(); i++) {
                    Download current = downloads.get(i);
                    downloadUrl = current.request.uri;

                    // With no stored record for this URI, UiUtils' async task is started with the
                    // URI and the download instead of updating anything here.
                    if (offlineDownloadList.size() == 0 || offlineDownloadList.get(downloadUrl.hashCode()) == null) {
                        new UiUtils.GetOfflineDataWithoutInternateAsyncTask("MediaDownloadService", downloadUrl, current).execute();

                    } else {
                        OfflineDownloadData offlineDownloadWithoutInternate = offlineDownloadList.get(downloads.get(i).request.uri.hashCode());
                        if (offlineDownloadWithoutInternate != null) {
                            offlineDownloadWithoutInternate.setContentSize(UiUtils.bytes2String(downloads.get(i).getBytesDownloaded()));
                            offlineDownloadWithoutInternate.setDownloadedPercentage("" + UiUtils.getNumberFormat(downloads.get(i).getPercentDownloaded()));
                            // Expiry is the current time in milliseconds plus
                            // Configurations.offlineDownloadExpiryDays, pushed forward on every
                            // refresh.
                            offlineDownloadWithoutInternate.setExpiryTime(System.currentTimeMillis() + Configurations.offlineDownloadExpiryDays);
                            offlineDownloadWithoutInternate.setDownloadInProgress(true);
                            UiUtils.insertIntoOfflineDB(offlineDownloadWithoutInternate);
                        }
                    }
                }
            } catch (Exception e) {
                // Offline bookkeeping failures must not prevent the notification
            }
        }
       // download is set only when a task is downloading, so otherwise data stays empty and the
       // notification body is blank.
       if(download != null){
           data = Util.fromUtf8Bytes(download.request.data);
       }

        NotificationCompat.Builder builder = newNotificationBuilder(context, smallIcon, channelId, contentIntent, data, titleStringId);
        // A maximum of 100 matches the percentage scale of the averaged progress.
        builder.setProgress(100, progress, indeterminate);
        // Ongoing, so the foreground notification cannot be swiped away while the service runs; no
        // timestamp is shown.
        builder.setOngoing(true);
        builder.setShowWhen(false);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setWhen(0);

        // Cancel action that reopens the main activity
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(FusionViliteMainActivity.class);
        Intent buttonIntent = new Intent(context, FusionViliteMainActivity.class);
        buttonIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK with CLEAR_TASK discards the existing task, so the main activity starts fresh
        // on top of its parent stack.
        buttonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (downloadUrl != null)
            buttonIntent.putExtra("FOREGROUND_URI", downloadUrl.toString());
        buttonIntent.putExtra("title", data);
        // 1 is the foreground notification id passed to the superclass constructor.
        buttonIntent.putExtra("FOREGROUND_NOTIFICATION_ID", 1);

        Bundle bundle = new Bundle();

        // The bundle carries the stored record for that URI, or null when none is stored.
        if (downloadUrl != null)
            bundle.putParcelable(NavigationConstants.SERVICES_TARGET_PATH, offlineDownloadList.get(downloadUrl.hashCode()));

        bundle.putBoolean("SERVICES_COMING_CANCEL_NOTIFICATION", true);
        PreferenceManager preferenceManager = APIUtils.getUtilPreferenceManager(context.getApplicationContext());
        User user = null;
        if (preferenceManager != null) {
            if (preferenceManager.getLoggedUser() != null) {
                user = preferenceManager.getLoggedUser();
            }
        }
        if (user != null) {
            bundle.putString("USER_ID", user.getUserId().toString());
        }
        buttonIntent.putExtra("NOTIFICATION_DATA", bundle);
        // The truncated current time serves as the request code, so each rebuild tends to get its
        // own PendingIntent rather than matching an earlier one.
        int rand = (int) System.currentTimeMillis();
        stackBuilder.addNextIntent(buttonIntent);
        // Android 12 and later demand an explicit mutability flag, hence FLAG_IMMUTABLE there; on
        // older versions a matching PendingIntent has its extras replaced.
        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(rand, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        builder.addAction(R.drawable.exo_icon_stop, "Cancel", pendingIntent);


        return builder.build();
    }

    /**
     * Looks up by the same String hash that setTargetPath uses; nothing happens when no entry
     * exists.
     */
    public static void deleteTargetPath(String streamUrl) {

        OfflineDownloadData offlineDownloadWithoutInternate = offlineDownloadList.get(streamUrl.hashCode());
        if (offlineDownloadWithoutInternate != null) {
            offlineDownloadList.remove(streamUrl.hashCode());
        }

    }


    /**
     * Channel id and name are both the app_name string, created with low importance on API 26 and
     * later.
     */
    private static NotificationCompat.Builder newNotificationBuilder(
            Context context,
            @DrawableRes int smallIcon,
            @Nullable String channelId,
            @Nullable PendingIntent contentIntent,
            @Nullable String message,
            @StringRes int titleStringId) {
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelNameID = context.getResources().getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(channelNameID, channelNameID, NotificationManager.IMPORTANCE_LOW);
            mgr.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context, channelNameID).setSmallIcon(smallIcon);
        } else {
            String channelNameID = context.getResources().getString(R.string.app_name);
            builder = new NotificationCompat.Builder(context, channelNameID).setSmallIcon(smallIcon);
        }

        // The message doubles as content text only when there is a title.
        if (titleStringId != 0) {
            builder.setContentTitle(context.getResources().getString(titleStringId));
            builder.setContentText(message);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        // The expanded view shows the full message text.
        if (message != null) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        return builder;
    }

    /**
     * Posts the download-complete notification. downloadUrl must be non-null, since its hash looks
     * up the stored record, and the fixed id 2 makes each completion replace the previous one.
     */
    public static void notifyUser(Context appContext, String message, Uri downloadUrl) {
        Context context = appContext;
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        Intent notificationIntent = new Intent(appContext, FusionViliteMainActivity.class);

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Bundle bundle = new Bundle();

        bundle.putParcelable(NavigationConstants.SERVICES_TARGET_PATH, offlineDownloadList.get(downloadUrl.hashCode()));
        bundle.putBoolean("SERVICES_COMING_NOTIFICATION", true);
        OttSDK sdk = OttSDK.getInstance();

        User user = null;
        if (sdk.getPreferenceManager() != null)
            if(sdk.getPreferenceManager().getLoggedUser() != null)
            user = sdk.getPreferenceManager().getLoggedUser();

        if (user != null)
            bundle.putString("USER_ID", user.getUserId().toString());

        notificationIntent.putExtra("NOTIFICATION_DATA", bundle);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(FusionViliteMainActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        int rand = (int) System.currentTimeMillis();
        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(rand, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelNameID = context.getResources().getString(R.string.app_name);
            // High importance here, on the same app_name channel id that the progress notification
            // uses.
            NotificationChannel notificationChannel = new NotificationChannel(channelNameID,channelNameID,NotificationManager.IMPORTANCE_HIGH);
            mgr.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context,channelNameID);
        } else {
            String channelNameID = context.getResources().getString(R.string.app_name);
            builder = new NotificationCompat.Builder(context,channelNameID);
        }
        // Auto-cancel removes the notification on tap; the tap opens the main activity with the
        // record bundle and the SERVICES_COMING_NOTIFICATION flag.
        builder.setContentTitle(message)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.exo_controls_play).build();
        // Id 2 keeps completion notifications apart from the foreground id 1 and from failure ids,
        // which start at 4.
        mgr.notify(2, builder.build());
    }

    /**
     * Stores the record under an int key the caller has already hashed, even when the record is
     * null, then refreshes and persists it the same way the progress path does.
     */
    public static void updateDownloadPercentage(int streamUrl, Download downloadManager, OfflineDownloadData offlineDownloadData) {
        offlineDownloadList.put(streamUrl, offlineDownloadData);
        if (offlineDownloadData != null) {
            offlineDownloadData.setContentSize(UiUtils.bytes2String(downloadManager.getBytesDownloaded()));
            offlineDownloadData.setDownloadedPercentage("" + UiUtils.getNumberFormat(downloadManager.getPercentDownloaded()));
            offlineDownloadData.setExpiryTime(System.currentTimeMillis() + Configurations.offlineDownloadExpiryDays);
            offlineDownloadData.setDownloadInProgress(Boolean.TRUE);
            UiUtils.insertIntoOfflineDB(offlineDownloadData);
        }
    }



    /**
     * Returns the application's shared manager and attaches a new listener on each call.
     */
    @Override
    public DownloadManager getDownloadManager() {
        DownloadManager downloadManager = OTTApplication.getInstance().getDownloadManager();
        downloadManager.addListener(new DownloadManager.Listener() {
             @Override
            public void onDownloadChanged(
                    DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
                switch (download.state) {
                    case Download.STATE_COMPLETED: {
                        // Completion notifications go out only when a user is logged in; the
                        // request data, decoded as UTF-8, becomes the title.
                        PreferenceManager preferenceManager = APIUtils.getOTTSdkInstance(getApplicationContext()).getPreferenceManager();
                        if (preferenceManager.getLoggedUser() != null) {
                            notifyUser(MediaDownloadService.this,Util.fromUtf8Bytes(download.request.data),download.request.uri);
                        }
                        break;
                    }
                    case Download.STATE_FAILED: {
                            // Uses the helper built in onCreate. Each failure takes a fresh id,
                            // for example 4 and then 5, so failure notifications stack instead of
                            // replacing one another.
                            Notification build = notificationHelper.buildDownloadFailedNotification(MediaDownloadService.this, R.drawable.ic_downloded, null, Util.fromUtf8Bytes(download.request.data));
                            NotificationUtil.setNotification(MediaDownloadService.this, nextNotificationId++, build);
                            break;
                    }
                    default:
                        break;
                }
            }
        });


        return downloadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The helper and builder use the same "download_channel" id that is passed to the
        // superclass constructor.
        notificationHelper = new DownloadNotificationHelper(this, "download_channel");
        notificationBuilder = new NotificationCompat.Builder(this, "download_channel");
    }

    @Override
    @Nullable
    @SuppressLint("MissingPermission")
    public PlatformScheduler getScheduler() {
        // PlatformScheduler relies on JobScheduler, available from API 21, and uses job id 1;
        // below that the service gets no scheduler.
        return Util.SDK_INT >= 21 ? new PlatformScheduler(this, 1) : null;
    }


    /**
     * Keys by the String hash of the URL, so a later record for the same URL replaces the earlier
     * one.
     */
    public static void setTargetPath(String streamUrl, OfflineDownloadData list) {
        offlineDownloadList.put(streamUrl.hashCode(), list);
    }



    @Override
    public Notification getForegroundNotification(List<Download> downloads, int finishingDownloadCount) {
        // Passes no content intent, so tapping the notification body does nothing and only the
        // Cancel action opens the app.
        return buildProgressNotification(
                this, R.drawable.ic_offline_donwload, "download_channel", null, downloads);

    }

}
