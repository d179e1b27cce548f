package com.evberen.ott.interfaces;

import com.evberen.ott.player.offlinedownload.OfflineDownloadData;

/**
 * Result of deleting a downloaded item: its target path, whether it worked, its position in the
 * list and the item.
 */
public interface OfflineItemDeleteCallbacks {
    void OfflineItemDeleted(String targetPath, boolean isSuccess, int position, OfflineDownloadData offlineDownloadData);
}
