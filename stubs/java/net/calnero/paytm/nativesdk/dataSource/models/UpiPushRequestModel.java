package net.calnero.paytm.nativesdk.dataSource.models;

/** Stand-in: the payment-gateway SDK's UPI push request (the SDK can't be had). */
public class UpiPushRequestModel {
    public final String paymentFlow;
    public final String upiId;
    public final String bankAccountJson;
    public final String merchantDetailsJson;
    public final boolean enableCollectCustomPolling;
    public boolean automaticPayment;
    public String subscriptionMaxAmount;

    public UpiPushRequestModel(String paymentFlow, String upiId, String bankAccountJson, String merchantDetailsJson, boolean enableCollectCustomPolling) {
        this.paymentFlow = paymentFlow;
        this.upiId = upiId;
        this.bankAccountJson = bankAccountJson;
        this.merchantDetailsJson = merchantDetailsJson;
        this.enableCollectCustomPolling = enableCollectCustomPolling;
    }
}
