package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/**
 * The consent asked by SMS where the consent gateway page can't be shown.
 */
public class NonNetworkCGDTO implements Serializable {
    private String messageIOS;

    public String getMessageIOS() {
        return messageIOS;
    }
}
