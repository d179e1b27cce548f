/*
 * Reads and writes key/value rows in the user_settings_cache SQLite table through the shared
 * UserSettingsDatabaseManager helper; the constructor must run before the static getSettings,
 * since it is what sets the static helper.
 */
package com.vallevel.rbtsdkui.http.cache.userdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/* Class used for perform database query operation*/
public class UserSettingDBUtilsManager implements IUserSettingDBUtils {
    /**
     * Static so getSettings and LocalCacheManager can reach it without an instance; each
     * constructor call reassigns it to the same singleton helper.
     */
    public static UserSettingsDatabaseManager dbHelper;
    public SQLiteDatabase database;

    public UserSettingDBUtilsManager(Context context) {
        dbHelper = UserSettingsDatabaseManager.getInstance(context);

    }

    /* Function used to insert the key and its value into the database,
     * this method insert only if user preference is not exists*/

    @Override
    public final void saveSettings(UserSettings setting) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("key", setting.key);
        values.put("value", setting.value);

        String id = setting.key;
        database = dbHelper.getReadableDatabase();
        String query = "Select * from user_settings_cache where key = ?";
        // Insert-only: if any row already has this key the new value is dropped, so changing a
        // stored value needs an update such as LocalCacheManager.saveAuthToken. A null cursor is
        // treated as an existing row.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
        boolean isExists = false;

        if (cursor != null && cursor.getCount() <= 0) {
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            isExists = true;
        }

        if (!isExists) {
            database.insert("user_settings_cache", null, values);
        }
    }

    /* function used to get the user preferred setting information from the database */

    public static UserSettings getSettings(String keyToSearch) {
        UserSettings settings = new UserSettings();

        String query = null;

        query = "select * from user_settings_cache where key = ?";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(keyToSearch)});
        try {

            // Columns 1 and 2 are key and value in the table layout _id, key, value. When no row
            // matches, the default UserSettings with empty key and value is returned rather than
            // null.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String key = cursor.getString(1);
                String value = cursor.getString(2);
                settings = new UserSettings(key, value);

            }
            if (cursor != null) {
                cursor.close();
            }
            return settings;
        } catch (Exception e) {
            e.getMessage();
            cursor.close();
        }

        return settings;
    }
}
