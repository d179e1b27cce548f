/*
 * Holds one subscription offer from JSON; only description, image URL and target path can be read
 * through getters.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSubscriptionOffer {

    @SerializedName("imgUrl")
    @Expose
    private String imgUrl;
    @SerializedName("targetPath")
    @Expose
    private String targetPath;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("description")
    @Expose
    private String description;

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Returned as the raw string from the response, with no parsing.
     */
    public String getTargetPath() {
        return targetPath;
    }
}
