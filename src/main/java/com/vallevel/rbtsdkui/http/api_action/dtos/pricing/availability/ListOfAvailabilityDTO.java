/*
 * Groups AvailabilityDTO price sets for a user shuffle. With no setter here, the list is read-only
 * and is null when absent.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability;

import java.io.Serializable;
import java.util.List;

/**
 * The prices of a user shuffle.
 */
public class ListOfAvailabilityDTO implements Serializable {
    private List<AvailabilityDTO> availabilityDTOS;

    public List<AvailabilityDTO> getAvailabilityDTOS() {
        return availabilityDTOS;
    }
}
