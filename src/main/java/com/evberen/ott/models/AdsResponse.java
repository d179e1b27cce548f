/*
 * Gson model of an ad payload whose string fields and nested Button list are read by JSON key and
 * exposed through getters.
 */
package com.evberen.ott.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsResponse {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("backGroundImagePathMobile")
    @Expose
    private String backGroundImagePathMobile;
    @SerializedName("backGroundImagePathWeb")
    @Expose
    private String backGroundImagePathWeb;
    /**
     * Stays null when the JSON has no buttons key, so callers of getButtons must handle null, not
     * just an empty list.
     */
    @SerializedName("buttons")
    @Expose
    private List<Button> buttons = null;
    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBackGroundImagePathMobile() {
        return backGroundImagePathMobile;
    }
    public List<Button> getButtons() {
        return buttons;
    }
}
