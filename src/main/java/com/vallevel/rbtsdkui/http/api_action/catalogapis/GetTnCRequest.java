/*
 * Requests TnC data for a language from the catalog service and passes the resulting TnCDTO to a
 * callback. The constructor stores the language, defaulting it when empty, and builds the call.
 * fetchTnC enqueues that call directly, and a non-success response goes to handleErrorBody. For an
 * expired token, handleErrorBody refreshes the token, rebuilds the call with createCall and runs
 * fetchTnC again, up to the limit kept by retryCount.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.dtos.TnCDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTnCRequest extends BaseAPICatalogRequestAction {


    public BaselineCallback<TnCDTO> callback;
    public Call<TnCDTO> tncCall;
    public final String language;
    /**
     * Incremented by every fetchTnC; refresh-and-retry stops once it reaches 3, giving three
     * attempts at most.
     */
    public int retryCount = 0;

    public GetTnCRequest(BaselineCallback<TnCDTO> callback, String language) {
        // TextUtils.isEmpty treats null and an empty string alike, so both fall back to "en"; a
        // value such as "fr" is kept as given.
        if(TextUtils.isEmpty(language))
            this.language="en";
        else
            this.language = language;

        this.callback = callback;
        // Built in the constructor so fetchTnC can run without a separate setup step.
        createCall();
    }

    // An expired token is refreshed and the request retried, up to three attempts
    public final void handleErrorBody(String errorString) {
        final ErrorResponse errorResponse;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ErrorResponse>() {
            }.getType();
            errorResponse = (ErrorResponse) gson.fromJson(errorString, type);

            // Only an expired token is retried; any other parsed error is reported as is.
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                BaselineCallback<String> tokenCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String response) {
                        // fetchTnC enqueues tncCall without cloning, so a fresh call must be built
                        // here before each retry.
                        createCall();
                        fetchTnC();
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        // Reads the outer callback when the token fetch fails and reports the
                        // parsed expired-token error, not the token fetch's response.
                        BaselineCallback<TnCDTO> callback = GetTnCRequest.this.callback;
                        if (callback != null) {
                            callback.onError(errorResponse);
                        }
                    }

                };
                // At retryCount 1 or 2 the token is refreshed and the request retried; at 3 the
                // error goes to the callback.
                if (retryCount < 3)
                    HttpModuleMethodManager.fetchToken(tokenCallback);
                else
                    callback.onError(errorResponse);
            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            // Reached when the body cannot be parsed, including a null parse result failing at
            // getCode.
            callback.onError(toErrorResponse(e));
        }
    }

    public final void fetchTnC() {
        retryCount++;
        // The call object itself is enqueued, and a Retrofit Call runs only once, so createCall
        // must run before fetchTnC is used again.
        tncCall.enqueue(new Callback<TnCDTO>() {
            @Override
            public void onResponse(Call<TnCDTO> call, Response<TnCDTO> response) {
                if (response.isSuccessful()) {
                    if (callback != null)
                        callback.success(response.body());
                } else {
                    try {
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<TnCDTO> call, Throwable t) {
                t.getMessage();
                if (callback != null)
                    callback.onError(toErrorResponse(t));
            }
        });
    }

    public final void createCall() {
        // The stored language, "en" when none was given, is passed with the catalog URL to build
        // the request.
        tncCall = getApiService().getTnCRequest(BaseAPICatalogRequestAction.getCatalogUrl(), language);
    }

}
