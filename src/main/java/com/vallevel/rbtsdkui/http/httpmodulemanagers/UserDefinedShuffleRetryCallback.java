package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUserDefinedShuffleResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Wraps a caller's callback and keeps the shuffle flag so the request can be repeated unchanged.
 */
class UserDefinedShuffleRetryCallback implements BaselineCallback<UpdateUserDefinedShuffleResponseDTO> {
    public final BaselineCallback callback;
    public final boolean shufflePlay;

    public UserDefinedShuffleRetryCallback(BaselineCallback callback, boolean shufflePlay) {
        this.callback = callback;
        this.shufflePlay = shufflePlay;
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void success(UpdateUserDefinedShuffleResponseDTO dto) {
        this.callback.success(dto);
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void onError(ErrorResponse errorResponse) {
        // On an SSL error the call is made again through fetchAccessorWithFlag with the same flag.
        // Other errors reach the caller as received.
        if (errorResponse.getCode() == ErrorCode.SSL_ERROR) {
            errorResponse.getDescription();
            HttpModuleMethodManager.fetchAccessorWithFlag(this.callback, this.shufflePlay);
        } else {
            this.callback.onError(errorResponse);
        }
    }
}
