package com.vallevel.rbtsdkui.application;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class IgnoredPurchaseResultCallback implements BaselineCallback {
    public IgnoredPurchaseResultCallback() {
        throw null;
    }

    @Override
    public final void success(Object response) {
        // The result is only cast. A response of another type throws ClassCastException, and
        // otherwise nothing happens.
        PurchaseComboResponseDTO purchaseComboResponseDTO = (PurchaseComboResponseDTO) response;
    }

    /**
     * Errors are ignored.
     */
    @Override
    public final void onError(ErrorResponse errorResponse) {
    }
}
