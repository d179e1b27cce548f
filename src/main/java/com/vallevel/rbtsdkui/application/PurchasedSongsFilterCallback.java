package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.ArrayList;
import java.util.List;

class PurchasedSongsFilterCallback implements AppBaselineCallback {
    public final RbtConnector$34 playRulesCallback;
    public final ListOfSongsResponseDTO songsResponse;

    public PurchasedSongsFilterCallback(RbtConnector$34 playRulesCallback, ListOfSongsResponseDTO songsResponse) {
        this.playRulesCallback = playRulesCallback;
        this.songsResponse = songsResponse;
    }

    /**
     * Keeps only the entries for which isDownloaded returns false. A null source list yields null,
     * and an empty one yields an empty list.
     */
    @Override
    public final void success(Object response) {
        ArrayList downloadedChartItems;
        ListOfPurchasedSongsResponseDTO listOfPurchasedSongsResponseDTO = (ListOfPurchasedSongsResponseDTO) response;
        List<ChartItemDTO> purchasedChartItems = listOfPurchasedSongsResponseDTO.getChartItemDTO();
        ArrayList downloadedRingBackTones = null;
        if (purchasedChartItems != null) {
            ArrayList chartItems = new ArrayList();
            for (ChartItemDTO chartItemDTO : listOfPurchasedSongsResponseDTO.getChartItemDTO()) {
                // Chart item ids are converted with String.valueOf. Ringback tone ids are passed
                // to isDownloaded as they are.
                if (!this.playRulesCallback.this$0.isDownloaded(String.valueOf(chartItemDTO.getId()))) {
                    chartItems.add(chartItemDTO);
                }
            }
            downloadedChartItems = chartItems;
        } else {
            downloadedChartItems = null;
        }
        this.songsResponse.setDownloadedChartItemDTO(downloadedChartItems);
        if (listOfPurchasedSongsResponseDTO.getRingBackToneDTOS() != null) {
            downloadedRingBackTones = new ArrayList();
            for (RingBackToneDTO ringBackToneDTO : listOfPurchasedSongsResponseDTO.getRingBackToneDTOS()) {
                if (!this.playRulesCallback.this$0.isDownloaded(ringBackToneDTO.getId())) {
                    downloadedRingBackTones.add(ringBackToneDTO);
                }
            }
        }
        this.songsResponse.setDownloadedRingBackToneDTOS(downloadedRingBackTones);
        // The outer callback receives the same songsResponse, now carrying both filtered lists.
        this.playRulesCallback.val$callback.success(this.songsResponse);
    }

    @Override
    public final void failure(String message) {
        // A failed lookup still reports success, with songsResponse passed on without either
        // filtered list set.
        this.playRulesCallback.val$callback.success(this.songsResponse);
    }
}
