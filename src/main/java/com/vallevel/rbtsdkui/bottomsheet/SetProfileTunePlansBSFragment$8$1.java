package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.dialog.custom.ShuffleUpgradeDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

/**
 * Upgrade dialog for the multi-offer path. Continue stores the chosen plan before purchase(),
 * which keeps it. Cancel records a null target and buys nothing.
 */
class SetProfileTunePlansBSFragment$8$1 implements ShuffleUpgradeDialog.ActionCallBack {

    public final SetProfileTunePlansBSFragment$8 parent;

    public SetProfileTunePlansBSFragment$8$1(SetProfileTunePlansBSFragment$8 parent) {
        this.parent = parent;
    }

    @Override
    public void onContinue(PricingIndividualDTO planDto) {
        parent.fragment.upgradeConfirmed = true;
        parent.fragment.individualPlanDto = planDto;
        parent.fragment.sendPlanUpgradeEvent2(planDto.getCatalogSubscriptionId(), true);
        parent.fragment.purchase();
    }

    @Override
    public void onCancel() {
        parent.fragment.sendPlanUpgradeEvent2((String) null, false);
    }


}
