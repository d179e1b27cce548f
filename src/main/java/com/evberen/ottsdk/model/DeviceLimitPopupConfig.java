/*
 * Gson-only holder for the texts of a device limit popup: a title, a subtitle and one button
 * label, each read through a getter.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceLimitPopupConfig {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("subtitle")
    private String subtitle;
    @Expose
    @SerializedName("button")
    private String button;

    public String getButton() {
        return button;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

}
