/*
 * Holds text for a guide display prompt as read by Gson: a main title, a list of options with a
 * code, title, message and subtitle each, and cancel and confirm button labels.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuideDisplaySettings {

    /**
     * This JSON key starts with a capital M, unlike the other keys, and Gson matches it
     * case-sensitively.
     */
    @SerializedName("MainTitle")
    @Expose
    private String mainTitle;
    /**
     * Null when the options key is absent.
     */
    @SerializedName("options")
    @Expose
    private List<GuideDisplayOptions> options = null;
    @SerializedName("cancelButtonTitle")
    @Expose
    private String cancelButtonTitle;
    @SerializedName("confirmButtonTitle")
    @Expose
    private String confirmButtonTitle;

    public class GuideDisplayOptions {

        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("displayTitle")
        @Expose
        private String displayTitle;
        @SerializedName("displayMessage")
        @Expose
        private String displayMessage;
        @SerializedName("displaySubTitle")
        @Expose
        private String displaySubTitle;
    }

}
