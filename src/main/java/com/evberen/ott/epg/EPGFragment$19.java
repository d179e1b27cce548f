package com.evberen.ott.epg;

import android.view.View;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.EPGProgramsData;

class EPGFragment$19 implements MediaCatalogManager.MediaCatalogCallback<EPGProgramsData> {
    public EPGFragment this$0;
    public int val$tabPosition;

    public void onFailure(com.evberen.ottsdk.model.Error error) {
        if (this$0.epg != null) {
            this$0.epg.setVisibility(View.VISIBLE);
        }
        this$0.loadMoreInprogress = false;
        this$0.updateProgress(false);
        NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/v1/static/tvguide", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
    }

    /**
     * Loading flags and guide visibility are reset before the lifecycle checks, so they are
     * cleared even when the result is dropped.
     */
    public void onSuccess(EPGProgramsData data) {
        this$0.updateProgress(false);
        this$0.loadMoreInprogress = false;
        if (this$0.epg != null) {
            this$0.epg.setVisibility(View.VISIBLE);
        }

        // A finished or detached activity releases the touch restriction and ignores the data.
        if (this$0.getActivity() == null || this$0.getActivity().isFinishing()) {
            this$0.restrictTouch(false);
            return;
        }
        if (!this$0.getUserVisibleHint()) {
            this$0.updateProgress(false);
            return;
        }
        if (data != null) {

            // Null or empty data calls updateEPGScrollData with false for this tab and merges
            // nothing.
            if (data.getData() != null && data.getData().size() > 0) {
                this$0.updateEPGData(data.getData());
                this$0.updateEPGScrollData(val$tabPosition, true);
            } else {
                this$0.updateEPGScrollData(val$tabPosition, false);
            }
        } else {
            this$0.updateEPGScrollData(val$tabPosition, false);
        }

    }
}
