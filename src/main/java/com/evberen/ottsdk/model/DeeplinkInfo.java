/*
 * Parcelable Gson model of a deep link target: content code and type, partner code, a URL, and a
 * web-redirection setting. The parcel order is contentCode, contentType, url, partnerCode,
 * webRedirectionEnabled, which differs from declaration order. writeToParcel and the Parcel
 * constructor must keep that sequence identical.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeeplinkInfo implements Parcelable {

    @Expose
    @SerializedName("contentCode")
    private String contentCode;
    @Expose
    @SerializedName("contentType")
    private String contentType;
    @Expose
    @SerializedName("partnerCode")
    private String partnerCode;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text.
     */
    @Expose
    @SerializedName("webRedirectionEnabled")
    private String webRedirectionEnabled;
    @Expose
    @SerializedName("url")
    private String url;

    public DeeplinkInfo()
    {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads strings by position. Because all five values are strings, reordering one side alone
     * would silently swap values such as url and partnerCode instead of raising an error.
     */
    public DeeplinkInfo(Parcel in) {
        contentCode = in.readString();
        contentType = in.readString();
        url = in.readString();
        partnerCode = in.readString();
        webRedirectionEnabled = in.readString();
    }

    public static final Creator<DeeplinkInfo> CREATOR = new Creator<DeeplinkInfo>() {
        @Override
        public DeeplinkInfo createFromParcel(Parcel in) {
            return new DeeplinkInfo(in);
        }

        @Override
        public DeeplinkInfo[] newArray(int size) {
            return new DeeplinkInfo[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentCode);
        dest.writeString(contentType);
        dest.writeString(url);
        dest.writeString(partnerCode);
        dest.writeString(webRedirectionEnabled);
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getUrl() {
        return url;
    }

    public String getWebRedirectionEnabled() {
        return webRedirectionEnabled;
    }

}
