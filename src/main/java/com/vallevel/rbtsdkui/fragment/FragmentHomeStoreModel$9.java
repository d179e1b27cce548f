package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.ResultType;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicHomeChartsDTO;

/**
 * Forwards the home chart result under GET_STORE_TOP_CONTENT.
 */
class FragmentHomeStoreModel$9 implements AppBaselineCallback<DynamicHomeChartsDTO> {
    public final FragmentHomeStoreContract.Model.OnFinishListener listener;

    public FragmentHomeStoreModel$9(FragmentHomeStorePresenter presenter) {
        this.listener = presenter;
    }

    @Override
    public final void success(DynamicHomeChartsDTO result) {
        result.toString();
        try {
            // Any group name from the server is replaced with "Trending" before forwarding.
            result.setChart_group_name("Trending");
            this.listener.onSuccess(ResultType.GET_STORE_TOP_CONTENT, result);
        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public final void failure(String message) {
        this.listener.onFailure(ResultType.GET_STORE_TOP_CONTENT, message);
    }
}
