/*
 * Holds the text, icons, tick-mark lines and target for a login popup, as parsed from JSON. It
 * exposes read-only getters for every field except viIcon.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NonViLoginPopupConfig {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;

    @SerializedName("viIcon")
    @Expose
    private String viIcon;

    /**
     * cpIcons and tickMarks are null, not empty, when their keys are absent, so callers that
     * iterate them should check for null first.
     */
    @SerializedName("cpIcons")
    @Expose
    private List<String> cpIcons;

    @SerializedName("tickMarks")
    @Expose
    private List<String> tickMarks;

    @SerializedName("target")
    @Expose
    private String target;

    /**
     * isInternal is a String, so callers compare its text rather than test a boolean.
     */
    @SerializedName("isInternal")
    @Expose
    private String isInternal;


    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public List<String> getCpIcons() {
        // Returns the field's list itself, so any change the caller makes to it alters this
        // object.
        return cpIcons;
    }

    public List<String> getTickMarks() {
        return tickMarks;
    }

    public String getTarget() {
        return target;
    }

    public String getIsInternal() {
        return isInternal;
    }
}
