/*
 * Maps a user profile from JSON onto fields through Gson name mappings, covering flags such as
 * master, child and lock state, plus rating, language and image data. Callers read a subset
 * through getters, and setName is the only way to change a value after parsing. The class does no
 * validation or derivation; each getter returns its field unchanged.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("isMasterProfile")
    @Expose
    private Boolean isMasterProfile;
    @SerializedName("profileCode")
    @Expose
    private String profileCode;
    @SerializedName("isChildren")
    @Expose
    private Boolean isChildren;
    @SerializedName("isParentalControlEnabled")
    @Expose
    private Boolean isParentalControlEnabled;
    @SerializedName("addProfilePinEnable")
    @Expose
    private Boolean addProfilePinEnable;
    @SerializedName("ratings")
    @Expose
    private String ratings;
    @SerializedName("allowProfileUpdate")
    @Expose
    private Boolean allowProfileUpdate;
    @SerializedName("profileId")
    @Expose
    private Integer profileId;
    @SerializedName("profileRatingDesc")
    @Expose
    private String profileRatingDesc;
    @SerializedName("profileRating")
    @Expose
    private String profileRating;
    @SerializedName("ratingDesc")
    @Expose
    private String ratingDesc;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("isProfileLockActive")
    @Expose
    private Boolean isProfileLockActive;
    /**
     * Primitive boolean, so a missing key leaves it false, while the Boolean fields in this class
     * stay null.
     */
    @SerializedName("isPinExpired")
    @Expose
    private boolean isPinExpired;
    /**
     * Languages are kept in a single String; nothing in this class splits it.
     */
    @SerializedName("langs")
    @Expose
    private String langs;
    /**
     * Also primitive, so it defaults to false when absent.
     */
    @SerializedName("isDevotional")
    @Expose
    private boolean isDevotional;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("isPinAvailable")
    @Expose
    private Boolean isPinAvailable;

    public Boolean getAddProfilePinEnable() {
        return addProfilePinEnable;
    }

    /**
     * Returns isChildren, which can be null, so unboxing it in a condition throws
     * NullPointerException when the key is missing.
     */
    public Boolean getChildren() {
        return isChildren;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getMasterProfile() {
        return isMasterProfile;
    }

    public String getName() {
        return name;
    }

    public Boolean getPinAvailable() {
        return isPinAvailable;
    }

    public Integer getProfileId() {
        return profileId;
    }

    public Boolean getProfileLockActive() {
        return isProfileLockActive;
    }


    /**
     * Changes only this object; nothing in this class sends the new name anywhere.
     */
    public void setName(String name) {
        this.name = name;
    }
}
