/*
 * Holds the login result read from JSON by Gson, whose context and token fields callers read back
 * through the two getters.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAuthentication {

    @SerializedName("context")
    @Expose
    private String context;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the response has no token key, so check before use.
     */
    @SerializedName("token")
    @Expose
    private String token;

    public String getContext() {
        return context;
    }

    public String getToken() {
        return token;
    }
}
