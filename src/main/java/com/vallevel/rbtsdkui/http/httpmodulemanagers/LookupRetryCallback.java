package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.digital.GetLookupRequest;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Lookup callback with no request arguments, so a retry only needs the wrapped callback.
 */
class LookupRetryCallback implements BaselineCallback<String> {
    public final BaselineCallback callback;
    private boolean retried;

    public LookupRetryCallback(BaselineCallback callback) {
        this.callback = callback;
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void success(String response) {
        this.callback.success(response);
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void onError(ErrorResponse errorResponse) {
        // On an SSL error a new lookup is sent, once, wrapped again in this class. The caller
        // receives a success, a non-SSL error, or the SSL error of the repeat.
        if (errorResponse.getCode() == ErrorCode.SSL_ERROR && !this.retried) {
            errorResponse.getDescription();
            HttpModuleAPIAccessor.getInstance();
            // Retry the lookup request with a fresh wrapper around the same callback
            LookupRetryCallback retryCallback = new LookupRetryCallback(this.callback);
            retryCallback.retried = true;
            new GetLookupRequest(retryCallback).enqueue();
        } else {
            this.callback.onError(errorResponse);
        }
    }
}
