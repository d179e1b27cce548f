package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * An OTP check: the OTP the user typed and the id it was sent under.
 */
public class VerifyOtpBody implements Serializable {
    private String operationName;
    private String otp;
    private String OTPId;

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setOTPId(String OTPId) {
        this.OTPId = OTPId;
    }
}
