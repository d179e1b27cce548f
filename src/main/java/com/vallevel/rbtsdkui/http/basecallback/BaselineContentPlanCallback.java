package com.vallevel.rbtsdkui.http.basecallback;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

/**
 * Callback of baseline sdk to handle response and Error/Exception of Content Plan.
 */
public interface BaselineContentPlanCallback<T>
{
    /**
     * Receives a RingBackToneDTO directly rather than a value of type T.
     */
    void onSuccess(RingBackToneDTO ringBackToneDTO);
    /**
     * Separate from onError: reports a blocked content plan as a plain message instead of an
     * ErrorResponse.
     */
    void blocked(String errorMsg);
    void onError(ErrorResponse errorResponse);
}
