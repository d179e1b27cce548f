/*
 * Adds content to a user-defined playlist through the store service and reports the result to a
 * BaselineCallback<String>. The constructor builds the Retrofit call at once and execute enqueues
 * it. A non-2xx reply goes to handleErrorResponse, which parses the body as an ErrorResponse
 * tagged with the UDP api key. A token-expired code triggers one token fetch. When that fetch
 * succeeds, tokenRefreshed is set and the call is rebuilt and sent again, so a second expiry
 * reaches the callback instead of starting another fetch.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddContentToUDPRequest extends BaseAPIStoreRequestAction {

    /**
     * Receives the raw response body on success, or an ErrorResponse for error replies, unreadable
     * bodies and transport failures.
     */
    public final BaselineCallback<String> callback;
    /**
     * Replaced by createCall before a retry, because a Retrofit Call that has been enqueued once
     * cannot be enqueued again.
     */
    public Call call;
    public final String playlistId;
    public final AddContentToUDPQueryParameters queryParams;
    /**
     * Starts false and is set only inside the token fetch's success callback. A failed fetch
     * leaves it false and reports the original error.
     */
    private boolean tokenRefreshed;

    public AddContentToUDPRequest(AddContentToUDPQueryParameters queryParams, BaselineCallback<String> callback, String playlistId) {
        this.callback = callback;
        this.queryParams = queryParams;
        this.playlistId = playlistId;
        createCall();
    }

    public static BaselineCallback getCallback(AddContentToUDPRequest request) {
        return request.callback;
    }

    public final void createCall() {
        IHttpBaseAPIService iHttpBaseAPIService = createStoreService();
        String url = getServerUrl();
        String playlistId_ = playlistId;
        HashMap<String, String> commonParams = getCommonParams();
        // The common params are read each time the call is built, so a rebuilt call carries
        // whatever token the cache holds at that moment.
        call = iHttpBaseAPIService.addContentToUserDefinedPlaylist(url, playlistId_, commonParams, queryParams);
    }

    public final void handleErrorResponse(String errBody) {
        ErrorResponse errorResponse;
        try {
            final Gson gson = new Gson();
            Type type = new TypeToken<ErrorResponse>() {
            }.getType();
            // Gson returns null for an empty body, so setApiKey on the next line throws and the
            // catch reports a general error with that exception's message.
            errorResponse = gson.fromJson(errBody, type);
            errorResponse.setApiKey(ApiKey.UDP_API);
            if (errorResponse.getCode() == (ErrorCode.authentication_token_expired) && !tokenRefreshed) {

                BaselineCallback baselineCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String data) {
                        tokenRefreshed = true;
                        createCall();
                        // Sends the rebuilt call; its reply comes back through the same onResponse
                        // path, where a second expiry now skips the fetch.
                        execute();
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        // reports the original token-expired error
                        if (callback != null) {
                            callback.onError(errorResponse);
                        }

                    }
                };

                HttpModuleMethodManager.fetchToken(baselineCallback);

            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            callback.onError(exceptionToErrorResponse(e));
        }
    }

    public final void execute() {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    getCallback(AddContentToUDPRequest.this).success(response.body());
                } else {
                    try {
                        // errorBody().string() can throw IOException. In that case the stack
                        // trace is printed and the error is passed to the callback.
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(exceptionToErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                if (callback != null) {
                    // Transport failures never reach handleErrorResponse, so an SSL or connection
                    // error triggers no token refresh.
                    callback.onError(toErrorResponse(t));
                }
            }

        });
    }

}
