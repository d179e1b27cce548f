/*
 * Polls DownloadManager for one download's progress and reports it as a percentage on the UI
 * thread. Each pass of run queries with the preset query, reads the status and byte counts, sleeps
 * 500 ms, and then posts the percent through the Activity taken from encryptor's context. All four
 * public fields must be set before run. The encryptor's context must be an Activity, or the cast
 * throws.
 */
package com.ixtania.sdk.encryption;

import android.app.Activity;
import android.app.DownloadManager;
import android.database.Cursor;

import com.ixtania.ProgressListener;

public class DownloadProgressTask implements Runnable {
    public IxtaniaEncryptor encryptor;
    public DownloadManager downloadManager;
    public ProgressListener progressListener;
    public DownloadManager.Query query;

    @Override
    public void run() {
        boolean downloading = true;
        while (downloading) {
            Cursor cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                int bytes_downloaded = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int bytes_total = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                // The pass that sees success or failure still sleeps and reports its percent
                // before the loop exits.
                if (status == DownloadManager.STATUS_SUCCESSFUL
                        || status == DownloadManager.STATUS_FAILED)
                    downloading = false;
                // The multiplication is done in long so large byte counts cannot overflow int. An
                // unknown total of -1 or 0 gives 0. Example: 3,000,000 of 12,000,000 bytes gives
                // 25.
                final int percent = bytes_total > 0
                        ? (int) ((bytes_downloaded * 100L) / bytes_total) : 0;

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                ((Activity) IxtaniaEncryptor.getContext(encryptor)).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        progressListener.onProgress(percent);
                    }
                });
                // A new cursor is opened on every pass, so each one is closed within that pass.
                cursor.close();

            } else {
                if (cursor != null) cursor.close();
                downloading = false; // the download was removed
            }
        }
    }
}
