package com.evberen.ott.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.evberen.ott.interfaces.OfflineDao;

/**
 * The app's database of offline downloads: the titles downloaded, and the downloads that started
 * while the app was offline. Room writes its implementation.
 */
@Database(entities = {OfflineDownloadsListEntity.class, WithoutInternetOfflineDownloadsEntity.class}, version = 1, exportSchema = false)
public abstract class OfflineDataBase extends RoomDatabase {

    public abstract OfflineDao offlineDao();
}
