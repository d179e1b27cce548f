/*
 * Holds a list of PackagesV2 entries and one ChangeTypes value, filled by Gson from the "packages"
 * and "changeTypes" keys and passed between Android components as a Parcelable. The Parcel
 * constructor reads the two fields in the order writeToParcel writes them, the list first, so a
 * new field must go at the same position in both.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackagesV3 implements Parcelable {

    @SerializedName("packages")
    @Expose
    private List<PackagesV2> packagesList = null;
    @SerializedName("changeTypes")
    @Expose
    private ChangeTypes changeTypes;

    public final static Parcelable.Creator<PackagesV3> CREATOR = new Parcelable.Creator<PackagesV3>() {


        @SuppressWarnings({
                "unchecked"
        })
        public PackagesV3 createFromParcel(Parcel in) {
            return new PackagesV3(in);
        }

        public PackagesV3[] newArray(int size) {
            return (new PackagesV3[size]);
        }

    };

    public PackagesV3(Parcel in) {
        // createTypedArrayList returns null where writeTypedList was given a null list, so a
        // missing "packages" key stays null after the round trip.
        this.packagesList = in.createTypedArrayList(PackagesV2.CREATOR);
        this.changeTypes = in.readParcelable(ChangeTypes.class.getClassLoader());
    }

    public PackagesV3() {
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.packagesList);
        dest.writeParcelable(this.changeTypes, flags);
    }
}
