package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.ResultType;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;

/**
 * Both outcomes use GET_DAILY_PLAYLIST_CONTENT. The argument type, RecommendationDTO or String, is
 * what separates success from failure.
 */
class FragmentHomeStoreModel$6 implements AppBaselineCallback<RecommendationDTO> {
    public final FragmentHomeStoreContract.Model.OnFinishListener listener;

    public FragmentHomeStoreModel$6(FragmentHomeStorePresenter presenter) {
        this.listener = presenter;
    }

    @Override
    public final void success(RecommendationDTO result) {
        this.listener.onSuccess(ResultType.GET_DAILY_PLAYLIST_CONTENT, result);
    }

    @Override
    public final void failure(String message) {
        this.listener.onFailure(ResultType.GET_DAILY_PLAYLIST_CONTENT, message);
    }
}
