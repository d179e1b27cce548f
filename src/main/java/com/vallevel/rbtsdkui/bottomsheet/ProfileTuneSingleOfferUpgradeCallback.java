/*
 * Receives the choice from the upgrade dialog shown for a single offer whose subscription differs
 * from the user's current one. Continuing stores the chosen plan so purchase() uses it instead of
 * the layout's own individual offer, marks the upgrade as confirmed and starts the purchase.
 * Cancelling only records a declined upgrade.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.dialog.custom.ShuffleUpgradeDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

class ProfileTuneSingleOfferUpgradeCallback implements ShuffleUpgradeDialog.ActionCallBack {

    public final SetProfileTunePlansBSFragment fragment;

    public ProfileTuneSingleOfferUpgradeCallback(SetProfileTunePlansBSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContinue(PricingIndividualDTO planDto) {
        fragment.upgradeConfirmed = true;
        fragment.individualPlanDto = planDto;
        fragment.sendPlanUpgradeEvent2(planDto.getCatalogSubscriptionId(), true);
        fragment.purchase();
    }

    @Override
    public void onCancel() {
        fragment.sendPlanUpgradeEvent2((String) null, false);
    }
}
