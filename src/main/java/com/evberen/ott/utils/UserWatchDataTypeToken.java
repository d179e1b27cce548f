/*
 * Captures the UserWatchData type so Gson can deserialize JSON into it.
 */
package com.evberen.ott.utils;

import com.google.gson.reflect.TypeToken;
import com.evberen.ott.models.UserWatchData;

class UserWatchDataTypeToken extends TypeToken<UserWatchData> {
    public UserWatchDataTypeToken() {
    }
}
