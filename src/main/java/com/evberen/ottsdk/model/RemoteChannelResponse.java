/*
 * Gson wrapper pairing a template string with a list of RemoteChannel entries; only the template
 * has a getter, and data stays null when its key is absent.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoteChannelResponse {
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("data")
    @Expose
    private List<RemoteChannel> data = null;

    public String getTemplate() {
        return template;
    }
}
