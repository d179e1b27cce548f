package net.calnero.paytm.nativesdk.dataSource.models;

/** Stand-in: the payment-gateway SDK's request about a UPI account (the SDK can't be had). */
public class UpiDataRequestModel {
    public final String upiId;
    public final String bankAccountJson;

    public UpiDataRequestModel(String upiId, String bankAccountJson) {
        this.upiId = upiId;
        this.bankAccountJson = bankAccountJson;
    }
}
