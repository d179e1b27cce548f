/*
 * Describes onboarding screens as parsed from JSON: an enabled flag, an auto-scroll timer, a
 * bottom image, a background colour and a list of screens. Each screen has an image, a title, a
 * subtitle and two button labels. The classes have no accessors or logic.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnBoardingScreensConfig {

    @SerializedName("enabled")
    @Expose
    private Boolean enabled;
    /**
     * Boxed Integer, so an absent timer stays null rather than becoming 0.
     */
    @SerializedName("auto_scroll_timer")
    @Expose
    private  Integer autoScrollTimer;
    @SerializedName("screen")
    @Expose
    private List<Screen> screen = null;
    @SerializedName("bottom_image")
    @Expose
    private String bottomImage;
    @SerializedName("bg_color")
    @Expose
    private String bg_color;


    public class Screen{

        @SerializedName("image_url")
        @Expose
        private String imageUrl;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("sub_title")
        @Expose
        private String subTitle;
        @SerializedName("left_button")
        @Expose
        private String leftButton;
        @SerializedName("right_button")
        @Expose
        private String rightButton;
    }

}
