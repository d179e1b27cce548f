package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.dialog.custom.PurchaseConfirmDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;

/**
 * Callbacks for the purchase confirmation dialog. Both record the inline consent choice. Cancel
 * only hides progress, while confirm stores the app utility and runs the same combo purchase as
 * the no-dialog path.
 */
class SetProfileTunePlansBSFragment$10$1 implements PurchaseConfirmDialog.ActionCallBack {

    public final SetProfileTunePlansBSFragment$10 parent;
    public final AppUtilityDTO appUtility;

    public SetProfileTunePlansBSFragment$10$1(SetProfileTunePlansBSFragment$10 parent, AppUtilityDTO appUtility) {
        this.parent = parent;
        this.appUtility = appUtility;
    }

    @Override
    public void onNegative() {
        if (!parent.fragment.isAdded()) {
            return;
        }
        parent.fragment.sendConsentEvent("inline", "cancel");
        parent.fragment.showProgress(false);
    }

    @Override
    public void onPositive() {
        if (!parent.fragment.isAdded()) {
            return;
        }
        parent.fragment.showProgress(true);
        parent.fragment.sendConsentEvent("inline", "yes");
        AppManager.getInstance().getRbtConnector().appUtility = appUtility;
        AppManager.getInstance().getRbtConnector().purchaseComboWithToken(parent.ringBackTone, parent.subscriptionDto, parent.individualDto, parent.durationString,
                new SetProfileTunePlansBSFragment$11(parent.fragment, parent.ringBackTone, parent.subscriptionDto));
    }
}
