package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps the caller's callback for shuffle content and keeps the content id for a repeat request.
 */
class ShuffleContentRetryCallback implements BaselineCallback<ChartItemDTO> {
    public final BaselineCallback callback;
    public final String contentId;

    public ShuffleContentRetryCallback(BaselineCallback callback, String contentId) {
        this.callback = callback;
        this.contentId = contentId;
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void success(ChartItemDTO dto) {
        this.callback.success(dto);
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void onError(ErrorResponse errorResponse) {
        // SSL errors call fetchShuffleContent again with the same callback and content id. All
        // other errors are forwarded as they are.
        if (errorResponse.getCode() == ErrorCode.SSL_ERROR) {
            errorResponse.getDescription();
            HttpModuleMethodManager.fetchShuffleContent(this.callback, this.contentId);
        } else {
            this.callback.onError(errorResponse);
        }
    }
}
