package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.dialog.custom.ShuffleUpgradeDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

/**
 * Upgrade dialog for the multi-offer path. Continue stores the chosen plan before purchase(),
 * which keeps it. Cancel records a null target and buys nothing.
 */
class ProfileTuneOfferUpgradeCallback implements ShuffleUpgradeDialog.ActionCallBack {

    public final ProfileTunePricingCheckListener pricingCheck;

    public ProfileTuneOfferUpgradeCallback(ProfileTunePricingCheckListener pricingCheck) {
        this.pricingCheck = pricingCheck;
    }

    @Override
    public void onContinue(PricingIndividualDTO planDto) {
        pricingCheck.fragment.upgradeConfirmed = true;
        pricingCheck.fragment.individualPlanDto = planDto;
        pricingCheck.fragment.sendPlanUpgradeEvent2(planDto.getCatalogSubscriptionId(), true);
        pricingCheck.fragment.purchase();
    }

    @Override
    public void onCancel() {
        pricingCheck.fragment.sendPlanUpgradeEvent2((String) null, false);
    }


}
