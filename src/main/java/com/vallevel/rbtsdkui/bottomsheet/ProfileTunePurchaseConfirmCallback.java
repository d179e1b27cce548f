package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.dialog.custom.PurchaseConfirmDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;

/**
 * Callbacks for the purchase confirmation dialog. Both record the inline consent choice. Cancel
 * only hides progress, while confirm stores the app utility and runs the same combo purchase as
 * the no-dialog path.
 */
class ProfileTunePurchaseConfirmCallback implements PurchaseConfirmDialog.ActionCallBack {

    public final ProfileTuneTokenCallback tokenCallback;
    public final AppUtilityDTO appUtility;

    public ProfileTunePurchaseConfirmCallback(ProfileTuneTokenCallback tokenCallback, AppUtilityDTO appUtility) {
        this.tokenCallback = tokenCallback;
        this.appUtility = appUtility;
    }

    @Override
    public void onNegative() {
        if (!tokenCallback.fragment.isAdded()) {
            return;
        }
        tokenCallback.fragment.sendConsentEvent("inline", "cancel");
        tokenCallback.fragment.showProgress(false);
    }

    @Override
    public void onPositive() {
        if (!tokenCallback.fragment.isAdded()) {
            return;
        }
        tokenCallback.fragment.showProgress(true);
        tokenCallback.fragment.sendConsentEvent("inline", "yes");
        AppManager.getInstance().getRbtConnector().appUtility = appUtility;
        AppManager.getInstance().getRbtConnector().purchaseComboWithToken(tokenCallback.ringBackTone, tokenCallback.subscriptionDto, tokenCallback.individualDto, tokenCallback.durationString,
                new ProfileTunePurchaseComboCallback(tokenCallback.fragment, tokenCallback.ringBackTone, tokenCallback.subscriptionDto));
    }
}
