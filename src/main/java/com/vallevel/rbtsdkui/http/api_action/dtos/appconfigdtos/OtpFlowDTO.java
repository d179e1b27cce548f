package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/**
 * Whether purchases are confirmed with an OTP.
 */
public class OtpFlowDTO implements Serializable {
    private boolean enable;

    public boolean getEnable() {
        return enable;
    }
}
