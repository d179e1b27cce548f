/*
 * Gson model for a session response with a session id, tenant code and country code; only the
 * session id is readable through a getter.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Session {
    @SerializedName("sessionId")
    @Expose
    private String sessionId;
    @SerializedName("tenantCode")
    @Expose
    private String tenantCode;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    public String getSessionId() {
        return sessionId;
    }
}
