package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/**
 * What the SDK shows for a user state, e.g. why setting a tune is disabled.
 */
public class UserStatusActionDataModel implements Serializable {
    private String status;
    private String setDisabledMessage;

    public String getStatus() {
        return status;
    }

    public String getSetDisabledMessage() {
        return setDisabledMessage;
    }
}
