/*
 * Maps each error constant to a fixed string key, returned through getParamKey from JSONKey.
 */
package com.evberen.analytics.plugin.constants;

import com.evberen.analytics.plugin.intf.JSONKey;

public enum ErrorCodes implements JSONKey{

    /*******************************
    Error codes
     *******************************/

    APPLICATION_CLOSE_NO_START_LATE("0"),
    APPLICATION_CLOSE_NO_START("1"),
    APPLICATION_CLOSE("3"),
    STREAM_NOT_FOUND("4"),

    UNKOWN("5");

    /**
     * Set once per constant by the constructor.
     */
    private final String paramKey;

    ErrorCodes(String paramKey) {
        this.paramKey = paramKey;
    }

    @Override
    public String getParamKey() {
        return paramKey;
    }
}
