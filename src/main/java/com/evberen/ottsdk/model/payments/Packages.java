/*
 * Wraps a payment gateway and a list of PackageInfo entries decoded by Gson, and parcels them as
 * the gateway followed by the list.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Packages implements Parcelable {
    @SerializedName("gateway")
    @Expose
    private PaymentGateWay paymentGateway;

    @SerializedName("packageInfo")
    @Expose
    private java.util.List<PackageInfo> packageInfo = null;


    public Packages() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeParcelable(this.paymentGateway, flags);
        // writeList records each PackageInfo with its class name, so readList below can resolve it
        // through PackageInfo's class loader.
        dest.writeList(this.packageInfo);
    }

    public Packages(android.os.Parcel in) {
        this.paymentGateway = in.readParcelable(PaymentGateWay.class.getClassLoader());
        // readList fills an existing list, so one is created first. A list written as null comes
        // back empty, not null.
        this.packageInfo = new java.util.ArrayList<PackageInfo>();
        in.readList(this.packageInfo, PackageInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<Packages> CREATOR = new Parcelable.Creator<Packages>() {
        @Override
        public Packages createFromParcel(android.os.Parcel source) {
            return new Packages(source);
        }

        @Override
        public Packages[] newArray(int size) {
            return new Packages[size];
        }
    };
}
