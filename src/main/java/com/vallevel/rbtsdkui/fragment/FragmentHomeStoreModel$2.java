package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.ResultType;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;

/**
 * Both outcomes use GET_STORE_CHARTS_FROM_APP_CONFIG. The argument type, ChartItemDTO or String,
 * is what separates success from failure.
 */
class FragmentHomeStoreModel$2 implements AppBaselineCallback<ChartItemDTO> {
    public final FragmentHomeStoreContract.Model.OnFinishListener listener;

    public FragmentHomeStoreModel$2(FragmentHomeStoreContract.Model.OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public final void success(ChartItemDTO result) {
        this.listener.onSuccess(ResultType.GET_STORE_CHARTS_FROM_APP_CONFIG, result);
    }

    @Override
    public final void failure(String message) {
        this.listener.onFailure(ResultType.GET_STORE_CHARTS_FROM_APP_CONFIG, message);
    }
}
