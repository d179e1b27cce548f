package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.ResultType;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;

/**
 * Success and failure both use GET_PROFILE_CONTENT. On success the ChartItemDTO is forwarded
 * unchanged.
 */
class FragmentHomeStoreModel$7 implements AppBaselineCallback<ChartItemDTO> {
    public final FragmentHomeStoreContract.Model.OnFinishListener listener;

    public FragmentHomeStoreModel$7(FragmentHomeStorePresenter presenter) {
        this.listener = presenter;
    }

    @Override
    public final void success(ChartItemDTO result) {
        if(result != null && result.getRingBackToneDTOS() != null) {
            result.getRingBackToneDTOS().toString();
            this.listener.onSuccess(ResultType.GET_PROFILE_CONTENT, result);
        }

    }

    @Override
    public final void failure(String message) {
        this.listener.onFailure(ResultType.GET_PROFILE_CONTENT, message);
    }
}
