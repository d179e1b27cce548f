/*
 * Handles the detail response for one shuffle playlist found in the play rules, turning it into a
 * chart item appended to the shared result. Every instance created by one addShuffleChartItems
 * call shares the counter array and the result object. The instance that sees the count reach the
 * shuffle list size calls GetPlayRuleRequest.deliverResult.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.List;

class PlayRuleChartCallback implements BaselineCallback<UdpDetailDTO> {
    public final GetPlayRuleRequest owner;
    /**
     * One-element array shared across the callbacks, so an increment by any of them is visible to
     * all.
     */
    public final int[] completedCount;
    public final RingBackToneDTO ringBackTone;
    public final ListOfSongsResponseDTO chartResult;
    public final List songs;

    public PlayRuleChartCallback(GetPlayRuleRequest owner, int[] completedCount, RingBackToneDTO ringBackTone, ListOfSongsResponseDTO chartResult, List songs) {
        this.owner = owner;
        this.completedCount = completedCount;
        this.ringBackTone = ringBackTone;
        this.chartResult = chartResult;
        this.songs = songs;
    }

    @Override
    public void success(UdpDetailDTO response) {
        ++this.completedCount[0];
        ChartItemDTO detailItem = new ChartItemDTO();
        detailItem.setId(response.getId());
        detailItem.setType(response.getType());
        detailItem.setCaption(response.getName());
        detailItem.setPrimaryImage(response.getExtraInfo());
        // The item list and the play rule come from the shuffle song, not from the detail
        // response.
        detailItem.setRingBackToneDTOS(this.ringBackTone.getItems());
        detailItem.setPlayRuleDTO(this.ringBackTone.getPlayRuleDTO());
        this.chartResult.getChartItemDTO().add(detailItem);
        // For example, with three shuffles, the third success delivers the result.
        if (this.completedCount[0] == this.songs.size()) {
            GetPlayRuleRequest.deliverResult(this.owner, this.chartResult);
        }
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        // A failed lookup delivers the result built so far at once, without counting this item.
        GetPlayRuleRequest.deliverResult(this.owner, this.chartResult);
    }
}
