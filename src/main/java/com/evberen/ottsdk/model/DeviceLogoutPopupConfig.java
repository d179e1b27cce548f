/*
 * Gson-only holder for a device logout popup: a title, a subtitle, a list of Button entries that
 * each carry two label strings, and a show_popup value.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceLogoutPopupConfig {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("buttons")
    private List<Button> buttons = null;
    @Expose
    @SerializedName("subtitle")
    private String subtitle;
    /**
     * Mapped from show_popup and stored as a String; it has no getter.
     */
    @Expose
    @SerializedName("show_popup")
    private String showPopup;

    public List<Button> getButtons() {
        return buttons;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A non-static inner class, so code that builds a Button directly needs an enclosing
     * DeviceLogoutPopupConfig.
     */
    public class Button {

        @Expose
        @SerializedName("buttonText2")
        private String buttonText2;
        @Expose
        @SerializedName("buttonText1")
        private String buttonText1;

        public String getButtonText1() {
            return buttonText1;
        }

        public String getButtonText2() {
            return buttonText2;
        }

    }
}
