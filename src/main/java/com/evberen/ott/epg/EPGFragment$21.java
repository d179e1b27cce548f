package com.evberen.ott.epg;

import android.os.Handler;
import android.view.View;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.EPGProgramsData;

class EPGFragment$21 implements MediaCatalogManager.MediaCatalogCallback<EPGProgramsData> {
    public EPGFragment this$0;

    EPGFragment$21() {
    }

    public void onFailure(com.evberen.ottsdk.model.Error error) {
        this$0.epg.setVisibility(View.VISIBLE);
        this$0.updateProgress(false);
        NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/v1/static/tvguide", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
        if (this$0.getActivity() != null) {
            this$0.getActivity().isFinishing();
        }
    }

    public void onSuccess(EPGProgramsData data) {
        this$0.epg.setVisibility(View.VISIBLE);
        if (this$0.getActivity() == null || this$0.getActivity().isFinishing()) {
            this$0.updateProgress(false);
            return;
        }
        if (!this$0.getUserVisibleHint()) {
            this$0.updateProgress(false);
            return;
        } else {
            // The index is read now, so a later change to selectedTabIndex does not alter which
            // tab gets selected.
            int selectedTabIndex = this$0.selectedTabIndex;
            if (data != null) {


                if (data.getData() != null && data.getData().size() > 0) {
                    // The Handler uses the calling thread's Looper; the tab is selected 50 ms
                    // later, after this callback returns.
                    Handler handler = new Handler();

                    handler.postDelayed(new EPGFragment$21$1(this, selectedTabIndex), 50);

                } else {

                    // An empty result shows both no-data views instead of selecting a tab.
                    this$0.nodata.setVisibility(View.VISIBLE);
                    this$0.noEpgLayout.setVisibility(View.VISIBLE);
                }
                this$0.updateProgress(false);
            }
        }

    }
}
