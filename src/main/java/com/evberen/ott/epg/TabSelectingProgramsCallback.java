/*
 * Handles the programs response used when a tab is selected. On success with programs, it
 * schedules a SelectTabRunnable 50 ms later for the fragment's selected tab. If the list is empty,
 * it shows the no-data views instead. A failure shows the epg view, hides progress and logs the
 * tvguide endpoint error. The fragment and its epg view must be non-null when either method runs.
 */
package com.evberen.ott.epg;

import android.os.Handler;
import android.view.View;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.EPGProgramsData;

class TabSelectingProgramsCallback implements MediaCatalogManager.MediaCatalogCallback<EPGProgramsData> {
    public EPGFragment fragment;

    TabSelectingProgramsCallback() {
    }

    public void onFailure(com.evberen.ottsdk.model.Error error) {
        fragment.epg.setVisibility(View.VISIBLE);
        fragment.updateProgress(false);
        NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/v1/static/tvguide", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
        if (fragment.getActivity() != null) {
            fragment.getActivity().isFinishing();
        }
    }

    public void onSuccess(EPGProgramsData data) {
        fragment.epg.setVisibility(View.VISIBLE);
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            fragment.updateProgress(false);
            return;
        }
        // When the fragment is not visible to the user, progress is hidden and the response is
        // ignored.
        if (!fragment.getUserVisibleHint()) {
            fragment.updateProgress(false);
            return;
        } else {
            // The index is read now and handed to the runnable, so a change to selectedTabIndex
            // during the delay does not change which tab gets selected.
            int selectedTabIndex = fragment.selectedTabIndex;
            if (data != null) {


                if (data.getData() != null && data.getData().size() > 0) {
                    // The no-argument Handler posts to the calling thread's Looper, so the
                    // callback must arrive on a thread that has one.
                    new Handler().postDelayed(new SelectTabRunnable(this, selectedTabIndex), 50);

                } else {

                    fragment.nodata.setVisibility(View.VISIBLE);
                    fragment.noEpgLayout.setVisibility(View.VISIBLE);
                }
                fragment.updateProgress(false);
            }
        }

    }
}
