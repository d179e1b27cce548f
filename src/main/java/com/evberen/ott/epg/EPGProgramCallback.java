/*
 * Applies the result of a programme-guide fetch to the fragment in its public field, which must be
 * set before the SDK calls back. Both outcomes clear the fragment's current programme and end its
 * progress state. Success also rebinds channel data, reprocesses the programme lists and restarts
 * the minute timer. It then schedules the initial-request flag to clear.
 */
package com.evberen.ott.epg;

import android.os.Handler;
import android.widget.Toast;

import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.Error;

import java.util.List;

class EPGProgramCallback implements MediaCatalogManager.MediaCatalogCallback<EPGProgramsData> {

    /**
     * Must be assigned before either callback runs, because both dereference it directly.
     */
    public RecyclerEPGFragment fragment;

    @Override
    public void onFailure(Error error) {

        fragment.currentProgramData = null;
        fragment.updateProgress(false);

        if (fragment.getActivity() != null) {
            // The toast needs an attached activity, but the error is logged either way.
            Toast.makeText(fragment.getActivity(), "program fetch failed " +
                    error.getCode() + " " + error.getMessage(), Toast.LENGTH_LONG).show();
        }
        NavigationUtils.logKibanaError("RecylerEPGFragment", "API", "/service/api/v1/static/tvguide","NA","NA"
                ,"NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
    }

    @Override
    public void onSuccess(EPGProgramsData data) {

        fragment.currentProgramData = null;
        // Null data ends progress and the touch lock without rebinding.
        if (data != null && data.getData()!= null  ) {
            List<EPGProgramsData.ProgramData> programDataList = data.getData();
            fragment.updateChannelsData(fragment.mChannelIds, data);
            fragment.prepareEPGData(programDataList);
            fragment.initTimeIndicatorTimer();

            // Clears the fragment's initialRequest flag 100 ms later, on the thread that created
            // this Handler.
            new Handler().postDelayed(new ResetInitialRequestTask(this), 100);
            fragment.updateProgress(false);
        } else {
            fragment.updateProgress(false);
        }

    }
}
