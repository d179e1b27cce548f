package com.vallevel.rbtsdkui.http.basecallback;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

/**
 * General Callback of baseline sdk to handle response and Error/Exception.
 */
public interface BaselineCallback<T>
{
    /**
     * Receives the parsed result of a successful request; failures go to onError instead.
     */
    void success(T data);
    /**
     * Called in place of success when the request fails; errorResponse describes the failure.
     */
    void onError(ErrorResponse errorResponse);
}
