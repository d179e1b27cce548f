package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.List;

/**
 * The subscription plans the catalogue offers for an item.
 */
public class ListOfSubscriptionsDTO implements Serializable {
    private List<PricingSubscriptionDTO> subscription;

    public List<PricingSubscriptionDTO> getSubscription() {
        return subscription;
    }
}
