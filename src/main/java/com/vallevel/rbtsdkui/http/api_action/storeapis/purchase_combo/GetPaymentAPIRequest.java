/*
 * Store request action with two nested callback types: one for a payment lookup response and one
 * for a checksum result. checkRequest has an empty body. Each callback method, and the
 * PaymentCallback constructor, ends by throwing, so no result is returned to a caller. On a failed
 * response, PaymentCallback reads the error body first. ChecksumCallback casts its success value
 * to a String.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.BaseAPIStoreRequestAction;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPaymentAPIRequest extends BaseAPIStoreRequestAction {

    public static void checkRequest(GetPaymentAPIRequest getPaymentAPIRequest) {
    }

    /**
     * Receives PayTMGetPaymentDTO responses from Retrofit and separates successful from failed
     * HTTP statuses.
     */
    static class PaymentCallback implements Callback<PayTMGetPaymentDTO> {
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

        public PaymentCallback() {
            throw null;
        }
    }

    /**
     * Takes untyped callback results and treats a success value as a checksum string.
     */
    static class ChecksumCallback implements BaselineCallback {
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
}
