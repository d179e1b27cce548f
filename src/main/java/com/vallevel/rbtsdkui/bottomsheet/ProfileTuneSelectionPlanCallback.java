/*
 * Runs after the user status check each time refreshSelection picks an artist or language track,
 * and rebuilds the plan list for that track. Unlike the first fetch, it does not assign
 * currentTune. Instead it copies the current tune's chart and canonical names onto the new
 * response, so the tone stored in planLayout keeps them. It ends with a price display event and
 * the blacklist step.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.util.BlacklistedUserHelper;
import com.vallevel.rbtsdkui.widget.PlanView;

import java.util.List;

/**
 * Plan fetch after a selection change. It follows the same plan-list rules as
 * ProfileTuneContentPlanCallback for currentTune, and also sends a price display event.
 */
class ProfileTuneSelectionPlanCallback implements AppBaselineContentPlanCallback {

    public final SetProfileTunePlansBSFragment fragment;

    public ProfileTuneSelectionPlanCallback(SetProfileTunePlansBSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void blocked(String message) {
        // Blocked and failed fetches are handled alike: the message goes into the plan area, then
        // onItemSelected is sent.
        if (fragment.isAdded()) {
            fragment.planLayout.showError(message);
            if (fragment.listener != null) {
                fragment.listener.onItemSelected(fragment);
            }
        }
    }

    @Override
    public void failure(String message) {
        if (fragment.isAdded()) {
            fragment.planLayout.showError(message);

            if (fragment.listener != null) {
                fragment.listener.onItemSelected(fragment);
            }
        }
    }

    @Override
    public void success(Object data) {
        RingBackToneDTO ringbackTone = (RingBackToneDTO) data;
        if (!fragment.isAdded()) {
            return;
        }
        // The names are copied before setRingBackToneDTO, so the stored tone carries the names of
        // the chart this track was picked from.
        if (fragment.currentTune != null) {
            ringbackTone.setChartName(fragment.currentTune.getChartName());
            ringbackTone.setCanonicalName(fragment.currentTune.getCanonicalName());
        }
        // Clearing first drops the plans of the previously selected track.
        fragment.planLayout.clear();
        fragment.planLayout.setRingBackToneDTO(ringbackTone);
        List<PricingSubscriptionDTO> subscriptionOffers = ringbackTone.getPricingSubscriptionDTOS();
        if (subscriptionOffers != null && subscriptionOffers.size() > 0) {
            for (PricingSubscriptionDTO subs : subscriptionOffers) {
                PlanView planView = new PlanView(fragment.getAppContext());
                if (subs != null && subs.getRetail_priceObject() != null && subs.getRetail_priceObject().getAmount() != null)
                    fragment.planLayout.addPlan(planView, subs);
                // Same rule as the first fetch: whenever exactly one plan is in the layout, that
                // view is checked.
                if (fragment.planLayout.getPlanCount() == 1) {
                    planView.setChecked(true);
                }
            }
        } else {
            List<PricingIndividualDTO> individualOffers = ringbackTone.getPricingIndividualDTOS();
            if (individualOffers != null && individualOffers.size() > 0) {
                boolean isAvailable = fragment.planLayout.addPlan(individualOffers.get(0));
                fragment.planLayout.setExtras(individualOffers);
                // Here the downloaded check uses currentTune, the track picked in the sheet,
                // rather than profileTune.
                if (!RbtConnector.isDownloaded(fragment.currentTune.getId()))
                    fragment.setButton.setEnabled(isAvailable);
            } else {
                fragment.planLayout.showError(fragment.getString(R.string.msg_empty_plan));
                fragment.setButton.setEnabled(false);
            }
        }

        // For a downloaded track, updateSetButton can switch the button on or off based on the
        // chosen duration.
        fragment.updateSetButton();

        fragment.notifyListener();

        // The price event is sent with the fetched tone, which includes the copied names.
        fragment.sendPriceEvent(ringbackTone);

        // Apply blacklist restrictions after plan details load
        BlacklistedUserHelper.applyBlacklistedState(fragment.getAppContext(), fragment.planLayout, fragment.playForAllCallersInfo, fragment.setButton, null, null, null);
    }
}
