/*
 * Holds one gateway that a package accepts, parsed by Gson and carried through a Parcel as code,
 * name and description in that order. It has the same shape as PaymentGateWay but is its own type
 * with its own CREATOR.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A payment gateway that a package supports.
 */
public class SupportedGateway implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Gson builds through this before setting fields, so any key missing from the JSON leaves its
     * field null.
     */
    public SupportedGateway() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; changing one order without
     * the other silently swaps values.
     */
    protected SupportedGateway(Parcel in) {
        code = in.readString();
        name = in.readString();
        description = in.readString();
    }

    public static final Creator<SupportedGateway> CREATOR = new Creator<SupportedGateway>() {
        @Override
        public SupportedGateway createFromParcel(Parcel in) {
            return new SupportedGateway(in);
        }

        @Override
        public SupportedGateway[] newArray(int size) {
            return new SupportedGateway[size];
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
        dest.writeString(description);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
