/*
 * Pairs a feature object with its fields for one system feature entry, mapped from JSON by Gson
 * and sent between Android components as a Parcelable. Only the fields part is exposed, through
 * getFields(). Parcelling writes feature then fields, and the Parcel constructor reads them back
 * in that order, so both sides must change together.
 */
package com.evberen.ottsdk.model.systemfeatures;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeaturesInfo implements Parcelable {
    @SerializedName("feature")
    @Expose
    private Feature feature;
    @SerializedName("fields")
    @Expose
    private Fields fields;

    /**
     * May return null when the entry's JSON had no "fields" key.
     */
    public Fields getFields() {
        return fields;
    }

    public FeaturesInfo() {
    }
    public static final Creator<FeaturesInfo> CREATOR = new Creator<FeaturesInfo>() {
        @Override
        public FeaturesInfo createFromParcel(Parcel in) {
            return new FeaturesInfo(in);
        }

        @Override
        public FeaturesInfo[] newArray(int size) {
            return new FeaturesInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor that would need the
     * CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(feature, flags);
        dest.writeParcelable(fields, flags);
    }

    /**
     * The read order must mirror writeToParcel: feature first, then fields.
     */
    public FeaturesInfo(Parcel in) {
        feature = in.readParcelable(Feature.class.getClassLoader());
        fields = in.readParcelable(Fields.class.getClassLoader());
    }
}
