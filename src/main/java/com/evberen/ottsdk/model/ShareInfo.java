/*
 * Holds a page's sharing details read from JSON and carries them through a Parcel; CREATOR
 * rebuilds them in the order writeToParcel wrote them.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How a content page may be shared, and the text that goes with its link.
 */
public class ShareInfo implements Parcelable {

    /**
     * A boxed Boolean, so a missing key stays null instead of defaulting to false.
     */
    @SerializedName("isSharingAllowed")
    @Expose
    private Boolean isSharingAllowed;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public ShareInfo() {
    }

    /**
     * readValue restores the type-tagged value that writeValue wrote, which keeps null distinct
     * from false. The cast holds because only a Boolean or null is ever written at that position.
     */
    protected ShareInfo(Parcel in) {
        isSharingAllowed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        description = in.readString();
        name = in.readString();
        imageUrl = in.readString();
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel layout; the Parcel constructor reads it back the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(isSharingAllowed);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeString(imageUrl);
    }

    /**
     * Can return null, and auto-unboxing a null Boolean in a condition throws
     * NullPointerException, so check for null first.
     */
    public Boolean getIsSharingAllowed() {
        return isSharingAllowed;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
