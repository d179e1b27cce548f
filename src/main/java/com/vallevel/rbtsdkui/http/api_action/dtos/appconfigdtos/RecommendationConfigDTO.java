package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/**
 * How long recommendations are kept before they are asked for again.
 */
public class RecommendationConfigDTO implements Serializable {
    private int refreshRateInSeconds;

    public int getRefreshRateInSeconds() {
        return refreshRateInSeconds;
    }
}
