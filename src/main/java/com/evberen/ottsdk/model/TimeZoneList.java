/*
 * Gson model for one time-zone entry with a display name, a time zone and a zone id, all strings,
 * with no accessors.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class TimeZoneList {

    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("timeZone")
    @Expose
    private String timeZone;
    @SerializedName("zoneId")
    @Expose
    private String zoneId;

}
