package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.ArrayList;
import java.util.List;

class RbtConnector$34$1 implements AppBaselineCallback {
    public final RbtConnector$34 this$1;
    public final ListOfSongsResponseDTO val$songsResponse;

    public RbtConnector$34$1(RbtConnector$34 outer, ListOfSongsResponseDTO listOfSongsResponseDTO) {
        this.this$1 = outer;
        this.val$songsResponse = listOfSongsResponseDTO;
    }

    /**
     * Keeps only the entries for which isDownloaded returns false. A null source list yields null,
     * and an empty one yields an empty list.
     */
    @Override
    public final void success(Object obj) {
        ArrayList downloadedChartItems;
        ListOfPurchasedSongsResponseDTO listOfPurchasedSongsResponseDTO = (ListOfPurchasedSongsResponseDTO) obj;
        List<ChartItemDTO> chartItemDTO = listOfPurchasedSongsResponseDTO.getChartItemDTO();
        ArrayList arrayList = null;
        if (chartItemDTO != null) {
            ArrayList chartItems = new ArrayList();
            for (ChartItemDTO chartItemDTO2 : listOfPurchasedSongsResponseDTO.getChartItemDTO()) {
                // Chart item ids are converted with String.valueOf. Ringback tone ids are passed
                // to isDownloaded as they are.
                if (!this.this$1.this$0.isDownloaded(String.valueOf(chartItemDTO2.getId()))) {
                    chartItems.add(chartItemDTO2);
                }
            }
            downloadedChartItems = chartItems;
        } else {
            downloadedChartItems = null;
        }
        this.val$songsResponse.setDownloadedChartItemDTO(downloadedChartItems);
        if (listOfPurchasedSongsResponseDTO.getRingBackToneDTOS() != null) {
            arrayList = new ArrayList();
            for (RingBackToneDTO ringBackToneDTO : listOfPurchasedSongsResponseDTO.getRingBackToneDTOS()) {
                if (!this.this$1.this$0.isDownloaded(ringBackToneDTO.getId())) {
                    arrayList.add(ringBackToneDTO);
                }
            }
        }
        this.val$songsResponse.setDownloadedRingBackToneDTOS(arrayList);
        // The outer callback receives the same songsResponse, now carrying both filtered lists.
        this.this$1.val$callback.success(this.val$songsResponse);
    }

    @Override
    public final void failure(String str) {
        // A failed lookup still reports success, with songsResponse passed on without either
        // filtered list set.
        this.this$1.val$callback.success(this.val$songsResponse);
    }
}
