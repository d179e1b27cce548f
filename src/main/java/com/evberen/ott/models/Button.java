/*
 * Gson model for one entry of the AdsResponse buttons list, read by JSON key. Only the first six
 * fields carry @Expose, so a Gson built to require @Expose fills just those. The four fields below
 * them are filled only by a Gson without that requirement.
 */
package com.evberen.ott.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Button {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("titleColor")
    @Expose
    private String titleColor;
    @SerializedName("backgroundColor")
    @Expose
    private String backgroundColor;
    @SerializedName("imagePath")
    @Expose
    private String imagePath;
    /**
     * Declared as a String: Gson turns a JSON boolean into the text true or false, so callers
     * compare strings.
     */
    @SerializedName("isInternal")
    @Expose
    private String isInternal;
    @SerializedName("targetPath")
    @Expose
    private String targetPath;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("button_color")
    private String buttonColor;
    @SerializedName("actionType")
    private String actionType;
    @SerializedName("actionURL")
    private String actionURL;
    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getImagePath() {
        return imagePath;
    }
    public String getIsInternal() {
        return isInternal;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
