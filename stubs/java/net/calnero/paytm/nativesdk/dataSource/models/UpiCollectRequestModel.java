package net.calnero.paytm.nativesdk.dataSource.models;

/** Stand-in: the payment-gateway SDK's UPI collect request (the SDK can't be had). */
public class UpiCollectRequestModel {
    public final String paymentFlow;
    public final String upiId;
    private boolean customBankPage;

    public UpiCollectRequestModel(String paymentFlow, String upiId) {
        this.paymentFlow = paymentFlow;
        this.upiId = upiId;
    }

    public void setCustomBankPage(boolean customBankPage) {
        this.customBankPage = customBankPage;
    }

    public boolean isCustomBankPage() {
        return customBankPage;
    }
}
