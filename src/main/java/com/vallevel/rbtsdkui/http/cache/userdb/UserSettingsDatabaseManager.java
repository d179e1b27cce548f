/*
 * Opens the single-table SQLite file user_settings_cache.db at schema version 1, shared through a
 * lazily created instance built from the first context given.
 */
package com.vallevel.rbtsdkui.http.cache.userdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.logging.Logger;

public class UserSettingsDatabaseManager extends SQLiteOpenHelper {

    private static final Logger LOG = Logger.getLogger(UserSettingsDatabaseManager.class.getName());
    private static final String DATABASE_NAME = "user_settings_cache.db" ;
    private static final int DATABASE_VERSION = 1;

    public static UserSettingsDatabaseManager instance;

    public static UserSettingsDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserSettingsDatabaseManager(context);
        }
        return instance;
    }

    public UserSettingsDatabaseManager( Context context ) {
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
    }

    @Override
    public final void onCreate( SQLiteDatabase db ) {

        // _id is an autoincrement key and nothing makes key unique, so one row per key depends on
        // the existence check in saveSettings.
        db.execSQL("create table IF NOT EXISTS user_settings_cache(_id integer primary key autoincrement, key text not null, value text)");

    }

    @Override
    public final void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
            // Because the statement uses IF NOT EXISTS, an upgrade keeps the existing table and
            // its rows unchanged.
            onCreate(db);
    }
}
