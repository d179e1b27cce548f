/*
 * Fetches app utility data from the store server and delivers an AppUtilityDTO or an ErrorResponse
 * to a BaselineCallback. createCall builds a call whose params hold the store id and a credential
 * token, and execute counts an attempt and enqueues the call. An error body goes to
 * handleErrorResponse. When the server reports an expired token and fewer than three sends have
 * happened, a token is fetched, then the call is rebuilt and resent. retryCount is shared across
 * all these attempts of one object.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;
import com.vallevel.rbtsdkui.http.retrofit_io.RetrofitProvider;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUtilityNetworkRequest extends BaseAPIStoreRequestAction {

    public final BaselineCallback<AppUtilityDTO> callback;
    public Call<AppUtilityDTO> call;
    /**
     * Used for cred.token only when the cache holds no token. The one-argument constructor leaves
     * it null, so with no cached token the param is null.
     */
    public String token;
    /**
     * Raised at the start of each execute, so it counts sends, not token fetches, and it is never
     * reset.
     */
    public int retryCount = 0;

    public AppUtilityNetworkRequest(BaselineCallback<AppUtilityDTO> callback, String token) {
        this.token = token;
        this.callback = callback;
        createCall();

    }

    public AppUtilityNetworkRequest(BaselineCallback<AppUtilityDTO> callback) {
        this.callback = callback;
        createCall();

    }

    public static BaselineCallback getCallback(AppUtilityNetworkRequest request) {
        return request.callback;
    }

    public final void createCall() {
        IHttpBaseAPIService iHttpBaseAPIService = createServiceForServer(RetrofitProvider.ServerType.STORE);
        String url = getServerUrl();
        HashMap<String, String> params = new HashMap<>();
        params.put("store_id", Configuration.getStoreId());
        // falls back to the given token when none is cached
        params.put("cred.token", UserSettingsCacheManager.getAuthToken() == null ? token : UserSettingsCacheManager.getAuthToken());

        // The request body is an empty object; the store id and token travel only in the params
        // map.
        call = iHttpBaseAPIService.appUtilityRequest(url, params, new Object());
    }


    public final void handleErrorResponse(String errBody) {
        ErrorResponse errorResponse;
        try {
            final Gson gson = new Gson();
            Type type = new TypeToken<ErrorResponse>() {
            }.getType();
            errorResponse = gson.fromJson(errBody, type);
            if (errorResponse.getCode() == (ErrorCode.authentication_token_expired)) {

                // Built on every expired-token reply, but handed to fetchToken only when another
                // attempt is allowed.
                BaselineCallback baselineCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String data) {
                        // The call is rebuilt because an executed Retrofit Call cannot be enqueued
                        // again, and the rebuild reads the cached token afresh.
                        createCall();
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
                // Trace: the first send sets retryCount to 1, the second to 2 and the third to 3.
                // An expiry after the third send fails the test 3 < 3 and goes to the callback, so
                // at most three sends and two token fetches happen.
                if(retryCount< 3) {
                    HttpModuleMethodManager.fetchToken(baselineCallback);
                } else if (callback != null) {
                    callback.onError(errorResponse);
                }

            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            callback.onError(exceptionToErrorResponse(e));
        }
    }

    public final void execute() {
        retryCount++;
        call.enqueue(new Callback<AppUtilityDTO>() {
            @Override
            public void onResponse(retrofit2.Call<AppUtilityDTO> call, Response<AppUtilityDTO> response) {
                if (response.isSuccessful()) {
                    if(getCallback(AppUtilityNetworkRequest.this) != null){
                        getCallback(AppUtilityNetworkRequest.this).success(response.body());
                    }

                } else {
                    try {
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An unreadable error body is reported as a general error carrying the
                        // IOException's message.
                        getCallback(AppUtilityNetworkRequest.this).onError(exceptionToErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<AppUtilityDTO> call, Throwable t) {
                t.getMessage();
                if (callback != null) {
                    callback.onError(toErrorResponse(t));
                }
            }

        });
    }

}
