/*
 * Holds a package response made of a gateway, a single PackageInfo rather than a list, the list of
 * supported gateways and the available content, all decoded by Gson. The four values are parcelled
 * in declaration order, and the Parcel constructor reads them back in that same order.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackagesV2 implements Parcelable {
    @SerializedName("gateway")
    @Expose
    private PaymentGateWay paymentGateway;
    @SerializedName("packageInfo")
    @Expose
    private PackageInfo packageInfo;
    @SerializedName("supportedGateway")
    @Expose
    private List<PaymentGateWay> supportedPaymentGateways;
    @SerializedName("availableContent")
    @Expose
    private AvailableContent availableContent;

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public List<PaymentGateWay> getSupportedPaymentGateways() {
        return supportedPaymentGateways;
    }

    public AvailableContent getAvailableContent() {
        return availableContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.paymentGateway, flags);
        dest.writeParcelable(this.packageInfo, flags);
        // writeTypedList stores the gateways without class names, so createTypedArrayList rebuilds
        // each one with PaymentGateWay.CREATOR. A null list round-trips as null.
        dest.writeTypedList(this.supportedPaymentGateways);
        dest.writeParcelable(this.availableContent, flags);
    }

    public PackagesV2() {
    }

    public PackagesV2(Parcel in) {
        this.paymentGateway = in.readParcelable(PaymentGateWay.class.getClassLoader());
        this.packageInfo = in.readParcelable(PackageInfo.class.getClassLoader());
        this.supportedPaymentGateways = in.createTypedArrayList(PaymentGateWay.CREATOR);
        // AvailableContent is written with its class name, so its class loader resolves it here,
        // and a null value comes back null.
        this.availableContent = in.readParcelable(AvailableContent.class.getClassLoader());
    }

    public static final Parcelable.Creator<PackagesV2> CREATOR = new Parcelable.Creator<PackagesV2>() {
        @Override
        public PackagesV2 createFromParcel(Parcel source) {
            return new PackagesV2(source);
        }

        @Override
        public PackagesV2[] newArray(int size) {
            return new PackagesV2[size];
        }
    };
}
