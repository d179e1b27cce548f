/*
 * Wraps a feature object and its fields so they can be mapped from JSON by Gson and passed between
 * Android components as a Parcelable. writeToParcel writes feature then fields, and the Parcel
 * constructor reads them back in that same order through CREATOR. Both nested types must
 * themselves be Parcelable for writeParcelable to accept them.
 */
package com.evberen.ottsdk.model.systemfeatures;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Clevertap implements Parcelable {

    @SerializedName("feature")
    @Expose
    private Feature feature;
    @SerializedName("fields")
    @Expose
    private Fields fields;


    public Clevertap() {
    }
    /**
     * Android uses this static CREATOR to rebuild instances, and arrays of instances, when
     * unparcelling.
     */
    public static final Creator<Clevertap> CREATOR = new Creator<Clevertap>() {
        @Override
        public Clevertap createFromParcel(Parcel in) {
            return new Clevertap(in);
        }

        @Override
        public Clevertap[] newArray(int size) {
            return new Clevertap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null field is written as a null marker, and readParcelable returns null for it, so absent
     * JSON values survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(feature, flags);
        dest.writeParcelable(fields, flags);
    }

    /**
     * Must read in exactly the order writeToParcel writes: feature first, then fields. Swapping
     * either side misassigns or corrupts the data.
     */
    public Clevertap(Parcel in) {
        feature = in.readParcelable(Feature.class.getClassLoader());
        fields = in.readParcelable(Fields.class.getClassLoader());
    }
}
