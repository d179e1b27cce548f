package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.ResultType;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;

/**
 * Both outcomes use GET_DYNAMIC_CHART_CONTENTS: the listener gets either the DTO or the message
 * string.
 */
class FragmentHomeStoreModel$1 implements AppBaselineCallback<DynamicChartItemDTO> {
    public final FragmentHomeStoreContract.Model.OnFinishListener listener;

    /**
     * The presenter is stored as the OnFinishListener it implements.
     */
    public FragmentHomeStoreModel$1(FragmentHomeStorePresenter presenter) {
        this.listener = presenter;
    }

    @Override
    public final void success(DynamicChartItemDTO result) {
        this.listener.onSuccess(ResultType.GET_DYNAMIC_CHART_CONTENTS, result);
    }

    @Override
    public final void failure(String message) {
        this.listener.onFailure(ResultType.GET_DYNAMIC_CHART_CONTENTS, message);
    }
}
