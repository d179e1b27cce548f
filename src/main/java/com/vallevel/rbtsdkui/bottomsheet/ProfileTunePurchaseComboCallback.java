/*
 * Handles the purchase combo response and chooses the consent or payment step that follows. A
 * consent block with a third-party URL opens CGWebViewActivity under request code 0. A consent
 * block without a URL fetches the return URL directly, and ProfileTuneReturnUrlCallback shows the
 * configured offline consent message. With no consent block, a subscription that allows digital
 * payment opens MainDortaRixActivity under request code 3; otherwise the purchase is confirmed at
 * once. Both request codes match branches in the fragment's onActivityResult.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.content.Intent;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.activities.MainDortaRixActivity;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

class ProfileTunePurchaseComboCallback implements AppBaselineCallback {

    public final SetProfileTunePlansBSFragment fragment;

    public final PricingSubscriptionDTO subscriptionDto;

    public ProfileTunePurchaseComboCallback(SetProfileTunePlansBSFragment fragment, RingBackToneDTO ringBackTone, PricingSubscriptionDTO subscriptionDto) {
        this.fragment = fragment;
        this.subscriptionDto = subscriptionDto;
    }

    @Override
    public void success(Object data) {
        PurchaseComboResponseDTO purchaseComboResponseDTO = (PurchaseComboResponseDTO) data;
        if (fragment.isAdded() && purchaseComboResponseDTO != null) {

            PurchaseComboResponseDTO.Thirdpartyconsent consentDTO = purchaseComboResponseDTO.getThirdpartyconsent();
            Intent webviewIntent = new Intent();


            // Taken when a consent block exists but its third-party URL is null or empty. The
            // progress dialog stays up until ProfileTuneReturnUrlCallback hides it.
            if (consentDTO != null && consentDTO.getThird_party_url() == null || consentDTO != null && consentDTO.getThird_party_url().isEmpty()) {

                NonNetworkCGDTO offlineConsent = AppConfigDataManipulator.getOfflineCGConsent();
                AppManager.getInstance().getRbtConnector().fetchRUrl(new ProfileTuneReturnUrlCallback(this, offlineConsent), consentDTO.getReturn_url(), APIRequestParameters.CG_REQUEST.NO);
            } else if (consentDTO != null) {


                webviewIntent.setClass(fragment.getBaseActivity(), CGWebViewActivity.class);
                webviewIntent.putExtra("third_party_url", consentDTO.getThird_party_url());
                webviewIntent.putExtra("return_url", consentDTO.getReturn_url());
                // Progress stays visible; onActivityResult hides it once the web view returns.
                fragment.startActivityForResult(webviewIntent, 0);
            } else if (subscriptionDto != null && subscriptionDto.getBehavioralAttributes() != null && subscriptionDto.getBehavioralAttributes().getAllowDigitalPaymentMode().equalsIgnoreCase("true")) {

                // Digital payment counts as allowed only when the attribute string equals "true",
                // ignoring case. Request code 3 routes the result to the payment branch of
                // onActivityResult.
                webviewIntent.setClass(fragment.getBaseActivity(), MainDortaRixActivity.class);
                fragment.startActivityForResult(webviewIntent, 3);
            } else {
                // No further step is needed, so progress ends and the listener receives the
                // confirmed tune.
                fragment.showProgress(false);

                if (fragment.listener != null)
                    fragment.listener.onConfirm(fragment, fragment.currentTune);

            }
        }
    }

    @Override
    public void failure(String message) {
        if (!fragment.isAdded()) {
            return;
        }
        // A failure only ends progress and shows a snackbar; the plans stay as they were, so the
        // user can tap set again.
        fragment.showProgress(false);
        fragment.getBaseActivity().showSnackBarMessage(message);
    }
}
