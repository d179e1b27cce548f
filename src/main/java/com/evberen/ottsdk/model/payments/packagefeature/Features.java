/*
 * Parcelable Gson model of seven package features, each a string taken from a snake_case JSON key
 * such as "hd_available" or "concurrent_Screens". No field is parsed or converted here.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Features implements Parcelable
{

    /**
     * The key mixes case, and Gson matches keys case-sensitively, so only "concurrent_Screens"
     * written exactly so fills this field.
     */
    @SerializedName("concurrent_Screens")
    @Expose
    private String concurrentScreens;
    @SerializedName("package_pricing")
    @Expose
    private String packagePricing;
    @SerializedName("hd_available")
    @Expose
    private String hdAvailable;
    /**
     * Stored as a string, not a Boolean, so callers compare its text themselves.
     */
    @SerializedName("first_7_days_free")
    @Expose
    private String first7DaysFree;
    @SerializedName("cancel_any_time_online")
    @Expose
    private String cancelAnyTimeOnline;
    @SerializedName("live_hannels_plus_on_demand")
    @Expose
    private String liveHannelsPlusOnDemand;
    @SerializedName("unlimited_dvr_recording")
    @Expose
    private String unlimitedDvrRecording;
    public final static Parcelable.Creator<Features > CREATOR = new Creator<Features >() {


        @SuppressWarnings({
                "unchecked"
        })
        public Features  createFromParcel(Parcel in) {
            return new Features (in);
        }

        public Features [] newArray(int size) {
            return (new Features [size]);
        }

    }
            ;

    /**
     * Reads in the order hdAvailable, cancelAnyTimeOnline, first7DaysFree, packagePricing,
     * concurrentScreens, liveHannelsPlusOnDemand, unlimitedDvrRecording, which differs from
     * declaration order and must match writeToParcel step for step.
     */
    public Features (Parcel in) {
        this.hdAvailable = ((String) in.readValue((String.class.getClassLoader())));
        this.cancelAnyTimeOnline = ((String) in.readValue((String.class.getClassLoader())));
        this.first7DaysFree = ((String) in.readValue((String.class.getClassLoader())));
        this.packagePricing = ((String) in.readValue((String.class.getClassLoader())));
        this.concurrentScreens = ((String) in.readValue((String.class.getClassLoader())));
        this.liveHannelsPlusOnDemand = ((String) in.readValue((String.class.getClassLoader())));
        this.unlimitedDvrRecording = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public Features () {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeValue stores a type tag with the string, so null features come back as null.
        dest.writeValue(hdAvailable);
        dest.writeValue(cancelAnyTimeOnline);
        dest.writeValue(first7DaysFree);
        dest.writeValue(packagePricing);
        dest.writeValue(concurrentScreens);
        dest.writeValue(liveHannelsPlusOnDemand);
        dest.writeValue(unlimitedDvrRecording);
    }

}
