/*
 * Gson model for one category of search results: a source type, a display name and its list of
 * Card items, plus a count that has no getter.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchCategoryData {
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("sourceType")
    @Expose
    private String sourceType;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("data")
    @Expose
    private List<Card> data = null;

    /**
     * Returns the parsed list itself, or null when the JSON has no data key.
     */
    public List<Card> getData() {
        return data;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSourceType() {
        return sourceType;
    }
}
