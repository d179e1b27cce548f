/*
 * Wraps the list of a user's active packages together with two account-level flags, filled by Gson
 * and passed between Android components as a Parcelable. The list is parceled with writeList and
 * readList, which store each element with its class name, so the reader needs the
 * ActivePackagesResponse class loader.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ActivePackagesResponseV2 implements Parcelable {

    /**
     * Read from the JSON key spelled userAcivePackages; it stays null when Gson builds the object
     * and the key is absent.
     */
    @SerializedName("userAcivePackages")
    @Expose
    private List<ActivePackagesResponse> userAcivePackages = null;

    @SerializedName("showPayAmountPastDueButton")
    @Expose
    private Boolean showPayAmountPastDueButton;

    @SerializedName("isAddOnPackageAPI")
    @Expose
    private Boolean isAddOnPackageAPI;

    /**
     * Unlike the Gson path, this constructor always leaves the list non-null, and empty when the
     * parcel held no elements.
     */
    public ActivePackagesResponseV2(Parcel in) {
        // readList adds into the given list, so it must exist first
        userAcivePackages = new ArrayList<>();
        in.readList(userAcivePackages, ActivePackagesResponse.class.getClassLoader());
        showPayAmountPastDueButton = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isAddOnPackageAPI = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public ActivePackagesResponseV2() {}

    public static final Creator<ActivePackagesResponseV2> CREATOR = new Creator<ActivePackagesResponseV2>() {
        @Override
        public ActivePackagesResponseV2 createFromParcel(Parcel in) {
            return new ActivePackagesResponseV2(in);
        }

        @Override
        public ActivePackagesResponseV2[] newArray(int size) {
            return new ActivePackagesResponseV2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(userAcivePackages);
        dest.writeValue(showPayAmountPastDueButton);
        dest.writeValue(isAddOnPackageAPI);
    }
}
