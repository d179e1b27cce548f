/*
 * Declares a store request for a PayTM subscription together with nested types for its results.
 * PaymentCallback receives a Retrofit reply carrying a PayTMGetPaymentDTO, ChecksumCallback
 * receives a string result or an ErrorResponse, and ErrorResponseTypeToken captures the
 * ErrorResponse type for parsing error bodies.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PayTMGetPaymentDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateUserSubscriptionPayTMRequest extends BaseAPIStoreRequestAction {

    public static void validateRequest(CreateUserSubscriptionPayTMRequest subscriptionPayTMRequest) {

    }

    /**
     * Checks the reply's success flag first and reads the error body only for an unsuccessful
     * reply.
     */
    static class PaymentCallback implements Callback<PayTMGetPaymentDTO> {
        public void onResponse(Call<PayTMGetPaymentDTO> call, Response<PayTMGetPaymentDTO> response) {
            if (response.isSuccessful()) {
                CreateUserSubscriptionPayTMRequest.validateRequest(null);
                throw null;
            }
            try {
                response.errorBody().string();
            } catch (IOException e) {
                e.printStackTrace();
                CreateUserSubscriptionPayTMRequest.validateRequest(null);
                throw null;
            }
            throw null;
        }

        public PaymentCallback() {
            throw null;
        }

        @Override
        public void onFailure(Call<PayTMGetPaymentDTO> call, Throwable t) {
            throw null;
        }
    }

    /**
     * Subclassing TypeToken keeps the generic ErrorResponse type at runtime; the other requests
     * get the same result with an anonymous subclass.
     */
    static class ErrorResponseTypeToken extends TypeToken<ErrorResponse> {
        public ErrorResponseTypeToken() {
        }
    }

    static class ChecksumCallback implements BaselineCallback<String> {
        @Override
        public void success(String data) {
            throw null;
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            throw null;
        }
    }
}
