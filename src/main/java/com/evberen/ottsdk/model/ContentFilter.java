/*
 * Gson-only model of one filter definition: its code, display name, whether several values may be
 * picked, and the Data options it offers. It is not Parcelable and declares no accessors.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentFilter {

    @Expose
    @SerializedName("filterCode")
    private String filterCode;
    @Expose
    @SerializedName("filterName")
    private String filterName;
    /**
     * A primitive, so it reads as false when the JSON omits the key.
     */
    @Expose
    @SerializedName("isMultiSelectionSupported")
    private boolean isMultiSelectionSupported;
    @Expose
    @SerializedName("data")
    private List<Data> data = null;

    /**
     * A non-static inner class, so creating a Data in code requires a ContentFilter instance.
     */
    public class Data {

        @Expose
        @SerializedName("code")
        private String code;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("defaultSelection")
        private boolean defaultSelection;
        @Expose
        @SerializedName("display")
        private boolean display;
    }

}
