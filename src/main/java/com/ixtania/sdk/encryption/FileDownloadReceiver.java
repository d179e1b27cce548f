package com.ixtania.sdk.encryption;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixtania.DebugLog;
import com.ixtania.DownloadRegistry;
import com.ixtania.FileCopyThread;
import com.ixtania.LogUtils;

/**
 * FileDownloadReceiver is a BroadcastReceiver.
 * It handles the download of files based on a download ID received as an extra in the intent.
 * The receiver is responsible for starting a thread to handle the download process.
 */
public class FileDownloadReceiver extends BroadcastReceiver {

    /**
     * This method is called when the broadcast is received.
     * It handles the download of files based on a download ID received as an extra in the intent.
     * The method is responsible for starting a thread to handle the download process.
     *
     * @param context The Context in which the receiver is running.
     * @param intent The Intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.print("File Downloaded.............");
        long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        handleDownloadFinished(context, downloadID);
    }

    /**
     * This method is responsible for the handling the download of the files.
     * It starts a thread to handle the download process.
     *
     * @param context The Context in which the receiver is running.
     * @param downloadId The ID of the download.
     */
    public final void handleDownloadFinished(final Context context, final long downloadId) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                boolean isDownloadFailure = isDownloadFailed(downloadId, context);

                if (isDownloadFailure) {
                    String id = DownloadRegistry.getAttachedId(context, downloadId);
                    Intent intent = new Intent(".ACTION_FILE_DOWNLOAD_FAILED");
                    intent.putExtra("extra_status", false);
                    intent.putExtra("extra_PATH", "");
                    intent.putExtra("extra_id", id);
                    context.sendBroadcast(intent);
                    DownloadRegistry.removeDownload(context, downloadId);
                    DownloadRegistry.removeAttachedId(context, id);
                    DownloadRegistry.removeDownloadId(context, downloadId);
                    return;
                }

                if (downloadId != -1) if (DownloadRegistry.isTracked(context, downloadId)) {
                    DownloadManager downloadManager = (DownloadManager) context
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    Cursor c = null;
                    try {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        c = downloadManager.query(query);
                        Uri fileUri = null;
                        DebugLog.print("File Downloaded...1");
                        if (c.moveToFirst()) {
                            for (String s : c.getColumnNames()) {
                                DebugLog.print("File Downloaded...2 " + s);
                            }
                            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            DebugLog.print("File Downloaded...2 " + c.getInt(columnIndex));
                            if (DownloadManager.STATUS_SUCCESSFUL == c
                                    .getInt(columnIndex)) {
                                String filePath = c
                                        .getString(c
                                                .getColumnIndex(
                                                        DownloadManager.COLUMN_LOCAL_URI));
                                LogUtils.info("filname", filePath);
                                fileUri = Uri.parse(filePath);
                                DebugLog.print("File Downloaded...3");
                            }
                            DebugLog.print("File Downloaded...4");
                        }
                        DebugLog.print("File Downloaded...5");
                        String attachedId = DownloadRegistry.getAttachedId(context, downloadId);
                        copyDownloadedFile(fileUri, context, attachedId, downloadId);
                        DebugLog.print("File Downloaded...6");
                    } catch (Exception e) {
                        DebugLog.print("File Downloaded..." + e.getMessage());
                        LogUtils.report(e);
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                }
            }

        }.start();

    }

    /**
     * This method hands the real path of the downloaded file to a background thread
     * and clears the stored records of the download.
     *
     * @param fileUri The Uri of the downloaded file.
     * @param context The context in which the receiver is running.
     * @param attachedId The ID of the downloaded file.
     * @param downloadId The ID of the download.
     */
    public final void copyDownloadedFile(Uri fileUri, Context context, String attachedId, long downloadId) {
        if (fileUri.getScheme().equalsIgnoreCase("content")) {
            // Define the projection
            String[] proj = {MediaStore.MediaColumns.DATA};

            // Query the content resolver
            Cursor cursor = context.getContentResolver().query(fileUri, proj, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            String realPath = cursor.getString(columnIndex);
            FileCopyThread copyFile = new FileCopyThread(context, realPath, attachedId);
            copyFile.start();
            LogUtils.debug("Real path :::: ", realPath);
            cursor.close();
        } else {
            String realPath = fileUri.getPath();
            FileCopyThread copyFile = new FileCopyThread(context, realPath, attachedId);
            copyFile.start();
        }
        DownloadRegistry.removeDownload(context, downloadId);
        DownloadRegistry.removeAttachedId(context, attachedId);
    }

    /**
     * This method is responsible for checking if the download has failed.
     *
     * @param downloadId The ID of the download.
     * @param context The context in which the receiver is running.
     *
     * @return A boolean value indicating if the download has failed or not.
     */
    public final boolean isDownloadFailed(long downloadId, Context context) {
        boolean isFailed = true;
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        try {
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));

            DebugLog.print("File Path ::::::::: " + cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));

            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    DebugLog.print("SUCCESSFUL");
                    isFailed = false;
                    return isFailed;
                case DownloadManager.STATUS_FAILED:
                    isFailed = true;
                    String failedReason = "";
                    switch (reason) {
                        case DownloadManager.ERROR_CANNOT_RESUME:
                            failedReason = "ERROR_CANNOT_RESUME";
                            break;
                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                            failedReason = "ERROR_DEVICE_NOT_FOUND";
                            break;
                        case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                            failedReason = "ERROR_FILE_ALREADY_EXISTS";
                            break;
                        case DownloadManager.ERROR_FILE_ERROR:
                            failedReason = "ERROR_FILE_ERROR";
                            break;
                        case DownloadManager.ERROR_HTTP_DATA_ERROR:
                            failedReason = "ERROR_HTTP_DATA_ERROR";
                            break;
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            failedReason = "ERROR_INSUFFICIENT_SPACE";
                            break;
                        case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                            failedReason = "ERROR_TOO_MANY_REDIRECTS";
                            break;
                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                            failedReason = "ERROR_UNHANDLED_HTTP_CODE";
                            break;
                        case DownloadManager.ERROR_UNKNOWN:
                            failedReason = "ERROR_UNKNOWN";
                            break;
                    }
                    DebugLog.print("FAILED: " + failedReason);
                    return isFailed;
                case DownloadManager.STATUS_PAUSED:
                    String pausedReason = "";

                    switch (reason) {
                        case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                            pausedReason = "PAUSED_QUEUED_FOR_WIFI";
                            break;
                        case DownloadManager.PAUSED_UNKNOWN:
                            pausedReason = "PAUSED_UNKNOWN";
                            break;
                        case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                            pausedReason = "PAUSED_WAITING_FOR_NETWORK";
                            break;
                        case DownloadManager.PAUSED_WAITING_TO_RETRY:
                            pausedReason = "PAUSED_WAITING_TO_RETRY";
                            break;
                    }
                    DebugLog.print("PAUSED: " + pausedReason);

                    break;
                case DownloadManager.STATUS_PENDING:
                    DebugLog.print("PENDING");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    DebugLog.print("RUNNING");
                    break;
            }
            // Any status other than failed counts as not failed
            isFailed = false;
        }
        return isFailed;
        } finally {
            cursor.close();
        }
    }

}
