/*
 * A Gson-mapped country record that can also travel between Android components as a Parcelable.
 * Gson fills the fields from the JSON keys named in @SerializedName, or the protected constructor
 * reads them back from a Parcel in the order writeToParcel wrote them. Only code has a setter.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A country that the back end serves: its code, name, dialling code and flag icon.
 */
public class Country implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("isdCode")
    @Expose
    private Integer isdCode;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;

    public Country() {
    }

    protected Country(Parcel in) {
        code = in.readString();
        name = in.readString();
        // The dialling code is boxed and written with writeValue, so a null code survives the
        // parcel round trip instead of turning into 0.
        isdCode = (Integer) in.readValue(Integer.class.getClassLoader());
        iconUrl = in.readString();
    }

    /**
     * The Android framework uses this to rebuild a Country, or an array of them, from a parcel.
     */
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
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
        dest.writeString(code);
        dest.writeString(name);
        dest.writeValue(isdCode);
        dest.writeString(iconUrl);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public Integer getIsdCode() {
        return isdCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
