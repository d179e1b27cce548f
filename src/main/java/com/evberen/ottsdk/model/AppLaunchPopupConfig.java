/*
 * Gson model of two launch popups, read from the keys vimtv_app_installed and
 * vimtv_app_not_installed. Each popup holds text, a heading, enabled and close flags, frequency
 * strings, image URLs and a list of Buttons. A Button carries a title, text and background
 * colours, and a target with its type, all as strings, so their formats are left to the caller.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppLaunchPopupConfig {
    /**
     * The field shares its name with its nested type. Java keeps type and variable names apart,
     * and the getters name the type as AppLaunchPopupConfig.AppInstalledPopup.
     */
    @SerializedName("vimtv_app_installed")
    @Expose
    private AppInstalledPopup AppInstalledPopup;
    @SerializedName("vimtv_app_not_installed")
    @Expose
    private AppNotInstalledPopup AppNotInstalledPopup;


    public AppLaunchPopupConfig.AppInstalledPopup getAppInstalledPopup() {
        return AppInstalledPopup;
    }

    public AppLaunchPopupConfig.AppNotInstalledPopup getAppNotInstalledPopup() {
        return AppNotInstalledPopup;
    }


    /**
     * Of this popup's fields, only frequency_v2, image_url_v2 and button have getters here.
     */
    public class AppInstalledPopup {

        @SerializedName("text")
        @Expose
        private String text;

        @SerializedName("heading")
        @Expose
        private String heading;

        @SerializedName("enabled")
        @Expose
        private Boolean enabled;

        @SerializedName("frequency")
        @Expose
        private String frequency;

        @SerializedName("frequency_v2")
        @Expose
        private String frequency_v2;

        public String getFrequencyV2() {
            return frequency_v2;
        }

        public String getImageUrlV2() {
            return imageUrlV2;
        }

        @SerializedName("image_url_v2")
        @Expose
        private String imageUrlV2;

        @SerializedName("close_enabled")
        @Expose
        private Boolean closeEnabled;

        @SerializedName("image_url")
        @Expose
        private String imageUrl;

        @SerializedName("show_text")
        @Expose
        private String showText;

        public List<Button> getButton() {
            return button;
        }

        /**
         * Stays null when the button key is absent, so getButton can return null rather than an
         * empty list.
         */
        @SerializedName("button")
        @Expose
        private List<AppLaunchPopupConfig.Button> button = null;

    }

    /**
     * Unlike the installed popup, this one has no frequency getter; only button and image_url_v2
     * are exposed.
     */
    public class AppNotInstalledPopup {

        @SerializedName("text")
        @Expose
        private String text;

        @SerializedName("heading")
        @Expose
        private String heading;

        @SerializedName("enabled")
        @Expose
        private Boolean enabled;
        @SerializedName("frequency")
        @Expose
        private String frequency;
        @SerializedName("frequency_v2")
        @Expose
        private String frequency_v2;

        @SerializedName("image_url")
        @Expose
        private String imageUrl;

        @SerializedName("image_url_v2")
        @Expose
        private String imageUrlV2;

        @SerializedName("show_text")
        @Expose
        private String showText;

        @SerializedName("close_enabled")
        @Expose
        private Boolean closeEnabled;

        public List<Button> getButton() {
            return button;
        }

        @SerializedName("button")
        @Expose
        private List<AppLaunchPopupConfig.Button> button = null;

        public String getImageUrlV2() {
            return imageUrlV2;
        }

    }

    /**
     * Shared by both popup types; every field has a getter.
     */
    public class Button {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("text_color")
        @Expose
        private String textColor;
        @SerializedName("bg_color")
        @Expose
        private String bgColor;
        /**
         * target and targetType are opaque strings here; how they are acted on is up to the code
         * that reads them.
         */
        @SerializedName("target")
        @Expose
        private String target;
        @SerializedName("target_type")
        @Expose
        private String targetType;

        public String getBgColor() {
            return bgColor;
        }

        public String getTarget() {
            return target;
        }

        public String getTargetType() {
            return targetType;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getTitle() {
            return title;
        }
    }
}
