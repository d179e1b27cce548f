package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;

/**
 * Handles the return url fetch when consent came without a third-party url. On success, the
 * offline consent message is shown and an sms consent is recorded only when offline consent config
 * exists. A failure message is shown in a dialog.
 */
class SetProfileTunePlansBSFragment$11$1 implements AppBaselineCallback {

    public final SetProfileTunePlansBSFragment$11 parent;
    public final NonNetworkCGDTO offlineConsent;

    public SetProfileTunePlansBSFragment$11$1(SetProfileTunePlansBSFragment$11 parent, NonNetworkCGDTO offlineConsent) {
        this.parent = parent;
        this.offlineConsent = offlineConsent;
    }

    @Override
    public void success(Object data) {
        if (!parent.fragment.isAdded()) {
            return;
        }
        parent.fragment.showProgress(false);
        if (offlineConsent != null) {
            parent.fragment.sendConsentEvent("no 3rd party 2nd consent", "sms consent");
            SetProfileTunePlansBSFragment fragment = parent.fragment;
            String message = offlineConsent.getMessageIOS();
            if (fragment.isAdded()) {
                AppDialog.showMessageDialog(fragment.getBaseActivity(), message, fragment.getString(R.string.cg_dialog_btn_ok));
            }
        }
    }

    @Override
    public void failure(String message) {
        if (!parent.fragment.isAdded()) {
            return;
        }
        parent.fragment.showProgress(false);
        SetProfileTunePlansBSFragment fragment = parent.fragment;
        if (fragment.isAdded()) {
            AppDialog.showMessageDialog(fragment.getBaseActivity(), message, fragment.getString(R.string.cg_dialog_btn_ok));
        }
    }
}
