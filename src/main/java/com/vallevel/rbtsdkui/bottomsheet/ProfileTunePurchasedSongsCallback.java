/*
 * Collects the ids of purchased songs after a successful purchase and broadcasts them on the
 * default EventBus as a single RBTStatus event. Ids come from both the ring back tones and the
 * chart items in the response, with chart item ids converted through String.valueOf. The class
 * holds no fragment, so it behaves the same whether or not the sheet is still shown, and failures
 * are dropped.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.event.RBTStatus;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class ProfileTunePurchasedSongsCallback implements AppBaselineCallback {
    @Override
    public void success(Object data) {
        ListOfSongsResponseDTO listOfSongsResponseDTO = (ListOfSongsResponseDTO) data;
        if (listOfSongsResponseDTO != null) {
            ArrayList<String> purchaseIds = new ArrayList<>();
            if (listOfSongsResponseDTO.getRingBackToneDTOS() != null) {
                for (RingBackToneDTO ringBackToneDTO : listOfSongsResponseDTO.getRingBackToneDTOS()) {
                    purchaseIds.add(ringBackToneDTO.getId());
                }
            }
            if (listOfSongsResponseDTO.getChartItemDTO() != null) {
                for (ChartItemDTO chartItemDTO : listOfSongsResponseDTO.getChartItemDTO()) {
                    purchaseIds.add(String.valueOf(chartItemDTO.getId()));
                }
            }
            // No event is posted when the response holds no ids, so subscribers never receive an
            // empty list.
            if (purchaseIds.size() > 0)
                EventBus.getDefault().post(new RBTStatus(purchaseIds));
        }
    }

    public ProfileTunePurchasedSongsCallback() {
    }

    @Override
    public void failure(String message) {

    }
}
