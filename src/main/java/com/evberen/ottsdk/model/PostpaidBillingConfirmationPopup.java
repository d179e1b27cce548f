/*
 * Read-only Gson model for a postpaid billing confirmation popup: whether to show it, its title,
 * subtitle and button text, each exposed by a getter and never changed after parsing.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostpaidBillingConfirmationPopup {
    /**
     * Kept as a String rather than a Boolean, so callers compare the text themselves.
     */
    @SerializedName("showConfirmationPopup")
    @Expose
    private String showConfirmationPopup;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    /**
     * The misspelled key must match the JSON exactly or Gson leaves the field null.
     */
    @SerializedName("bottonText")
    @Expose
    private String bottonText;

    public String getShowConfirmationPopup() {
        return showConfirmationPopup;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBottonText() {
        return bottonText;
    }

}
