/*
 * Collects the ids of purchased tones and chart items into one list of strings, with chart ids
 * converted from numbers. It posts them on the default EventBus as an RBTStatus event, but only
 * when at least one id was found. Failures are ignored.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.event.RBTStatus;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class ViMoviesPurchasedSongsCallback implements AppBaselineCallback
{
    @Override
    public final void success(Object result)
    {
        // The result must be a ListOfSongsResponseDTO; a null result posts nothing.
        ListOfSongsResponseDTO responseDTO = (ListOfSongsResponseDTO)result;
        if(responseDTO != null)
        {
            ArrayList<String> ringBackToneDTOArrayList = new ArrayList<>();
            if(responseDTO.getRingBackToneDTOS() != null)
            {
                for(RingBackToneDTO ringBackToneDTO : responseDTO.getRingBackToneDTOS())
                {
                    ringBackToneDTOArrayList.add(ringBackToneDTO.getId());
                }
            }
            if(responseDTO.getChartItemDTO() != null)
            {
                for(ChartItemDTO chartItemDTO : responseDTO.getChartItemDTO())
                {
                    ringBackToneDTOArrayList.add(String.valueOf(chartItemDTO.getId()));
                }
            }
            if(ringBackToneDTOArrayList.size() > 0)
            {
                RBTStatus rbtStatus = new RBTStatus(ringBackToneDTOArrayList);
                EventBus.getDefault().post(rbtStatus);
            }
        }
    }
    
    @Override
    public final void failure(String errorMessage)
    {
    }
    
    public ViMoviesPurchasedSongsCallback()
    {
    }
}
