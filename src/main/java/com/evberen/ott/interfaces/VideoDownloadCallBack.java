package com.evberen.ott.interfaces;

/**
 * State of a video download: finished or still in progress, and the file's path.
 */
public interface VideoDownloadCallBack {
    void onDownloadedCompleted(boolean isDownloadCompleted, boolean inProgress, String path);
}
