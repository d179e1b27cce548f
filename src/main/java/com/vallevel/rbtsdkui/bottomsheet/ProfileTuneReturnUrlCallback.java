/*
 * Finishes the offline consent path that ProfileTunePurchaseComboCallback starts when no
 * third-party URL is given. Either outcome hides the progress dialog. On success it shows the
 * configured offline consent message and records an SMS consent event; on failure it shows the
 * error text in the same OK dialog. It reaches the fragment through the purchase callback that
 * created it.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;

class ProfileTuneReturnUrlCallback implements AppBaselineCallback {

    public final ProfileTunePurchaseComboCallback purchaseCallback;
    public final NonNetworkCGDTO offlineConsent;

    public ProfileTuneReturnUrlCallback(ProfileTunePurchaseComboCallback purchaseCallback, NonNetworkCGDTO offlineConsent) {
        this.purchaseCallback = purchaseCallback;
        this.offlineConsent = offlineConsent;
    }

    @Override
    public void success(Object data) {
        if (!purchaseCallback.fragment.isAdded()) {
            return;
        }
        purchaseCallback.fragment.showProgress(false);
        // Without an offline consent config, success only hides progress and shows nothing.
        if (offlineConsent != null) {
            purchaseCallback.fragment.sendConsentEvent("no 3rd party 2nd consent", "sms consent");
            SetProfileTunePlansBSFragment fragment = purchaseCallback.fragment;
            String message = offlineConsent.getMessageIOS();
            if (fragment.isAdded()) {
                AppDialog.showMessageDialog(fragment.getBaseActivity(), message, fragment.getString(R.string.cg_dialog_btn_ok));
            }
        }
    }

    @Override
    public void failure(String message) {
        if (!purchaseCallback.fragment.isAdded()) {
            return;
        }
        purchaseCallback.fragment.showProgress(false);
        SetProfileTunePlansBSFragment fragment = purchaseCallback.fragment;
        if (fragment.isAdded()) {
            AppDialog.showMessageDialog(fragment.getBaseActivity(), message, fragment.getString(R.string.cg_dialog_btn_ok));
        }
    }
}
