package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.List;

/**
 * Callback wrapper for banner content. It keeps the item list so a retry sends the same list.
 */
class HttpModuleMethodManager$9 implements BaselineCallback<List> {
    public final BaselineCallback val$callback;
    public final List val$items;

    public HttpModuleMethodManager$9(BaselineCallback baselineCallback, List list) {
        this.val$callback = baselineCallback;
        this.val$items = list;
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void success(List list) {
        this.val$callback.success(list);
    }

    @Override // com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
    public final void onError(ErrorResponse errorResponse) {
        // An SSL error reissues fetchBannerContent with the original arguments. Other errors go to
        // the caller.
        if (errorResponse.getCode() == ErrorCode.SSL_ERROR) {
            errorResponse.getDescription();
            HttpModuleMethodManager.fetchBannerContent(this.val$callback, this.val$items);
        } else {
            this.val$callback.onError(errorResponse);
        }
    }
}
