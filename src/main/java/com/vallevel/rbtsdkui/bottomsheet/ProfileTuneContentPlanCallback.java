/*
 * Plans come from the subscription offers when there are any. Otherwise they come from the first
 * individual offer, and the full individual list is stored as extras for the set-button flow.
 * After the plans, the button state and the blacklist step, the artist and track index search of
 * the chart path runs over a one-item list. Blocked and failed fetches both show the message in
 * the plan area and notify the listener.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.util.BlacklistedUserHelper;
import com.vallevel.rbtsdkui.util.ProfileUtil;
import com.vallevel.rbtsdkui.widget.PlanView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the fetch for a "ringback" profile tune. It builds the plan list, then treats the single
 * tune as a one-item chart and refreshes the selection. That refresh fetches the plans again
 * through ProfileTuneUserStatusCallback.
 */
class ProfileTuneContentPlanCallback implements AppBaselineContentPlanCallback {

    public final SetProfileTunePlansBSFragment fragment;

    public ProfileTuneContentPlanCallback(SetProfileTunePlansBSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void blocked(String message) {
        // Handled the same way as failure below: the message replaces the plans, and the listener
        // is notified even though no plan was loaded.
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
        // Clearing first stops plans from an earlier load from piling up. setRingBackToneDTO
        // stores the tone that purchase() later reads back as the item to buy.
        fragment.planLayout.clear();
        fragment.planLayout.setRingBackToneDTO(ringbackTone);
        // currentTune is set here so that updateSetButton and the blacklist step below see this
        // tune before refreshSelection assigns it again.
        fragment.currentTune = ringbackTone;
        List<PricingSubscriptionDTO> subscriptionOffers = ringbackTone.getPricingSubscriptionDTOS();
        if (subscriptionOffers != null && subscriptionOffers.size() > 0) {
            for (PricingSubscriptionDTO subs : subscriptionOffers) {
                // A view is created for every offer but is added only when its retail price has an
                // amount. setChecked runs whenever exactly one plan is in the layout, so the first
                // plan added shows as checked.
                PlanView planView = new PlanView(fragment.getAppContext());
                if (subs != null && subs.getRetail_priceObject() != null && subs.getRetail_priceObject().getAmount() != null)
                    fragment.planLayout.addPlan(planView, subs);
                if (fragment.planLayout.getPlanCount() == 1) {
                    planView.setChecked(true);
                }
            }
        } else {
            // Without subscription offers, only the first individual offer becomes a visible plan.
            // setExtras keeps the whole list, which the set-button click later inspects for
            // several pricing choices.
            List<PricingIndividualDTO> individualOffers = ringbackTone.getPricingIndividualDTOS();
            if (individualOffers != null && individualOffers.size() > 0) {
                boolean isAvailable = fragment.planLayout.addPlan(individualOffers.get(0));
                fragment.planLayout.setExtras(individualOffers);
                // For a tune that is not downloaded, the button follows the offer's availability.
                // For a downloaded tune it is left to updateSetButton, which compares durations.
                if (!RbtConnector.isDownloaded(fragment.profileTune.getId()))
                    fragment.setButton.setEnabled(isAvailable);
            } else {
                // With no offer of either kind, the empty-plan message is shown and the button
                // stays off.
                fragment.planLayout.showError(fragment.getString(R.string.msg_empty_plan));
                fragment.setButton.setEnabled(false);
            }
        }
        // These run before the blacklist step, so whatever applyBlacklistedState does to the
        // button and plan views is applied after them.
        fragment.updateSetButton();
        fragment.notifyListener();
        // Apply blacklist restrictions after plan details load
        BlacklistedUserHelper.applyBlacklistedState(fragment.getAppContext(), fragment.planLayout, fragment.playForAllCallersInfo, fragment.setButton, null, null, null);
        // The fetched tone is wrapped in a fresh one-item list so the chart-path grouping and
        // refreshSelection can be reused. The list was just given an item, so the size check below
        // always passes.
        fragment.tunes = new ArrayList<RingBackToneDTO>();
        fragment.tunes.add(ringbackTone);
        if (fragment.tunes.size() > 0) {
            // Step 2: Group chart tracks by artist
            fragment.artistTunesMap = ProfileUtil.groupByArtist(fragment.tunes);
            fragment.artistNames = ProfileUtil.getArtistNames(fragment.artistTunesMap);

            for (RingBackToneDTO tune : fragment.tunes) {
                boolean isRbtActive = fragment.isRbtActive(tune.getId());

                // This is the same index search as in ProfileTuneChartCallback: the artist's
                // position first, then the first active track within that artist.
                if (isRbtActive) {
                    int xArtistIndex = 0;
                    for (String artist : fragment.artistNames) {
                        if (artist.equals(tune.getPrimaryArtistName())) {
                            break;
                        }
                        xArtistIndex++;
                    }
                    String artist = fragment.artistNames.get(xArtistIndex);
                    List<RingBackToneDTO> artistTunes = ProfileUtil.findTracksByArtist(fragment.artistTunesMap, artist);
                    if (artistTunes != null) {
                        int i = 0;
                        for (RingBackToneDTO ringBackToneDTO : artistTunes) {
                            if (fragment.isRbtActive(ringBackToneDTO.getId())) {
                                break;
                            }
                            i++;
                        }
                        fragment.artistIndex = xArtistIndex;
                        fragment.languageIndex = i;
                    }
                    break;
                }
            }
            // Step 3: Refresh UI for current selection
            fragment.refreshSelection();
        }
    }

    @Override
    public void failure(String message) {
        if (fragment.isAdded()) {
            // Mirrors blocked: the error text goes into the plan area, then the listener gets
            // onItemSelected.
            fragment.planLayout.showError(message);

            if (fragment.listener != null) {
                fragment.listener.onItemSelected(fragment);
            }
        }
    }
}
