package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * What the store knows about the user's network, e.g. "opt_network".
 */
public class AppUtilityDTO implements Serializable {
    private String networkType;

    public String getNetworkType() {
        return networkType;
    }
}
