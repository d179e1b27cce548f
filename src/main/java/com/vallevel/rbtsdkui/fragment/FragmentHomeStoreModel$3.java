package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.ResultType;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;

/**
 * Both outcomes use GET_CHART_BATCH_REQUEST. The argument type, ListOfSongsResponseDTO or String,
 * is what separates success from failure.
 */
class FragmentHomeStoreModel$3 implements AppBaselineCallback<ListOfSongsResponseDTO> {
    public final FragmentHomeStoreContract.Model.OnFinishListener listener;

    public FragmentHomeStoreModel$3(FragmentHomeStoreContract.Model.OnFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public final void success(ListOfSongsResponseDTO result) {
        this.listener.onSuccess(ResultType.GET_CHART_BATCH_REQUEST, result);
    }

    @Override
    public final void failure(String message) {
        this.listener.onFailure(ResultType.GET_CHART_BATCH_REQUEST, message);
    }
}
