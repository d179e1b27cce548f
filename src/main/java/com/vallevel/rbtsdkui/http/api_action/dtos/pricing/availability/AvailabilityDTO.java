/*
 * Holds the one-off prices an item can be bought at. Unlike the other pricing types it has a
 * setter, so the list can be replaced after creation and may be null.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability;

import java.io.Serializable;
import java.util.List;

/**
 * The prices an item is available at.
 */
public class AvailabilityDTO implements Serializable {
    private List<PricingIndividualDTO> individual;

    public List<PricingIndividualDTO> getIndividual() {
        return individual;
    }

    public void setIndividual(List<PricingIndividualDTO> individual) {
        this.individual = individual;
    }
}
