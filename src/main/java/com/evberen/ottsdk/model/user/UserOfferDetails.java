/*
 * Holds an offer read from JSON by Gson: its type, text, a validity window and a nested object
 * with a coupon code and target path.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserOfferDetails {

    @SerializedName("offerType")
    @Expose
    private String offerType;
    @SerializedName("offerDetails")
    @Expose
    private OfferDetails offerDetails;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * validUpto and startFrom are raw Long values; nothing here converts them or compares them.
     */
    @SerializedName("validUpto")
    @Expose
    private Long validUpto;
    @SerializedName("startFrom")
    @Expose
    private Long startFrom;

    public class OfferDetails {

        @SerializedName("successTargetPath")
        @Expose
        private String successTargetPath;
        @SerializedName("couponCode")
        @Expose
        private String couponCode;

    }

}
