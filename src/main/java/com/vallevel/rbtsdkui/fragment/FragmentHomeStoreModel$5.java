package com.vallevel.rbtsdkui.fragment;

import android.content.Context;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.ResultType;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.Iterator;
import java.util.List;

/**
 * Turns the song list into one RecommendationDTO for GET_MY_ACTIVITY_CONTENT. Tones come first,
 * then one entry per chart.
 */
class FragmentHomeStoreModel$5 implements AppBaselineCallback<ListOfSongsResponseDTO> {
    public final Context context;
    public final FragmentHomeStoreContract.Model.OnFinishListener listener;

    public FragmentHomeStoreModel$5(Context context, FragmentHomeStorePresenter presenter) {
        this.context = context;
        this.listener = presenter;
    }

    @Override
    public final void success(ListOfSongsResponseDTO result) {
        // Built before the null checks, so a null result still yields a titled DTO and success is
        // reported.
        RecommendationDTO recommendationDTO = new RecommendationDTO();
        // The chart name and the canonical name use the same string resource.
        recommendationDTO.setChartName(this.context.getString(R.string.my_activity_store_title));
        recommendationDTO.setCanonicalName(this.context.getString(R.string.my_activity_store_title));
        if(result != null) {
            if(result.getRingBackToneDTOS() != null) {
                // Items are assigned only when the tone list is non-null.
                recommendationDTO.setItems(result.getRingBackToneDTOS());
            }

            if(result.getChartItemDTO() != null) {
                List listOfChart = result.getChartItemDTO();
                if(listOfChart != null) {
                    Iterator iterator = listOfChart.iterator();

                    // each chart becomes a ringback station item
                    while(iterator.hasNext()) {
                        ChartItemDTO itemDTO = (ChartItemDTO)iterator.next();
                        RingBackToneDTO _item = new RingBackToneDTO();
                        _item.setPlayRuleDTO(itemDTO.getPlayRuleDTO());
                        // The chart's canonical name fills both the track name and the name.
                        _item.setTrackName(itemDTO.getCanonicalName());
                        _item.setPrimaryImage(itemDTO.getPrimaryImage());
                        _item.setName(itemDTO.getCanonicalName());
                        _item.setType(APIRequestParameters.EMode.RINGBACK_STATION.value());
                        // Appends after any tones set above. For example, 3 tones and 2 charts
                        // give 5 items.
                        recommendationDTO.getItems().add(_item);
                    }
                }
            }
        }

        this.listener.onSuccess(ResultType.GET_MY_ACTIVITY_CONTENT, recommendationDTO);
    }

    @Override
    public final void failure(String message) {
        this.listener.onFailure(ResultType.GET_MY_ACTIVITY_CONTENT, message);
    }
}
