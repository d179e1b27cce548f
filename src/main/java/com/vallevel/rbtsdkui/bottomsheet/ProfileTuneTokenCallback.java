/*
 * Continues purchase() once the token fetch returns app utility data. It stores that data on the
 * connector and records the network type for later consent events. From the network type it picks
 * the opt-in or opt-out confirmation type. When the plan footer is visible and needsConfirmation
 * says so, progress is hidden and a confirmation dialog takes over through
 * ProfileTunePurchaseConfirmCallback. Otherwise the purchase combo request is sent with the plan
 * and duration that purchase() captured.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

class ProfileTuneTokenCallback implements AppBaselineCallback {

    public final SetProfileTunePlansBSFragment fragment;


    public final RingBackToneDTO ringBackTone;

    public final PricingSubscriptionDTO subscriptionDto;
    public final PricingIndividualDTO individualDto;
    /**
     * ISO 8601 duration built by purchase(); for example, 60 minutes becomes P0DT1H0M0S.
     */
    public final String durationString;


    public ProfileTuneTokenCallback(SetProfileTunePlansBSFragment fragment, PricingSubscriptionDTO subscriptionDto, RingBackToneDTO ringBackTone, PricingIndividualDTO individualDto, String durationString) {
        this.fragment = fragment;
        this.ringBackTone = ringBackTone;
        this.subscriptionDto = subscriptionDto;
        this.individualDto = individualDto;
        this.durationString = durationString;
    }

    @Override
    public void success(Object data) {
        AppUtilityDTO dto = (AppUtilityDTO) data;
        if (!fragment.isAdded()) {
            return;
        }
        // Update app config
        AppManager.getInstance().getRbtConnector().appUtility = dto;
        AppConfigurationValues.updateAppUtility();

        // Get Confirmation Type
        fragment.networkType = dto.getNetworkType();
        APIRequestParameters.ConfirmationType confirmationType;

        // Any network type other than opt_network, compared ignoring case, takes the opt-out
        // confirmation type.
        if (fragment.networkType.equalsIgnoreCase("opt_network")) {
            confirmationType = RbtConnector.getOptInConfirmationType();
        } else {
            confirmationType = RbtConnector.getOptOutConfirmationType();
        }

        // Get Purchase Confirmation
        if (fragment.isPlanFooterVisible && fragment.needsConfirmation(confirmationType, fragment.upgradeConfirmed)) {
            fragment.showProgress(false);
            AppDialog.showPurchaseConfirmDialog(fragment.getBaseActivity(), fragment.planDescription, new ProfileTunePurchaseConfirmCallback(this, dto));
        } else {
            // Without a dialog, progress stays visible until ProfileTunePurchaseComboCallback
            // reports back.
            AppManager.getInstance().getRbtConnector().purchaseComboWithToken(ringBackTone, subscriptionDto, individualDto, durationString,
                    new ProfileTunePurchaseComboCallback(fragment, ringBackTone, subscriptionDto));
        }
    }

    @Override
    public void failure(String message) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.showProgress(false);
        fragment.getBaseActivity().showSnackBarMessage(message);
    }
}
