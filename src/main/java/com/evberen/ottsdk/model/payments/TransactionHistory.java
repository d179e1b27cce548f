/*
 * Holds one purchase record as Gson reads it and carries it through a Parcel. Six text fields
 * travel as strings. The four numbers are boxed types written with writeValue, so an amount, tax,
 * total or time missing from the JSON stays null through the round trip instead of becoming zero.
 * writeToParcel and the Parcel constructor must keep the same ten-step order, and CREATOR is the
 * entry point Android uses to rebuild an instance.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One purchase in the user's transaction history. status "S" marks a successful one;
 * purchaseTime is in epoch ms.
 */
public class TransactionHistory implements Parcelable {

    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("gateway")
    @Expose
    private String gateway;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("amount")
    @Expose
    private Double amount;
    @SerializedName("tax")
    @Expose
    private Double tax;
    /**
     * Taken from JSON as given; nothing here checks that it equals amount plus tax.
     */
    @SerializedName("totalAmount")
    @Expose
    private Double totalAmount;
    @SerializedName("purchaseTime")
    @Expose
    private Long purchaseTime;

    public TransactionHistory() {
    }

    /**
     * Strings come first, then the four boxed numbers. Each readValue returns the type that
     * writeValue tagged, so the casts hold only while the write order below stays the same.
     */
    protected TransactionHistory(Parcel in) {
        orderId = in.readString();
        packageName = in.readString();
        gateway = in.readString();
        status = in.readString();
        message = in.readString();
        currency = in.readString();
        amount = (Double) in.readValue(Double.class.getClassLoader());
        tax = (Double) in.readValue(Double.class.getClassLoader());
        totalAmount = (Double) in.readValue(Double.class.getClassLoader());
        purchaseTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android finds this by the name CREATOR, so the field must stay public static final under
     * that name.
     */
    public static final Creator<TransactionHistory> CREATOR = new Creator<TransactionHistory>() {
        @Override
        public TransactionHistory createFromParcel(Parcel in) {
            return new TransactionHistory(in);
        }

        @Override
        public TransactionHistory[] newArray(int size) {
            return new TransactionHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel layout; the Parcel constructor reads it back the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(packageName);
        dest.writeString(gateway);
        dest.writeString(status);
        dest.writeString(message);
        dest.writeString(currency);
        // writeValue writes a type tag before each number, so a null is recorded as a null tag
        // rather than causing a failure.
        dest.writeValue(amount);
        dest.writeValue(tax);
        dest.writeValue(totalAmount);
        dest.writeValue(purchaseTime);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGateway() {
        return gateway;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * A missing amount is null, not 0.0, so check for null before unboxing.
     */
    public Double getAmount() {
        return amount;
    }

    public Double getTax() {
        return tax;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Long getPurchaseTime() {
        return purchaseTime;
    }
}
