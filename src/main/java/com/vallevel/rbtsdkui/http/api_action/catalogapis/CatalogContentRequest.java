/*
 * Subclasses set their public fields, and createCall turns those fields into call. The
 * networkError field and toErrorResponse come from the base class. A 2xx answer goes to
 * callback.success. A non-2xx answer is parsed as an ErrorResponse tagged with the HTTP status. A
 * transport failure goes straight to onError without a retry.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.analytics.GeneralNetworkError;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A catalogue request whose answer goes to its callback as it is: createCall builds the call from
 * the request's fields, execute sends it (a copy, so it can be sent again). An expired token is
 * refreshed and the request sent again, up to three sends; any other error goes to the callback.
 */
abstract class CatalogContentRequest<T> extends BaseAPICatalogRequestAction {

    /**
     * Set once at construction and reused by every retry, so the caller gets the outcome of the
     * last send only.
     */
    public final BaselineCallback<T> callback;
    public Call<T> call;
    /**
     * Raised before each send and never lowered here. Trace: first send 1, expired and retried at
     * 2, expired and retried at 3, expired again and 3 < 3 is false, so the error goes out after
     * three sends.
     */
    public int retryCount = 0;

    CatalogContentRequest(BaselineCallback<T> callback) {
        this.callback = callback;
    }

    public abstract void createCall();

    public final void execute() {
        // The call is built once. Later executes reuse it, unless createCall runs again as it does
        // in the token retry.
        if (call == null) {
            createCall();
        }
        retryCount++;
        // A Retrofit Call can only be run once, so each send runs a clone and the built call stays
        // reusable.
        call.clone().enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (response.isSuccessful()) {
                    callback.success(response.body());
                    return;
                }
                // With no error body the empty string goes to handleErrorBody. Gson parses "" to
                // null, so setGeneralNetworkError throws and the catch there reports the error
                // with this HTTP status still attached.
                String errorBody = "";
                try {
                    if (response.errorBody() != null) {
                        errorBody = response.errorBody().string();
                    }
                } catch (IOException e) {
                    // A body that cannot be read is reported at once, with no retry and without
                    // updating networkError.
                    callback.onError(toErrorResponse(e));
                    return;
                }
                // Keeps the HTTP status and the raw body so that any error sent from
                // handleErrorBody carries them.
                networkError = new GeneralNetworkError(String.valueOf(response.code()), errorBody);
                handleErrorBody(errorBody);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                ErrorResponse errorResponse = toErrorResponse(t);
                // No HTTP status exists here, so the network error is made from the error
                // response's own code and description.
                errorResponse.setGeneralNetworkError(new GeneralNetworkError(String.valueOf(errorResponse.getCode()), errorResponse.getDescription()));
                callback.onError(errorResponse);
            }
        });
    }

    private void handleErrorBody(String errorBody) {
        try {
            ErrorResponse errorResponse = new Gson().fromJson(errorBody, ErrorResponse.class);
            errorResponse.setGeneralNetworkError(networkError);
            // Only the expired-token code with fewer than three sends so far leads to a token
            // fetch. Every other code goes to the callback at once.
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired && retryCount < 3) {
                HttpModuleMethodManager.fetchToken(new BaselineCallback<String>() {
                    @Override
                    public void success(String token) {
                        // Rebuilds the call from the current fields first, because execute alone
                        // would resend the existing call.
                        createCall();
                        execute();
                    }

                    @Override
                    public void onError(ErrorResponse refreshError) {
                        // When the refresh fails, the caller gets the original expired-token
                        // error, not refreshError.
                        callback.onError(errorResponse);
                    }
                });
            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            // Covers malformed JSON and a null parse result, still tagged with the HTTP status.
            ErrorResponse errorResponse = toErrorResponse(e);
            errorResponse.setGeneralNetworkError(networkError);
            callback.onError(errorResponse);
        }
    }
}
