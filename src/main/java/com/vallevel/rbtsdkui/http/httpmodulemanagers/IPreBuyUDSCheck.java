package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import java.util.ArrayList;

/**
 * The outcome of RbtConnector.checkPricingTypes: only normal prices (go on with the purchase), or
 * special (UDS or offer) prices first (let the user choose a plan).
 */
public interface IPreBuyUDSCheck {
    void onPlainPricing(ArrayList<PricingIndividualDTO> pricing);

    void onSpecialPricing(ArrayList<PricingIndividualDTO> pricing);
}
