package com.evberen.ott.player.offlinedownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.evberen.ott.OTTApplication;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Follows the offline downloads of the app's DownloadManager (run by MediaDownloadService): it
 * starts them, cancels them and tells its listeners when one changes. A download's id is its
 * stream URL; offlineDownloadDataList holds the title of each download, by the hash of that URL.
 */
public class DownloadTracker {

    /** Listens for changes in the state of downloads. */
    public interface Listener {
        void onDownloadsChanged();
    }

    private static final String TAG = "DownloadTracker";

    /** The titles being downloaded, by the hash code of their stream URL. */
    public static SparseArray<OfflineDownloadData> offlineDownloadDataList = new SparseArray<>();

    /** The downloads that have not completed yet, by their stream URL. */
    public final HashMap<Uri, Download> downloads = new HashMap<>();

    private final Context context;
    private final DownloadManager downloadManager;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    public DownloadTracker(Context context, DataSource.Factory dataSourceFactory,
                           HttpDataSource.Factory httpDataSourceFactory, DownloadManager downloadManager) {
        this.context = context.getApplicationContext();
        this.downloadManager = downloadManager;
        downloadManager.addListener(new DownloadManagerListener());
        loadDownloads();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** True when the media of the URL is downloaded, or on its way. */
    public boolean isDownloaded(Uri uri) {
        try {
            Download download = downloadManager.getDownloadIndex().getDownload(uri.toString());
            return download != null && download.state != Download.STATE_FAILED;
        } catch (IOException e) {
            CustomLog.e(TAG, "isDownloaded: " + e.getMessage());
            return false;
        }
    }

    /**
     * Starts downloading the stream of a title, whose details go to the offline downloads table.
     * The request carries the title, which the download notifications show.
     */
    public void startDownload(String streamUrl, OfflineDownloadData data) {
        MediaDownloadService.setTargetPath(streamUrl, data);
        offlineDownloadDataList.put(streamUrl.hashCode(), data);
        UiUtils.insertIntoOfflineDB(data);
        DownloadRequest request = new DownloadRequest.Builder(streamUrl, Uri.parse(streamUrl))
                .setMimeType(Util.getAdaptiveMimeTypeForContentType(
                        Util.inferContentTypeForUriAndMimeType(Uri.parse(streamUrl), null)))
                .setData(Util.getUtf8Bytes(data.getTitle() != null ? data.getTitle() : ""))
                .build();
        DownloadService.sendAddDownload(context, MediaDownloadService.class, request, false);
    }

    /** Stops and removes the download of a title, with what it downloaded so far. */
    public void onCancelDownload(OfflineDownloadData data) {
        if (data == null || data.getTargetPath() == null) {
            return;
        }
        String streamUrl = data.getTargetPath();
        downloads.remove(Uri.parse(streamUrl));
        offlineDownloadDataList.remove(streamUrl.hashCode());
        MediaDownloadService.deleteTargetPath(streamUrl);
        DownloadService.sendRemoveDownload(context, MediaDownloadService.class, streamUrl, false);
    }

    /** Cancels the download that a download notification's "Cancel" action names. */
    public void onCancelDownload(Intent intent, Context context) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("NOTIFICATION_DATA");
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(OfflineDownloadData.class.getClassLoader());
        OfflineDownloadData data = bundle.getParcelable(NavigationConstants.SERVICES_TARGET_PATH);
        if (data != null) {
            onCancelDownload(data);
            UiUtils.deleteIntoOfflineDB(OTTApplication.getInstance(), data.getPath(), -1, data, null);
        }
    }

    /** Records the progress of a download in its title's row of the offline downloads table. */
    public void updateDownload(int key, Download download, OfflineDownloadData data) {
        offlineDownloadDataList.put(key, data);
        MediaDownloadService.updateDownloadPercentage(key, download, data);
    }

    /** Removes every download, on sign-out. */
    public void deleteAllContentOfThisUser() {
        downloads.clear();
        offlineDownloadDataList.clear();
        DownloadService.sendRemoveAllDownloads(context, MediaDownloadService.class, false);
    }

    private void loadDownloads() {
        try (DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) {
                Download download = cursor.getDownload();
                if (download.state != Download.STATE_COMPLETED) {
                    downloads.put(download.request.uri, download);
                }
            }
        } catch (IOException e) {
            CustomLog.e(TAG, "Failed to query downloads: " + e.getMessage());
        }
    }

    private void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onDownloadsChanged();
        }
    }

    private class DownloadManagerListener implements DownloadManager.Listener {

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
            if (download.state == Download.STATE_COMPLETED) {
                downloads.remove(download.request.uri);
            } else {
                downloads.put(download.request.uri, download);
            }
            OfflineDownloadData data = offlineDownloadDataList.get(download.request.uri.hashCode());
            if (data != null) {
                updateDownload(download.request.uri.hashCode(), download, data);
                if (download.state == Download.STATE_COMPLETED) {
                    data.setDownloadInProgress(false);
                    UiUtils.insertIntoOfflineDB(data);
                }
            } else {
                new UiUtils.GetOfflineDataWithoutInternateAsyncTask(TAG, download.request.uri, download).execute();
            }
            notifyListeners();
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            downloads.remove(download.request.uri);
            notifyListeners();
        }
    }
}
