/*
 * Receives a payment result on behalf of the PaymentNewGatewaysFragment in owner, which must be
 * set before any callback arrives; a failure clears the owner's in-progress flag and shows an
 * error dialog while the activity is alive.
 */
package com.evberen.ott.fragments.payment;

import com.evberen.ott.fragments.ErrorDialogHelper;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;

class GatewayPaymentCallback implements PaymentManager.PaymentCallback<String> {
    public PaymentNewGatewaysFragment owner;

    @Override
    public void onFailure(Error error) {
        // The flag is cleared before the activity check, so it is reset even when no dialog can be
        // shown.
        owner.isTransactionInProgress = false;

        if (owner.getActivity() == null || owner.getActivity().isFinishing()) {
            return;
        }

        ErrorDialogHelper.showError(error, owner.getActivity(), 1);
    }

    @Override
    public void onSuccess(String s) {
        if (owner.getActivity() == null) {
            return;
        }
        if (owner.getActivity().isFinishing()) {
            return;
        }

    }
}
