/*
 * Holds screen content for passcode entry: three alternative sections for mobile, browser and QR
 * code, plus a shared button label and background image. Each section has a title, a list of
 * subtitle lines and an image URL. Gson fills the non-static inner classes from the matching JSON
 * objects, and none of these classes exposes accessors.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PasscodeDetails {

    @SerializedName("mobile")
    @Expose
    private Mobile mobile;
    @SerializedName("browser")
    @Expose
    private Browser browser;
    @SerializedName("qrCode")
    @Expose
    private QrCode qrCode;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;



    public class Mobile {

        @SerializedName("title")
        @Expose
        private String title;
        /**
         * subTitle is a JSON array of lines and becomes null when the key is missing.
         */
        @SerializedName("subTitle")
        @Expose
        private List<String> subTitle = null;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

    }

    public class Browser {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subTitle")
        @Expose
        private List<String> subTitle = null;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        /**
         * Browser and QrCode carry this extra single-string subtitle next to the subTitle list;
         * Mobile has none.
         */
        @SerializedName("subTitle1")
        @Expose
        private String subTitle1;

    }

    /**
     * Adds a targetPath to the fields the other sections share.
     */
    public class QrCode {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("targetPath")
        @Expose
        private String targetPath;
        @SerializedName("subTitle")
        @Expose
        private List<String> subTitle = null;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("subTitle1")
        @Expose
        private String subTitle1;

    }

}
