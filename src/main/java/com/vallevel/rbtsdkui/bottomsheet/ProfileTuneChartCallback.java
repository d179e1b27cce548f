/*
 * Receives the chart fetched for a profile tune of type chart and turns it into the fragment's
 * picker state. It groups the chart's tracks by artist. It then finds the first track the user
 * already has active and points artistIndex and languageIndex at it, so the sheet opens on the
 * tune in use. refreshSelection then binds the sheet and starts the plan fetch; an empty chart
 * shows the empty-plan error instead.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.util.ProfileUtil;

import java.util.List;

class ProfileTuneChartCallback implements AppBaselineCallback {

    public final SetProfileTunePlansBSFragment fragment;

    public ProfileTuneChartCallback(SetProfileTunePlansBSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object data) {
        ChartItemDTO chartItem = (ChartItemDTO) data;
        // Responses that arrive after the fragment has left its activity are dropped, because
        // every step below touches its views, resources or fields.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.tunes = chartItem.getRingBackToneDTOS();

        if (fragment.tunes.size() > 0) {
            // Step 2: Group chart tracks by artist
            fragment.artistTunesMap = ProfileUtil.groupByArtist(fragment.tunes);
            fragment.artistNames = ProfileUtil.getArtistNames(fragment.artistTunesMap);

            for (RingBackToneDTO tune : fragment.tunes) {
                boolean isRbtActive = fragment.isRbtActive(tune.getId());

                if (isRbtActive) {
                    // Position of the active tune's primary artist in artistNames, found by exact
                    // name match. Example: names [A, B] and an active tune by B give 1.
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
                        // Index of the first active track in that artist's list; it becomes
                        // languageIndex, the position the language picker opens on. Example: B's
                        // tracks [t3, t4] with t4 active give 1.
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
                    // Only the first active tune sets the indices. When no tune is active they
                    // keep their current values, which are 0 on a fresh sheet.
                    break;
                }
            }

            // Step 3: Refresh UI for current selection
            fragment.refreshSelection();

        } else {
            // Step 2: Empty Data
            fragment.bindTuneInfo();
            // bindTuneInfo has just run with no track chosen, so only the profile name is filled;
            // the set button stays off because there is nothing to buy.
            fragment.planLayout.showError(fragment.getString(R.string.msg_empty_plan));
            fragment.setButton.setEnabled(false);
        }
    }

    @Override
    public void failure(String message) {
        if (!fragment.isAdded()) {
            return;
        }
        // A failure replaces the plan area with the message and disables the button; tunes and the
        // indices are left as they were.
        fragment.planLayout.showError(message);
        fragment.setButton.setEnabled(false);
    }
}
