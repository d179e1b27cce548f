package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * success expects a String. Any other type fails the cast with a ClassCastException before
 * reaching throw null.
 */
class GetPaymentAPIRequest$3 implements BaselineCallback {
    @Override
    public final void success(Object o) {
        String checksum = (String) o;
        throw null;
    }

    @Override
    public final void onError(ErrorResponse errorResponse) {
        throw null;
    }
}
