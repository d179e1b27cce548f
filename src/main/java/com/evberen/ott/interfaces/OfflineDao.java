/*
 * Room data-access interface over two tables, offline_download_table and
 * offline_download_woi_table, each mapped to its own entity class. Room generates the
 * implementation. The overloaded insert, update and delete methods pick the table by the
 * argument's entity type. The queries look rows up by elementCode or clear a whole table, and all
 * of them run synchronously on the calling thread.
 */
package com.evberen.ott.interfaces;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.evberen.ott.database.OfflineDownloadsListEntity;
import com.evberen.ott.database.WithoutInternetOfflineDownloadsEntity;

import java.util.List;

@Dao
public interface OfflineDao {
    @Insert
    void insert(OfflineDownloadsListEntity list);
    @Insert
    void insert(WithoutInternetOfflineDownloadsEntity list);
    @Update
    void update(OfflineDownloadsListEntity list);
    @Update
    void update(WithoutInternetOfflineDownloadsEntity list);
    @Delete
    void delete(OfflineDownloadsListEntity offlinelist);
    @Delete
    void delete(WithoutInternetOfflineDownloadsEntity offlinelist);
    @Query("DELETE FROM offline_download_table")
    void deleteAllOfflineDownloadsList();
    @Query("SELECT * FROM offline_download_table Where elementCode = :elementCode")
    List<OfflineDownloadsListEntity> getOfflineDownload(String elementCode);
    /**
     * Binds the array as an IN list and deletes every row whose elementCode equals any entry; an
     * empty array matches nothing.
     */
    @Query("DELETE FROM offline_download_table Where elementCode IN (:elementCode)")
    void deleteOfflineDownload(String[] elementCode);
    @Query("SELECT * FROM offline_download_table")
    List<OfflineDownloadsListEntity> getOfflineDownloadsList();
    /**
     * Besides matching elementCode, this requires a non-empty userID. A NULL userID makes the !=
     * comparison NULL, so rows with no userID are excluded too.
     */
    @Query("SELECT * FROM offline_download_table WHERE elementCode = :elementCode AND userID != ''")
    List<OfflineDownloadsListEntity> getOfflineDownloadsList(String elementCode);

    @Query("SELECT * FROM offline_download_woi_table WHERE elementCode = :elementCode AND userID != ''")
    List<WithoutInternetOfflineDownloadsEntity> getOfflineDownloadsListWithoutInternet(String elementCode);

    @Query("DELETE FROM offline_download_woi_table")
    void deleteAllOfflineDownloadsListWOI();

    @Query("SELECT DISTINCT * FROM offline_download_woi_table")
    List<WithoutInternetOfflineDownloadsEntity> getOfflineDownloadsListWithoutInternet();

}
