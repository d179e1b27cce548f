package com.vallevel.rbtsdkui.http.cache.userdb;

/**
 * Stores the SDK's user settings (key and value) in its database.
 */
public interface IUserSettingDBUtils {
    void saveSettings(UserSettings setting);
}
