/*
 * Receives the result of a combined sign-up and payment request for the PaymentNewGatewaysFragment
 * in owner, which must be set before any callback arrives. Both outcomes first hide the owner's
 * progress bar and clear its in-progress flag, then stop if the activity is gone or finishing.
 * Otherwise they send events through the owner's trackEvents and replace layout_frame with
 * PaymentSuccessFragment.
 */
package com.evberen.ott.fragments.payment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.fragments.PaymentSuccessFragment;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.SignUPWithPaymentResponse;

class SignUpPaymentCallback implements UserManager.UserCallback<SignUPWithPaymentResponse> {
    public PaymentNewGatewaysFragment owner;

    @Override
    public void onFailure(Error error) {
        // The cleanup comes before the activity check, so the owner's state is reset even when no
        // screen can be shown.
        owner.hideProgressBar();
        owner.isTransactionInProgress = false;
        if (owner.getActivity() == null || owner.getActivity().isFinishing()) {
            return;
        }
        owner.trackEvents(AnalyticsUtils.EVENT_PAYMENT, owner.packaName,
                error.getMessage(),false);


        // The failure result carries the error message and, when details exist, their description;
        // it is added to the back stack.
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_PAYMENT_SUCCESS", false);
        bundle.putString("PAYMENT_SUCCESS_MESSAGE1", error.getMessage());
        String errorDetailsDesc = "";
        if (error.getDetails() != null) {
            errorDetailsDesc = error.getDetails().getDescription();
        }
        bundle.putString("PAYMENT_SUCCESS_MESSAGE2", errorDetailsDesc);

        Fragment fragment = new PaymentSuccessFragment();
        fragment.setArguments(bundle);
        owner.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.
                layout_frame, fragment, "paymentSuccess").addToBackStack("paymentSuccess").commitAllowingStateLoss();
    }

    @Override
    public void onSuccess(SignUPWithPaymentResponse updatedPaymentStatusResponse) {
        owner.hideProgressBar();
        owner.isTransactionInProgress = false;

        if (owner.getActivity() == null) {
            return;
        }

        if (owner.getActivity().isFinishing()) {
            return;
        }

        // Sends a sign-up success event whose reason is the login message, or empty when there is
        // no login response. It then sends a payment success event with the response message.
        owner.trackEvents(AnalyticsUtils.EVENT_SIGNUP_SUCCESS,true,updatedPaymentStatusResponse.getLoginResponse() == null ? "" : updatedPaymentStatusResponse.getLoginResponse().getMessage(),AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SIGNUP);
        owner.trackEvents(AnalyticsUtils.EVENT_PAYMENT, owner.packaName,
                updatedPaymentStatusResponse.getMessage(),true);
        // The success screen gets the owner's navigation source and the response's main,
        // subscription and free-trial messages; it is not added to the back stack.
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_PAYMENT_SUCCESS", true);
        bundle.putString(NavigationConstants.NAV_FROM, owner.navFrom);
        bundle.putString("PAYMENT_SUCCESS_MESSAGE1", updatedPaymentStatusResponse.getMessage());
        bundle.putString("PAYMENT_SUCCESS_MESSAGE2", updatedPaymentStatusResponse.getSubscriptionMessage());
        bundle.putString("PAYMENT_SUCCESS_MESSAGE3", updatedPaymentStatusResponse.getFreeTrailMessage());

        Fragment fragment = new PaymentSuccessFragment();
        fragment.setArguments(bundle);
        owner.getActivity().getSupportFragmentManager().beginTransaction().
                replace(R.id.layout_frame, fragment, "paymentSuccess").commitAllowingStateLoss();
    }

    /**
     * Runs the interface's default method and does not touch the owner.
     */
    @Override
    public void onEmptySuccess() {
        UserManager.UserCallback.super.onEmptySuccess();
    }
}
