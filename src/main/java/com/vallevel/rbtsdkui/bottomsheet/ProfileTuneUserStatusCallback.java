/*
 * Links the user status check started by refreshSelection to the plan fetch for the track now
 * selected. Its result data is ignored. On success it fetches currentTune with the ringback
 * profile subtype and hands the plans to ProfileTuneSelectionPlanCallback; on failure it shows the
 * error and notifies the listener.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

class ProfileTuneUserStatusCallback implements AppBaselineCallback {

    public final SetProfileTunePlansBSFragment fragment;

    public ProfileTuneUserStatusCallback(SetProfileTunePlansBSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object data) {
        AppManager.getInstance().getRbtConnector().fetchRingbackToneFiltered(fragment.currentTune.getId(),
                APIRequestParameters.ParamSubType.RINGBACK_PROFILE.value(), true, new ProfileTuneSelectionPlanCallback(fragment));
    }

    @Override
    public void failure(String msg) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.planLayout.showError(msg);
        if (fragment.listener != null) {
            fragment.listener.onItemSelected(fragment);
        }
    }
}
