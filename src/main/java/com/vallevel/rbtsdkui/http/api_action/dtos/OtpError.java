package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * An error inside a 2xx OTP answer.
 */
public class OtpError implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
