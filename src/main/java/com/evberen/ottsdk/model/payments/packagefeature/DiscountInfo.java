/*
 * Parcelable Gson model of one discount: a code, a duration as quantity and text, a start and end
 * time, a type and an amount. Gson fills it through the no-args constructor, while Android
 * rebuilds it through CREATOR and the Parcel constructor.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountInfo implements Parcelable
{

    @SerializedName("discountCode")
    @Expose
    private String discountCode;
    @SerializedName("durationQuantity")
    @Expose
    private String durationQuantity;
    @SerializedName("durationText")
    @Expose
    private String durationText;
    @SerializedName("startTime")
    @Expose
    private Long startTime;
    @SerializedName("endTime")
    @Expose
    private Long endTime;
    @SerializedName("discountType")
    @Expose
    private String discountType;
    @SerializedName("discountAmount")
    @Expose
    private Double discountAmount;
    public final static Parcelable.Creator<DiscountInfo> CREATOR = new Creator<DiscountInfo>() {


        @SuppressWarnings({
                "unchecked"
        })
        public DiscountInfo createFromParcel(Parcel in) {
            return new DiscountInfo(in);
        }

        public DiscountInfo[] newArray(int size) {
            return (new DiscountInfo[size]);
        }

    }
            ;

    /**
     * Reads in the order writeToParcel writes, which is not the declaration order: startTime,
     * discountType, durationText, discountCode, endTime, durationQuantity, discountAmount. A new
     * field must go at the same place in both methods, or the casts meet the wrong type.
     */
    public DiscountInfo(Parcel in) {
        this.startTime = ((Long) in.readValue((Long.class.getClassLoader())));
        this.discountType = ((String) in.readValue((String.class.getClassLoader())));
        this.durationText = ((String) in.readValue((String.class.getClassLoader())));
        this.discountCode = ((String) in.readValue((String.class.getClassLoader())));
        this.endTime = ((Long) in.readValue((Long.class.getClassLoader())));
        this.durationQuantity = ((String) in.readValue((String.class.getClassLoader())));
        this.discountAmount = ((Double) in.readValue((Double.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public DiscountInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, so null Longs, Strings and Doubles
        // survive and readValue hands back the same boxed type.
        dest.writeValue(startTime);
        dest.writeValue(discountType);
        dest.writeValue(durationText);
        dest.writeValue(discountCode);
        dest.writeValue(endTime);
        dest.writeValue(durationQuantity);
        dest.writeValue(discountAmount);
    }

}
