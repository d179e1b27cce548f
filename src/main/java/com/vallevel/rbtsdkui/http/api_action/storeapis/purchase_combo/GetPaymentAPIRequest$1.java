package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every path here, including the constructor, ends in throw null. That raises a
 * NullPointerException, so no payment result is passed on.
 */
class GetPaymentAPIRequest$1 implements Callback<PayTMGetPaymentDTO> {
    @Override
    public final void onResponse(Call<PayTMGetPaymentDTO> call, Response<PayTMGetPaymentDTO> response) {
        if (response.isSuccessful()) {
            GetPaymentAPIRequest.checkRequest((GetPaymentAPIRequest)null);
            throw null;
        } else {
            try {
                response.errorBody().string();
            } catch (IOException e) {
                e.printStackTrace();
                GetPaymentAPIRequest.checkRequest((GetPaymentAPIRequest)null);
                throw null;
            }
        }
        throw null;
    }

    @Override
    public final void onFailure(Call<PayTMGetPaymentDTO> call, Throwable t) {
        t.getMessage();
        throw null;
    }

    public GetPaymentAPIRequest$1() {
        throw null;
    }
}
