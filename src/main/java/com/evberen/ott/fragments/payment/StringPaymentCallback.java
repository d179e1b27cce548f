/*
 * Receives string-result payment callbacks for the fragment held in paymentFragment, which must be
 * set before use. A success shows nothing. A failure is passed to ErrorDialogHelper, but only
 * while the fragment's activity exists and is not finishing.
 */
package com.evberen.ott.fragments.payment;

import com.evberen.ott.fragments.ErrorDialogHelper;
import com.evberen.ottsdk.managers.Payment.PaymentManager;

class StringPaymentCallback implements PaymentManager.PaymentCallback<String> {
    public PaymentGateWaysFragment paymentFragment;

    @Override
    public void onSuccess(String s) {
        if (paymentFragment.getActivity() != null) {
            paymentFragment.getActivity().isFinishing();
        }
    }

    @Override
    public void onFailure(com.evberen.ottsdk.model.Error ottError) {
        if (paymentFragment.getActivity() != null && !paymentFragment.getActivity().isFinishing()) {
            ErrorDialogHelper.showError(ottError, paymentFragment.getActivity(), 1);
        }
    }

}
