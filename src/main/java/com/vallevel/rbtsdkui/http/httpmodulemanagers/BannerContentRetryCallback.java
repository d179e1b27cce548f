package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.List;

/**
 * Callback wrapper for banner content. It keeps the item list so a retry sends the same list.
 */
class BannerContentRetryCallback implements BaselineCallback<List> {
    public final BaselineCallback callback;
    public final List items;

    public BannerContentRetryCallback(BaselineCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void success(List list) {
        this.callback.success(list);
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void onError(ErrorResponse errorResponse) {
        // An SSL error reissues fetchBannerContent with the original arguments. Other errors go to
        // the caller.
        if (errorResponse.getCode() == ErrorCode.SSL_ERROR) {
            errorResponse.getDescription();
            HttpModuleMethodManager.fetchBannerContent(this.callback, this.items);
        } else {
            this.callback.onError(errorResponse);
        }
    }
}
