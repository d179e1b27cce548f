/*
 * Maps a banner-like record from JSON with Gson. It is not Parcelable and has no accessors, so its
 * private fields are filled only through Gson's reflection.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerDeeplink{

    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("networkId")
    @Expose
    private Integer networkId;
    @SerializedName("payType")
    @Expose
    private String payType;

    @SerializedName("isInternal")
    @Expose
    private Boolean isInternal;
    /**
     * Here deeplinkUrl is decoded as a DeeplinkInfo object, whereas Banner reads the same key as a
     * String. The two classes therefore expect different JSON shapes under that key.
     */
    @SerializedName("deeplinkUrl")
    @Expose
    private DeeplinkInfo deeplinkUrl;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    @SerializedName("imdbTitle")
    @Expose
    private String imdbTitle;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("target")
    @Expose
    private Target target;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("networkPayType")
    @Expose
    private String networkPayType;

    /**
     * Separate from Banner.Metadata, this maps only description from the metadata object, and Gson
     * skips any other keys in it.
     */
    public class Metadata {
        @SerializedName("description")
        @Expose
        private String description;
    }


}
