/*
 * Maps a Gson response holding a code string and a data block of display settings: global and
 * random-location flags, show-duration and repeat values, an x/y location, text, text and
 * background colours, and a frequency.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FingerPrint {
    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("code")
    @Expose
    private String code;


    public class Data {
        @SerializedName("isGlobal")
        @Expose
        private Boolean isGlobal;
        @SerializedName("isRandomLocation")
        @Expose
        private Boolean isRandomLocation;

        /**
         * durationShow, repeatShow and frequency are primitives, so a payload that omits them
         * leaves 0 rather than null, unlike the boxed flags and coordinates beside them.
         */
        @SerializedName("durationShow")
        @Expose
        private long durationShow;
        @SerializedName("repeatShow")
        @Expose
        private long repeatShow;

        @SerializedName("locationY")
        @Expose
        private Integer locationY;
        @SerializedName("locationX")
        @Expose
        private Integer locationX;

        @SerializedName("globalText")
        @Expose
        private String globalText;

        @SerializedName("textColor")
        @Expose
        private String textColor;

        @SerializedName("bgColor")
        @Expose
        private String bgColor;

        @SerializedName("frequency")
        @Expose
        private int frequency;

    }



}
