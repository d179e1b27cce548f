/*
 * Sends a prepared Retrofit call for IsrcContentModel and passes the outcome to a
 * BaselineCallback. A successful body goes to success. An HTTP error is recorded in the inherited
 * networkError field, then parsed by handleErrorBody into an ErrorResponse for onError. Transport
 * failures arrive in onFailure and are wrapped by toErrorResponse. The call field must be assigned
 * before executeRequest runs, because only a clone of it is enqueued.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.analytics.GeneralNetworkError;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.model.IsrcContentModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetContentIdFromISRCRequest extends BaseAPICatalogRequestAction {

    public final BaselineCallback<IsrcContentModel> callback;
    public Call<IsrcContentModel> call;
    public List<String> contentIds;

    public GetContentIdFromISRCRequest(BaselineCallback<IsrcContentModel> callback) {
        this.callback = callback;
    }


    public final void executeRequest() {
        // Enqueuing a clone leaves the stored call unexecuted, so executeRequest can run again
        // with the same call.
        Call<IsrcContentModel> clone = call.clone();
        clone.enqueue(new Callback<IsrcContentModel>() {
            @Override
            public void onResponse(@NonNull Call<IsrcContentModel> call, @NonNull Response<IsrcContentModel> response) {
                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    // Stays empty when there is no error body, so the error is recorded with the
                    // status code alone.
                    String resStr = "";
                    try {
                        if (response.errorBody() != null) {
                            networkError = new GeneralNetworkError(String.valueOf(response.code()), resStr = response.errorBody().string());
                        } else {
                            networkError = new GeneralNetworkError(String.valueOf(response.code()), resStr);
                        }
                        handleErrorBody(resStr);
                    } catch (java.io.IOException e) {
                        // If reading the error body fails, the request is still reported to the
                        // caller through onError.
                        e.printStackTrace();
                        callback.onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<IsrcContentModel> call, Throwable t) {
                // Unlike onResponse, this path checks the callback for null, and the reported
                // error also carries a GeneralNetworkError built from its own code and
                // description.
                if (GetContentIdFromISRCRequest.this.callback != null) {
                    ErrorResponse errorResponse = toErrorResponse(t);
                    errorResponse.setGeneralNetworkError(
                            new GeneralNetworkError(String.valueOf(errorResponse.getCode()),
                                    errorResponse.getDescription()));
                    GetContentIdFromISRCRequest.this.callback.onError(errorResponse);
                }
            }
        });
    }

    public final void handleErrorBody(String str) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ErrorResponse>() {
            }.getType();
            ErrorResponse errorResponse = gson.fromJson(str, type);
            // A null parse result is turned into an exception, so the catch reports it through
            // toErrorResponse instead of passing null to onError; malformed JSON takes the same
            // catch.
            if (errorResponse == null) {
                throw new IOException("Empty error body");
            }
            callback.onError(errorResponse);
        } catch (Exception e) {
            callback.onError(toErrorResponse(e));
        }
    }
}
