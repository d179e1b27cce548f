package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.APIErrorMessageHandler;
import com.vallevel.rbtsdkui.analytics.KibanaManager;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class SearchContentCallback implements BaselineCallback {
    public final RbtConnector connector;

    public final AppBaselineCallback callback;

    public SearchContentCallback(RbtConnector connector, AppBaselineCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void success(Object response) {
        this.callback.success((CategorySearchResultDTO) response);
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        // Only errors carrying a general network error are logged to Kibana under
        // "api_search_content". A null errorResponse skips the logging.
        if (!(errorResponse == null || errorResponse.getGeneralNetworkError() == null)) {
            KibanaManager.INSTANCE.sendEvent("api_search_content", errorResponse.getGeneralNetworkError());
        }
        // The caller is always told of the failure, whether or not the event was sent.
        this.callback.failure(APIErrorMessageHandler.getApiErrorMessage(this.connector.appContext, errorResponse));
    }
}
