package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.ResultType;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

/**
 * Wraps the dynamic chart result as a ChartItemDTO named "Shuffle" for
 * GET_RINGBACK_SHUFFLE_CONTENT.
 */
class FragmentHomeStoreModel$8 implements AppBaselineCallback<DynamicChartsDTO> {
    public final FragmentHomeStoreContract.Model.OnFinishListener listener;

    public FragmentHomeStoreModel$8(FragmentHomeStoreContract.Model.OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public final void success(DynamicChartsDTO result) {
        // Only the first item is used; any later items are ignored.
        if(result.getItems() != null && result.getItems().size() > 0) {
            ChartItemDTO _chartItemDTO = new ChartItemDTO();
            _chartItemDTO.setChartName("Shuffle");
            _chartItemDTO.setCanonicalName("Shuffle");
            // The first item must be a RingBackToneDTO or the cast throws. Its nested items become
            // the shuffle tones.
            _chartItemDTO.setRingBackToneDTOS(((RingBackToneDTO)result.getItems().get(0)).getItems());
            this.listener.onSuccess(ResultType.GET_RINGBACK_SHUFFLE_CONTENT, _chartItemDTO);
        } else {
            // An empty or null item list is reported as the string "no content", the same way as a
            // failure.
            this.listener.onFailure(ResultType.GET_RINGBACK_SHUFFLE_CONTENT, "no content");
        }

    }

    @Override
    public final void failure(String message) {
        this.listener.onFailure(ResultType.GET_RINGBACK_SHUFFLE_CONTENT, message);
    }
}
