package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a session request; its session carries the id that every later request
 * sends in its session-id header.
 */
public class SessionInfo {

    @SerializedName("response")
    @Expose
    private Session session;

    public SessionInfo() {
    }

    public Session getSession() {
        return session;
    }
}
