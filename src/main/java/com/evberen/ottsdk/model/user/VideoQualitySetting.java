/*
 * Describes one video quality option read from JSON: a code, display texts and a minimum and
 * maximum bit rate, each returned as parsed.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoQualitySetting {

    /**
     * Both bit rates are Integer, so they can be null, and nothing here ensures that minBitRate is
     * not above maxBitRate.
     */
    @SerializedName("maxBitRate")
    @Expose
    private Integer maxBitRate;
    @SerializedName("minBitRate")
    @Expose
    private Integer minBitRate;
    @SerializedName("displaySubTitle")
    @Expose
    private String displaySubTitle;
    @SerializedName("displayTitle")
    @Expose
    private String displayTitle;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("displayMessage")
    @Expose
    private String displayMessage;

    public String getCode() {
        return code;
    }

    public String getDisplaySubTitle() {
        return displaySubTitle;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    /**
     * Unboxing a null result throws NullPointerException.
     */
    public Integer getMaxBitRate() {
        return maxBitRate;
    }

    public Integer getMinBitRate() {
        return minBitRate;
    }
}
