/*
 * Turns the detail response for one shuffle playlist from the user history into a chart item on
 * the shared result. Instances created by one addShuffleChartItems call share the counter and the
 * result. The one whose success brings the count to the shuffle list size hands the result and the
 * history paging to GetUserHistoryRequest.deliverHistory.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserHistoryResultsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.List;

class UserHistoryChartCallback implements BaselineCallback<UdpDetailDTO> {
    public final GetUserHistoryRequest owner;
    public final int[] completedCount;
    public final ListOfSongsResponseDTO chartResult;
    public final List songs;
    /**
     * History page whose offset and counts deliverHistory copies onto the result.
     */
    public final UserHistoryResultsDTO historyResults;

    public UserHistoryChartCallback(GetUserHistoryRequest owner, int[] completedCount, ListOfSongsResponseDTO chartResult, List songs, UserHistoryResultsDTO historyResults) {
        this.owner = owner;
        this.completedCount = completedCount;
        this.chartResult = chartResult;
        this.songs = songs;
        this.historyResults = historyResults;
    }

    @Override
    public void success(UdpDetailDTO response) {
        ++this.completedCount[0];
        ChartItemDTO detailItem = new ChartItemDTO();
        detailItem.setId(response.getId());
        detailItem.setType(response.getType());
        detailItem.setCaption(response.getName());
        detailItem.setPrimaryImage(response.getExtraInfo());
        // Unlike the play-rule version, no play rule or item list is attached.
        this.chartResult.getChartItemDTO().add(detailItem);
        // With two shuffles, the second success delivers the result.
        if (this.completedCount[0] == this.songs.size()) {
            GetUserHistoryRequest.deliverHistory(this.owner, this.historyResults, this.chartResult);
        }

    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        // A failed lookup delivers what has been collected so far, without counting this item.
        GetUserHistoryRequest.deliverHistory(this.owner, this.historyResults, this.chartResult);
    }
}
