package com.vallevel.rbtsdkui.http;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class GetTokenGenerationActionHandler$3 implements BaselineCallback<String> {
    @Override
    public final void success(final String s) {
        throw null;
    }
    
    public GetTokenGenerationActionHandler$3() {
        throw null;
    }
    
    @Override
    public final void onError(final ErrorResponse errorResponse) {
        throw null;
    }
}
