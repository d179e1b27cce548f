/*
 * Handles the TV guide programs response for one tab. Both outcomes hide the progress indicator,
 * show the epg view and clear loadMoreInprogress. On success with programs, the data goes into the
 * fragment and the tab's scroll state is marked as having more. The fragment and tabPosition
 * fields must be set before the request completes.
 */
package com.evberen.ott.epg;

import android.view.View;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.EPGProgramsData;

class TabProgramsCallback implements MediaCatalogManager.MediaCatalogCallback<EPGProgramsData> {
    public EPGFragment fragment;
    public int tabPosition;

    /**
     * A failure logs the tvguide endpoint error and leaves the tab's scroll state unchanged.
     */
    public void onFailure(com.evberen.ottsdk.model.Error error) {
        if (fragment.epg != null) {
            fragment.epg.setVisibility(View.VISIBLE);
        }
        fragment.loadMoreInprogress = false;
        fragment.updateProgress(false);
        NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/v1/static/tvguide", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
    }

    public void onSuccess(EPGProgramsData data) {
        fragment.updateProgress(false);
        fragment.loadMoreInprogress = false;
        if (fragment.epg != null) {
            fragment.epg.setVisibility(View.VISIBLE);
        }

        // If the activity is gone or finishing, touch is re-enabled and the data is dropped.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            fragment.restrictTouch(false);
            return;
        }
        if (!fragment.getUserVisibleHint()) {
            fragment.updateProgress(false);
            return;
        }
        if (data != null) {

            // A non-empty list updates the data and marks the tab true; an empty list or a null
            // response only marks it false.
            if (data.getData() != null && data.getData().size() > 0) {
                fragment.updateEPGData(data.getData());
                fragment.updateEPGScrollData(tabPosition, true);
            } else {
                fragment.updateEPGScrollData(tabPosition, false);
            }
        } else {
            fragment.updateEPGScrollData(tabPosition, false);
        }

    }
}
