package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps the caller's callback for shuffle content and keeps the pack name for a repeat request.
 */
class HttpModuleMethodManager$8 implements BaselineCallback<ChartItemDTO> {
    public final BaselineCallback val$callback;
    public final String val$packName;

    public HttpModuleMethodManager$8(BaselineCallback baselineCallback, String str) {
        this.val$callback = baselineCallback;
        this.val$packName = str;
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void success(ChartItemDTO dto) {
        this.val$callback.success(dto);
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void onError(ErrorResponse errorResponse) {
        // SSL errors call fetchShuffleContent again with the same callback and pack name. All
        // other errors are forwarded as they are.
        if (errorResponse.getCode() == ErrorCode.SSL_ERROR) {
            errorResponse.getDescription();
            HttpModuleMethodManager.fetchShuffleContent(this.val$callback, this.val$packName);
        } else {
            this.val$callback.onError(errorResponse);
        }
    }
}
