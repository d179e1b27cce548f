/*
 * Parcelable Gson model with two nullable flags and a nullable discount package id, written and
 * read field by field in the same order.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelFlowOfferInfo implements Parcelable {

    @SerializedName("isEligibleForDiscount")
    @Expose
    private Boolean isEligibleForDiscount;
    @SerializedName("discountPackageId")
    @Expose
    private Integer discountPackageId;
    @SerializedName("isPopUpRedirection")
    @Expose
    private Boolean isPopUpRedirection;

    public CancelFlowOfferInfo(Parcel in) {
        // Tri-state byte: 0 restores null, 1 restores true, and any other value, such as the 2
        // that writeToParcel writes for false, restores false.
        byte tmpIsEligibleForDiscount = in.readByte();
        isEligibleForDiscount = tmpIsEligibleForDiscount == 0 ? null : tmpIsEligibleForDiscount == 1;
        // A leading presence byte guards the id: 0 means null and no int follows; otherwise an int
        // follows, so an id of 42 is written as byte 1 then int 42.
        if (in.readByte() == 0) {
            discountPackageId = null;
        } else {
            discountPackageId = in.readInt();
        }
        byte tmpIsPopUpRedirection = in.readByte();
        isPopUpRedirection = tmpIsPopUpRedirection == 0 ? null : tmpIsPopUpRedirection == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 for null, 1 for true and 2 for false, matching the decoding in the Parcel
        // constructor.
        dest.writeByte((byte) (isEligibleForDiscount == null ? 0 : isEligibleForDiscount ? 1 : 2));
        if (discountPackageId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(discountPackageId);
        }
        dest.writeByte((byte) (isPopUpRedirection == null ? 0 : isPopUpRedirection ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CancelFlowOfferInfo> CREATOR = new Creator<CancelFlowOfferInfo>() {
        @Override
        public CancelFlowOfferInfo createFromParcel(Parcel in) {
            return new CancelFlowOfferInfo(in);
        }

        @Override
        public CancelFlowOfferInfo[] newArray(int size) {
            return new CancelFlowOfferInfo[size];
        }
    };
}
