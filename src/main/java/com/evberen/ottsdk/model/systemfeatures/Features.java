/*
 * Collects the system feature flags from the server as a Gson-mapped, Parcelable object. Each
 * field is one entry of the JSON features object. Most of them are FeaturesInfo entries, plus one
 * Clevertap entry and one Ads entry. writeToParcel and the Parcel constructor process the ten
 * fields in one fixed order, so adding a field means adding it at the same position in both.
 * Getters expose only six of the FeaturesInfo entries, and any of them may return null when its
 * key is missing.
 */
package com.evberen.ottsdk.model.systemfeatures;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Features implements Parcelable {
    @SerializedName("clevertap")
    @Expose
    private Clevertap clevertap;
    @SerializedName("ads")
    @Expose
    private Ads ads;
    /**
     * The JSON key is all lower case, while the Java name is camelCase. Only the annotation value
     * must match the server.
     */
    @SerializedName("otpauthentication")
    @Expose
    private FeaturesInfo otpAuthentication;
    @SerializedName("encryptApisList")
    @Expose
    private FeaturesInfo encryptApisList;
    @SerializedName("userprofiles")
    @Expose
    private FeaturesInfo userprofiles;
    @SerializedName("userfields")
    @Expose
    private FeaturesInfo userfields;
    @SerializedName("globalsettings")
    @Expose
    private FeaturesInfo globalsettings;
    @SerializedName("parentalcontrol")
    @Expose
    private FeaturesInfo parentalcontrol;
    @SerializedName("passcode")
    @Expose
    private FeaturesInfo passcode;
    @SerializedName("qrcode")
    @Expose
    private FeaturesInfo qrcode;
    /**
     * The no-argument constructor gives Gson and callers an instance with every field null.
     */
    public Features() {

    }

    /**
     * Android uses this static CREATOR to rebuild instances, and arrays of instances, when
     * unparcelling.
     */
    public static final Creator<Features> CREATOR = new Creator<Features>() {
        @Override
        public Features createFromParcel(Parcel in) {
            return new Features(in);
        }

        @Override
        public Features[] newArray(int size) {
            return new Features[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here, clevertap, ads, then the eight FeaturesInfo entries ending with qrcode, is
     * the wire format. The Parcel constructor below must match it position by position.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags) {
        dest.writeParcelable(clevertap, flags);
        dest.writeParcelable(ads, flags);
        dest.writeParcelable(otpAuthentication, flags);
        dest.writeParcelable(encryptApisList, flags);
        dest.writeParcelable(userprofiles, flags);
        dest.writeParcelable(userfields, flags);
        dest.writeParcelable(globalsettings, flags);
        dest.writeParcelable(parentalcontrol, flags);
        dest.writeParcelable(passcode, flags);
        dest.writeParcelable(qrcode, flags);
    }

    /**
     * Reads the ten fields in the same order writeToParcel wrote them. Each readParcelable is
     * given the class loader of the field's declared type.
     */
    public Features(Parcel in) {
        clevertap = in.readParcelable(Clevertap.class.getClassLoader());
        ads = in.readParcelable(Ads.class.getClassLoader());
        otpAuthentication = in.readParcelable(FeaturesInfo.class.getClassLoader());
        encryptApisList = in.readParcelable(FeaturesInfo.class.getClassLoader());
        userprofiles = in.readParcelable(FeaturesInfo.class.getClassLoader());
        userfields = in.readParcelable(FeaturesInfo.class.getClassLoader());
        globalsettings = in.readParcelable(FeaturesInfo.class.getClassLoader());
        parentalcontrol = in.readParcelable(FeaturesInfo.class.getClassLoader());
        passcode = in.readParcelable(FeaturesInfo.class.getClassLoader());
        qrcode = in.readParcelable(FeaturesInfo.class.getClassLoader());
    }

    public FeaturesInfo getEncryptApisList() {
        return encryptApisList;
    }

    public FeaturesInfo getGlobalsettings() {
        return globalsettings;
    }

    public FeaturesInfo getOtpAuthentication() {
        return otpAuthentication;
    }

    public FeaturesInfo getParentalcontrol() {
        return parentalcontrol;
    }

    public FeaturesInfo getUserfields() {
        return userfields;
    }

    public FeaturesInfo getUserprofiles() {
        return userprofiles;
    }
}
