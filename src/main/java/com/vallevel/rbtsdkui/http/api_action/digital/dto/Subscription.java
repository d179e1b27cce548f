package com.vallevel.rbtsdkui.http.api_action.digital.dto;

import java.io.Serializable;

/**
 * The plan a digital payment is for.
 */
public class Subscription implements Serializable {
    private String catalogSubscriptionId;

    public void setCatalogSubscriptionId(String catalogSubscriptionId) {
        this.catalogSubscriptionId = catalogSubscriptionId;
    }
}
