/*
 * Carries the amounts returned after a coupon is applied. Gson reads it from JSON, and it is
 * passed between Android components as a Parcelable; only the discount and payable amounts have
 * getters.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppliedCoupon implements Parcelable {

    @SerializedName("saleAmount")
    @Expose
    private Double saleAmount;

    @SerializedName("couponCode")
    @Expose
    private String couponCode;

    @SerializedName("totalAmount")
    @Expose
    private Double totalAmount;

    @SerializedName("payAmount")
    @Expose
    private Double payAmount;

    @SerializedName("couponId")
    @Expose
    private Integer couponId;

    @SerializedName("discountAmount")
    @Expose
    private Double discountAmount;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.saleAmount);
        // The coupon code is written as a plain string rather than through writeValue, so the
        // constructor must use readString at the same position. writeString also keeps null.
        dest.writeString(this.couponCode);
        dest.writeValue(this.totalAmount);
        dest.writeValue(this.payAmount);
        dest.writeValue(this.couponId);
        dest.writeValue(this.discountAmount);		}

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AppliedCoupon> CREATOR = new Parcelable.Creator<AppliedCoupon>() {
        @Override
        public AppliedCoupon createFromParcel(Parcel source) {
            return new AppliedCoupon(source);
        }

        @Override
        public AppliedCoupon[] newArray(int size) {
            return new AppliedCoupon[size];
        }
    };

    public AppliedCoupon() {}

    /**
     * Mirrors writeToParcel field for field. The numeric fields come back as null where null was
     * written, so callers of the getters must allow for null.
     */
    public AppliedCoupon(Parcel in) {
        this.saleAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.couponCode = in.readString();
        this.totalAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.payAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.couponId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.discountAmount = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Returns the discount exactly as sent by the server; nothing here derives it from totalAmount
     * and payAmount.
     */
    public Double getDiscountAmount() {
        return discountAmount;
    }

    public Double getPayAmount() {
        return payAmount;
    }
}
