/*
 * Receives the result of RbtConnector.checkPricingTypes for a list of several offers, started from
 * the set-button click. A plain result records an accepted upgrade for the first offer and goes
 * straight to purchase(). A special result shows the upgrade dialog over the offers and hands the
 * choice to ProfileTuneOfferUpgradeCallback.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.IPreBuyUDSCheck;

import java.util.ArrayList;
import java.util.List;

class ProfileTunePricingCheckListener implements IPreBuyUDSCheck {

    public final SetProfileTunePlansBSFragment fragment;
    public final List pricingList;

    public ProfileTunePricingCheckListener(SetProfileTunePlansBSFragment fragment, List pricingList) {
        this.fragment = fragment;
        this.pricingList = pricingList;
    }

    @Override
    public void onPlainPricing(ArrayList pricingIndividualDTOS) {
        fragment.upgradeConfirmed = true;
        fragment.sendPlanUpgradeEvent2(((PricingIndividualDTO) pricingList.get(0)).getCatalogSubscriptionId(), true);
        fragment.purchase();
    }

    @Override
    public void onSpecialPricing(ArrayList pricingIndividualDTOS) {
        AppDialog.showShuffleUpgradeDialog(fragment.getBaseActivity(), pricingIndividualDTOS, new ProfileTuneOfferUpgradeCallback(this));
    }

}
