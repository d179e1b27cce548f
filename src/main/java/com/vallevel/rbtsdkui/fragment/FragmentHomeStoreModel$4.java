package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.ResultType;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;

import java.util.List;

/**
 * The result is a raw List passed through unchanged. Both outcomes use GET_BANNER_CONTENT.
 */
class FragmentHomeStoreModel$4 implements AppBaselineCallback<List> {
    public final FragmentHomeStoreContract.Model.OnFinishListener listener;

    public FragmentHomeStoreModel$4(FragmentHomeStorePresenter presenter) {
        this.listener = presenter;
    }

    @Override
    public final void success(List result) {
        this.listener.onSuccess(ResultType.GET_BANNER_CONTENT, result);
    }

    @Override
    public final void failure(String message) {
        this.listener.onFailure(ResultType.GET_BANNER_CONTENT, message);
    }
}
