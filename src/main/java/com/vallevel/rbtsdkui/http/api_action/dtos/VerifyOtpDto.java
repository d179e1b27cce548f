package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * The answer to an OTP check.
 */
public class VerifyOtpDto implements Serializable {
    private OtpError error;

    public OtpError getError() {
        return error;
    }
}
