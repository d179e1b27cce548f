package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps the caller's callback for shuffle content pricing and stores the content id needed to
 * repeat the request.
 */
class ShuffleContentPricingRetryCallback implements BaselineCallback<ChartItemDTO> {
    public final BaselineCallback callback;
    public final String contentId;

    public ShuffleContentPricingRetryCallback(BaselineCallback callback, String contentId) {
        this.callback = callback;
        this.contentId = contentId;
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void success(ChartItemDTO dto) {
        this.callback.success(dto);
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void onError(ErrorResponse errorResponse) {
        // SSL errors are retried by calling fetchShuffleContentPricing again, so the caller only
        // sees errors of other kinds.
        if (errorResponse.getCode() == ErrorCode.SSL_ERROR) {
            errorResponse.getDescription();
            HttpModuleMethodManager.fetchShuffleContentPricing(this.callback, this.contentId);
        } else {
            this.callback.onError(errorResponse);
        }
    }
}
