package com.vallevel.rbtsdkui.http.cache.userdb;

import com.vallevel.rbtsdk.dto.TextBuilder;

/* Class will be used to map the keys and values to store in sqlite db*/
public class UserSettings {

    /**
     * Defaults of "" let callers read key and value of an unmatched lookup without null checks.
     */
    public String key = "";
    public String value = "";

    public UserSettings() {
    }

    @Override
    public final String toString() {
        return TextBuilder.newBuilder(" Key ").append(key).append(" value ").append(value).toString();
    }

    public UserSettings(String key, String value) {
        this.key = key;
        this.value = value;
    }


    public final String getValue() {
        return value;
    }
}
