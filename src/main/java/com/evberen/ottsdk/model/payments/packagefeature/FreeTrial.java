/*
 * Parcelable Gson model of a free trial: a duration as code, quantity and display text, and an
 * expiry date as a Long. Only the expiry date has a getter.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FreeTrial implements Parcelable
{

    @SerializedName("durationCode")
    @Expose
    private String durationCode;
    @SerializedName("durationQuantity")
    @Expose
    private String durationQuantity;
    @SerializedName("expiryDate")
    @Expose
    private Long expiryDate;
    @SerializedName("durationText")
    @Expose
    private String durationText;
    public final static Parcelable.Creator<FreeTrial> CREATOR = new Creator<FreeTrial>() {


        @SuppressWarnings({
                "unchecked"
        })
        public FreeTrial createFromParcel(Parcel in) {
            return new FreeTrial(in);
        }

        public FreeTrial[] newArray(int size) {
            return (new FreeTrial[size]);
        }

    }
            ;

    /**
     * Reads durationQuantity, durationCode, durationText, then expiryDate, the same
     * non-declaration order writeToParcel uses; keep both in step when adding a field.
     */
    public FreeTrial(Parcel in) {
        this.durationQuantity = ((String) in.readValue((String.class.getClassLoader())));
        this.durationCode = ((String) in.readValue((String.class.getClassLoader())));
        this.durationText = ((String) in.readValue((String.class.getClassLoader())));
        this.expiryDate = ((Long) in.readValue((Long.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public FreeTrial() {
    }

    /**
     * Returns the boxed Long as stored, so it is null when the JSON had no "expiryDate" or the
     * parcel carried null; unboxing it without a check would throw.
     */
    public Long getExpiryDate() {
        return expiryDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(durationQuantity);
        dest.writeValue(durationCode);
        dest.writeValue(durationText);
        dest.writeValue(expiryDate);
    }

}
