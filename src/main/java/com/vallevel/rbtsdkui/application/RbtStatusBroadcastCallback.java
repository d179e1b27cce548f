package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.event.RBTStatus;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Collects the ids of all returned tones and chart items and broadcasts them as one RBTStatus
 * event. Failures are ignored.
 */
class RbtStatusBroadcastCallback implements AppBaselineCallback {
    public RbtStatusBroadcastCallback() {
    }

    @Override
    public final void success(Object response) {
        ListOfSongsResponseDTO listOfSongsResponseDTO = (ListOfSongsResponseDTO) response;
        if (listOfSongsResponseDTO != null) {
            ArrayList ids = new ArrayList();
            if (listOfSongsResponseDTO.getRingBackToneDTOS() != null) {
                // Tone ids are added before chart item ids, and duplicates are kept.
                for (RingBackToneDTO ringBackToneDTO : listOfSongsResponseDTO.getRingBackToneDTOS()) {
                    ids.add(ringBackToneDTO.getId());
                }
            }
            if (listOfSongsResponseDTO.getChartItemDTO() != null) {
                for (ChartItemDTO chartItemDTO : listOfSongsResponseDTO.getChartItemDTO()) {
                    // Chart item ids are converted to String so both kinds share one list.
                    ids.add(String.valueOf(chartItemDTO.getId()));
                }
            }
            // No event is posted when the response is null or yields no ids.
            if (ids.size() > 0) {
                EventBus.getDefault().post(new RBTStatus(ids));
            }
        }
    }

    @Override
    public final void failure(String message) {
    }
}
