package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/**
 * How purchases are confirmed and paid: the purchase mode, confirmation per network type, OTP.
 */
public class ConsentDTO implements Serializable {
    private String purchaseMode;
    private String confirmationOptNetwork;
    private String confirmationNonOptNetwork;
    private OtpFlowDTO otpFlow;

    public String getPurchaseMode() {
        return purchaseMode;
    }

    public String getConfirmationOptNetwork() {
        return confirmationOptNetwork;
    }

    public String getConfirmationNonOptNetwork() {
        return confirmationNonOptNetwork;
    }

    public OtpFlowDTO getOtpFlow() {
        return otpFlow;
    }
}
