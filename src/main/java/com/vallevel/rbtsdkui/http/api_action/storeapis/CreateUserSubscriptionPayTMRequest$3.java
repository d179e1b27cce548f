package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * BaselineCallback of String whose success and onError both throw NullPointerException through
 * throw null.
 */
class CreateUserSubscriptionPayTMRequest$3 implements BaselineCallback<String> {
    @Override
    public void success(String data) {
        throw null;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        throw null;
    }
}
