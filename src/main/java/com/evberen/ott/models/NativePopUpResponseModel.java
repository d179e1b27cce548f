/*
 * Carries a native pop-up's settings as read from the JSON keys in the SerializedName annotations,
 * with getters and setters over those fields.
 */
package com.evberen.ott.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NativePopUpResponseModel implements Serializable {
    /**
     * This field is boxed, so an absent close_enabled key leaves it null and getCloseEnabled can
     * return null.
     */
    @SerializedName("close_enabled")
    private Boolean closeEnabled;
    /**
     * This field is primitive, so an absent enabled key leaves it false. getEnabled and isEnabled
     * both read this one field.
     */
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("new_user")
    private boolean newUser;
    /**
     * Kept as the raw JSON string; nothing here parses it as a time.
     */
    @SerializedName("close_time")
    private String autoCloseTime;
    @SerializedName("back_text")
    private String backText;
    @SerializedName("button")
    private Button button;
    @SerializedName("frequency")
    private String frequency;
    @SerializedName("image_url")
    private String imageUrl;


    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled=enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled=enabled;
    }

    public String getAutoCloseTime() {
        return autoCloseTime;
    }

    public String getBackText() {
        return backText;
    }

    public Button getButton() {
        return button;
    }

    public Boolean getCloseEnabled() {
        return closeEnabled;
    }

    /**
     * Boxes the primitive, so unlike getCloseEnabled it never returns null.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setAutoCloseTime(String autoCloseTime) {
        this.autoCloseTime = autoCloseTime;
    }

    public void setBackText(String backText) {
        this.backText = backText;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public void setCloseEnabled(Boolean closeEnabled) {
        this.closeEnabled = closeEnabled;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
