/*
 * Carries a menu's parameters as Gson reads them from JSON, and as a Parcelable for passing
 * between Android components. All ten fields are Strings, including flags like isLoginRequired and
 * isPinRequired, so a caller receives the JSON text and must compare it as text. writeToParcel and
 * the Parcel constructor move the ten strings in one fixed order. CREATOR is the entry point
 * Android uses to rebuild an instance.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The parameters of a menu: how its target opens (and the URL it opens), and the login or PIN
 * that it needs.
 */
public class Params implements Parcelable {

    @SerializedName("targetType")
    @Expose
    private String targetType;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("isDarkMenu")
    @Expose
    private String isDarkMenu;
    @SerializedName("isLoginRequired")
    @Expose
    private String isLoginRequired;
    @SerializedName("loginMessage")
    @Expose
    private String loginMessage;
    @SerializedName("isPinRequired")
    @Expose
    private String isPinRequired;
    @SerializedName("pinMessage")
    @Expose
    private String pinMessage;
    @SerializedName("popupTitle")
    @Expose
    private String popupTitle;
    @SerializedName("popupMessage")
    @Expose
    private String popupMessage;
    @SerializedName("buttonTitle")
    @Expose
    private String buttonTitle;

    /**
     * Gson builds through this and then sets fields, so any field missing from the JSON stays
     * null.
     */
    public Params() {
    }

    /**
     * Reads the same ten strings in the order writeToParcel writes them. A null written with
     * writeString reads back as null, so absent values survive the round trip.
     */
    protected Params(Parcel in) {
        targetType = in.readString();
        url = in.readString();
        isDarkMenu = in.readString();
        isLoginRequired = in.readString();
        loginMessage = in.readString();
        isPinRequired = in.readString();
        pinMessage = in.readString();
        popupTitle = in.readString();
        popupMessage = in.readString();
        buttonTitle = in.readString();
    }

    /**
     * Android looks this field up by name, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Creator<Params> CREATOR = new Creator<Params>() {
        @Override
        public Params createFromParcel(Parcel in) {
            return new Params(in);
        }

        @Override
        public Params[] newArray(int size) {
            return new Params[size];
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
        dest.writeString(targetType);
        dest.writeString(url);
        dest.writeString(isDarkMenu);
        dest.writeString(isLoginRequired);
        dest.writeString(loginMessage);
        dest.writeString(isPinRequired);
        dest.writeString(pinMessage);
        dest.writeString(popupTitle);
        dest.writeString(popupMessage);
        dest.writeString(buttonTitle);
    }

    public String getTargetType() {
        return targetType;
    }

    public String getUrl() {
        return url;
    }

    public String getIsDarkMenu() {
        return isDarkMenu;
    }

    /**
     * Text, not a Boolean, and null when the JSON lacked the key, so check for null before any
     * comparison.
     */
    public String getIsLoginRequired() {
        return isLoginRequired;
    }

    public String getLoginMessage() {
        return loginMessage;
    }

    public String getIsPinRequired() {
        return isPinRequired;
    }

    public String getPinMessage() {
        return pinMessage;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }
}
