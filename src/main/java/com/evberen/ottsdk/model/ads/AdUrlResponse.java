/*
 * Holds an ad configuration name and its list of AdUrlType entries, filled by Gson from JSON and
 * passed between Android components as a Parcelable. The Parcel constructor must read fields in
 * the same order writeToParcel writes them: the name first, then the typed list.
 */
package com.evberen.ottsdk.model.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdUrlResponse implements Parcelable {

    @SerializedName("adConfigName")
    @Expose
    private String adConfigName;

    @SerializedName("adUrlTypes")
    @Expose
    private List<AdUrlType> adUrlTypes = null;

    public AdUrlResponse() {}

    public AdUrlResponse(Parcel in) {
        adConfigName = in.readString();
        // createTypedArrayList rebuilds each element through AdUrlType.CREATOR, and a list written
        // as null comes back null.
        adUrlTypes = in.createTypedArrayList(AdUrlType.CREATOR);
    }

    public static final Creator<AdUrlResponse> CREATOR = new Creator<AdUrlResponse>() {
        @Override
        public AdUrlResponse createFromParcel(Parcel in) {
            return new AdUrlResponse(in);
        }

        @Override
        public AdUrlResponse[] newArray(int size) {
            return new AdUrlResponse[size];
        }
    };

    public List<AdUrlType> getAdUrlTypes() {
        return adUrlTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adConfigName);
        dest.writeTypedList(adUrlTypes);
    }

}
