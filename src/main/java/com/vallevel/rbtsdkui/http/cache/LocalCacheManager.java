package com.vallevel.rbtsdkui.http.cache;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserInfoDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.cache.userdb.UserSettingDBUtilsManager;
import com.vallevel.rbtsdkui.http.cache.userdb.UserSettings;

import java.lang.reflect.Type;

/**
 * Reads and writes user data kept as JSON strings in the user_settings_cache table.
 */
public class LocalCacheManager {

    /**
     * Nothing here assigns dbManager; it only acts as a gate, and while it is null every method
     * below reads or writes nothing.
     */
    public UserSettingDBUtilsManager dbManager;
    public static LocalCacheManager instance;

    /* Singleton accessor for LocalCacheManager */
    public static LocalCacheManager getInstance() {

        // Check if instance is created after thread locks.
        // Checking this for first time,
        // to avoid unnecessary locks.
        if (instance == null) {

            // To make thread safe for singleton instance.
            synchronized (LocalCacheManager.class) {
                // Check again if instance is created
                // after threads locks the object.
                // Checking again is mandatory.
                if (instance == null) {
                    instance = new LocalCacheManager();
                }
            }
        }

        return instance;
    }

    /* this function is to get the current user information from db*/
    public final UserInfoDTO getUserInfo() {

        // Stays empty when dbManager is null or the key has no row, because getSettings then
        // returns a UserSettings whose value is "".
        String data ="";

        if (dbManager != null) {
            UserSettings userInfo = UserSettingDBUtilsManager.getSettings("user_info");

            data = userInfo.getValue();

        }

        Type userInfoDTOType = new TypeToken<UserInfoDTO>(){}.getType();
        // Gson returns null for empty input, so callers get null rather than an exception when
        // nothing is cached.
        return  new Gson().fromJson(data,userInfoDTOType);
    }

    /* this function used to collect the user subscription information from the db*/
    public final UserSubscriptionDTO getUserSubscription() {

        String data ="";

        if (dbManager != null) {
            UserSettings userInfo = UserSettingDBUtilsManager.getSettings("user_subscription_info");

            data = userInfo.getValue();

        }

        Type userDTOType = new TypeToken<UserSubscriptionDTO>(){}.getType();

        // Same as getUserInfo: null when dbManager is null or nothing is stored under
        // user_subscription_info.
        return  new Gson().fromJson(data,userDTOType);
    }



    /* function used to store the authorization token into the database */
    public final void saveAuthToken(String token) {

        // A null token is stored as a single space, so the value column never receives null from
        // here.
        if (token == null) {
            token = " ";
        }

        if (dbManager != null) {
            UserSettings userAuthToken = new UserSettings("user_auth_token_id", token);

            // Replaces dbManager.database with a writable handle; other users of that field see
            // this handle afterwards.
            dbManager.database = UserSettingDBUtilsManager.dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("key", userAuthToken.key);
            values.put("value", userAuthToken.value);

            // Only updates an existing row, so if no user_auth_token_id row was inserted earlier,
            // the token is silently not saved.
            dbManager.database.update("user_settings_cache", values, "key = ?", new String[]{userAuthToken.key});

        }
    }
}
