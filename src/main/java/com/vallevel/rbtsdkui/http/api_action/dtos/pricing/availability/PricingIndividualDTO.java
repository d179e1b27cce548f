/*
 * A read-only price entry inside AvailabilityDTO.individual. Every field is a string with only a
 * getter, and a value missing from the response reads as null.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability;

import java.io.Serializable;

/**
 * A one-off price of an item, and the catalogue plan it belongs to.
 */
public class PricingIndividualDTO implements Serializable {
    private String ID;
    private String type;
    private String currency;
    private String shortDescription;
    private String longDescription;
    /**
     * Links this price to a catalogue plan, the same kind of id that UserSubscriptionQueryParams
     * and ComboApiSubscriptionDto carry as catalogSubscriptionId.
     */
    private String catalogSubscriptionId;

    public String getID() {
        return ID;
    }

    public String getType() {
        return type;
    }

    public String getCurrency() {
        return currency;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }
}
