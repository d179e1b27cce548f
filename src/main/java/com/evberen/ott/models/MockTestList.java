/*
 * Gson-mapped entry holding a title, subtitle, image and redirection URL, popup title and message,
 * and an internal flag, made Parcelable so it can travel inside MockTest's typed list. The Parcel
 * constructor mirrors writeToParcel field for field: six strings in declaration order, then one
 * byte that encodes the nullable isInternal.
 */
package com.evberen.ott.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MockTestList implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subTitle")
    @Expose
    private String subTitle;
    @SerializedName("redirectionUrl")
    @Expose
    private String redirectionUrl;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("popupTitle")
    @Expose
    private String popupTitle;
    @SerializedName("popupMessage")
    @Expose
    private String popupMessage;
    /**
     * Boxed so a value missing from the JSON stays null; the parcel byte keeps that third state.
     */
    @SerializedName("isInternal")
    @Expose
    private Boolean isInternal;

    public MockTestList(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        redirectionUrl = in.readString();
        imageUrl = in.readString();
        popupTitle = in.readString();
        popupMessage = in.readString();
        // Decodes the byte from writeToParcel: 0 gives null, 1 gives true, and any other value,
        // including the 2 written for false, gives false.
        byte tmpIsInternal = in.readByte();
        isInternal = tmpIsInternal == 0 ? null : tmpIsInternal == 1;
    }

    public static final Creator<MockTestList> CREATOR = new Creator<MockTestList>() {
        @Override
        public MockTestList createFromParcel(Parcel in) {
            return new MockTestList(in);
        }

        @Override
        public MockTestList[] newArray(int size) {
            return new MockTestList[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getIsInternal() {
        return isInternal;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(redirectionUrl);
        dest.writeString(imageUrl);
        dest.writeString(popupTitle);
        dest.writeString(popupMessage);
        // Encodes the three states of isInternal as null 0, true 1, false 2. For example, a false
        // flag writes 2, which the constructor turns back into 2 == 1, that is false.
        dest.writeByte((byte) (isInternal == null ? 0 : isInternal ? 1 : 2));
    }
}
