package com.evberen.ott.epg;

import android.widget.Toast;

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
class DvrRecordCallback implements MediaCatalogManager.MediaCatalogCallback<String> {
    public EPGFragment fragment;
    public int action;
    public EPG.EPGProgram event;

    public void onFailure(com.evberen.ottsdk.model.Error error) {

        NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/auth/dvr/record", "NA", "NA", "NA", ErrorFormatter.format(error, ErrorMessageBuilder.build(error,fragment.getActivity(),Toast.LENGTH_LONG,"")), error.getMessage());
    }

    public void onSuccess(String response) {
        // For a selected value carrying content_type=4 the whole guide is reloaded with the REST
        // cache off instead of updating one marker.
        if(fragment.selectedRecordValue!=null && fragment.selectedRecordValue.trim().length()>1 && fragment.selectedRecordValue.contains("content_type=4")){
            RestAdapter.enableCache(false);
            ((FusionViliteMainActivity) fragment.getActivity()).doPagerRefresh();
            fragment.FetchNewEPG();
            return;
        }
        if(fragment.selectedOption == -1)
            fragment.epg.updateRecordMarkerTagValue(this.event,  this.action);
        else
            fragment.epg.updateRecordMarkerTagValue(this.event,  fragment.selectedRecordValue);

        fragment.epg.redraw();
    }
}
