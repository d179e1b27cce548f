/*
 * A selectable content language: Gson fills the code, name and display text, and the caller
 * toggles the isSelected flag through setIsSelected.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentLanguage {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("displayText")
    @Expose
    private String displaytText;

    private boolean isSelected = false;

    public String getCode() {
        return code;
    }

    public String getDisplaytText() {
        return displaytText;
    }

    public boolean getIsSelected() {
        return this.isSelected;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Overwrites the code that Gson set.
     */
    public void setCode(String id) {
        this.code = id;
    }

    public void setIsSelected(boolean b) {
        this.isSelected = b;
    }
}
