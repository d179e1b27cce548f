package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PayTMGetPaymentDTO;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for PayTM payment responses. Every path ends in throw null, which throws
 * NullPointerException.
 */
class CreateUserSubscriptionPayTMRequest$1 implements Callback<PayTMGetPaymentDTO> {
    public void onResponse(Call<PayTMGetPaymentDTO> call, Response<PayTMGetPaymentDTO> response) {
        if (response.isSuccessful()) {
            CreateUserSubscriptionPayTMRequest.validateRequest(null);
            throw null;
        }
        try {
            // Reading the error body can throw IOException, which is handled by the catch below.
            response.errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
            CreateUserSubscriptionPayTMRequest.validateRequest(null);
            throw null;
        }
        throw null;
    }

    public CreateUserSubscriptionPayTMRequest$1() {
        throw null;
    }

    @Override
    public void onFailure(Call<PayTMGetPaymentDTO> call, Throwable t) {
        throw null;
    }
}
