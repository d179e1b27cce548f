package com.evberen.ott.epg;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.rest.network.RestAdapter;

/**
 * Handles the reply to a DVR record request; failures are only logged and leave the guide
 * unchanged.
 */
class EPGFragment$10 implements MediaCatalogManager.MediaCatalogCallback<String> {
    public EPGFragment this$0;
    public int val$action;
    public EPG.EPGProgram val$event;

    public void onFailure(com.evberen.ottsdk.model.Error error) {

        NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/auth/dvr/record", "NA", "NA", "NA", ErrorFormatter.format(error, ErrorMessageBuilder.build(error,this$0.getActivity(),1,"")), error.getMessage());
    }

    public void onSuccess(String response) {
        // For a selected value carrying content_type=4 the whole guide is reloaded with the REST
        // cache off instead of updating one marker.
        if(this$0.selectedRecordValue!=null && this$0.selectedRecordValue.trim().length()>1 && this$0.selectedRecordValue.contains("content_type=4")){
            RestAdapter.enableCache(false);
            ((FusionViliteMainActivity) this$0.getActivity()).doPagerRefresh();
            this$0.FetchNewEPG();
            return;
        }
        if(this$0.selectedOption == -1)
            this$0.epg.updateRecordMarkerTagValue(this.val$event,  this.val$action);
        else
            this$0.epg.updateRecordMarkerTagValue(this.val$event,  this$0.selectedRecordValue);

        this$0.epg.redraw();
    }
}
