package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import com.vallevel.rbtsdkui.http.api_action.storeapis.BaseAPIStoreRequestAction;

public class GetPaymentAPIRequest extends BaseAPIStoreRequestAction {

    /**
     * The body is empty, so calling this has no effect.
     */
    public static void checkRequest(GetPaymentAPIRequest getPaymentAPIRequest) {
    }


}
