package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * The answer to an OTP request: the id to verify against, or an error.
 */
public class RequestOtpDTO implements Serializable {
    private String OTPId;
    private OtpError error;

    public String getOTPId() {
        return OTPId;
    }

    public OtpError getError() {
        return error;
    }
}
