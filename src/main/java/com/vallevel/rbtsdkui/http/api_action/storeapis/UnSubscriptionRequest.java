/*
 * Cancels the user's current catalog subscription and stores the server's updated subscription.
 * createCall takes the catalog subscription id from the cached subscription, uses it as the
 * request path and sends it in the body with status CANCELED. A subscription must therefore
 * already be cached before either constructor runs. On success the returned subscription replaces
 * the cached one, its language is applied and the callback receives true. Expired-token errors
 * trigger a token fetch, rebuild and resend while retryCount is below 3.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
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

public class UnSubscriptionRequest extends BaseAPIStoreRequestAction {

    /**
     * Receives true or an ErrorResponse. It is null after the no-argument constructor, and every
     * use in this class checks for null first.
     */
    public BaselineCallback<Boolean> callback;
    public Call<UserSubscriptionDTO> call;
    /**
     * Counts sends. After the third failed send, 3 < 3 is false and the expired-token error is
     * reported instead of retried.
     */
    public int retryCount = 0;

    public UnSubscriptionRequest(BaselineCallback<Boolean> callback) {
        this.callback = callback;
        createCall();
    }

    public UnSubscriptionRequest() {
        createCall();
    }

    public static BaselineCallback getCallback(UnSubscriptionRequest request) {
        return request.callback;
    }

    public final void createCall() {
        IHttpBaseAPIService iHttpBaseAPIService = createStoreService();
        String url = BaseAPIStoreRequestAction.getServerUrl();
        // Dereferences the cached subscription and its catalog subscription, so both must be
        // present when the call is built.
        String path = UserSettingsCacheManager.getSubscription().getCatalog_subscription().getId();
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("store_id", Configuration.getStoreId());
        queryParameters.put("cred.token", UserSettingsCacheManager.getAuthToken());

        HashMap<String, String> parameters = new HashMap<>();
        // The same catalog subscription id is sent both as the path and as a body field.
        parameters.put("catalog_subscription_id", UserSettingsCacheManager.getSubscription().getCatalog_subscription().getId());
        // The body asks the server to set this subscription's status to CANCELED.
        parameters.put("status", "CANCELED");
        call = iHttpBaseAPIService.unsubscribe(url, path, queryParameters, parameters);
    }


    public final void sendRequest() {
        retryCount++;
        call.enqueue(new Callback<UserSubscriptionDTO>() {
            @Override
            public void onResponse(Call<UserSubscriptionDTO> call, Response<UserSubscriptionDTO> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The server's returned subscription overwrites the cache, so later reads see
                    // the state it reports after cancellation.
                    UserSettingsCacheManager.setSubscription(response.body());
                    AppConfigDataManipulator.handleUserLanguage(UserSettingsCacheManager.getSubscription());
                    if (getCallback(UnSubscriptionRequest.this) != null) {
                        getCallback(UnSubscriptionRequest.this).success(true);
                    }
                } else {
                    try {
                        // A failed response without an error body is still reported to the caller,
                        // as an IOException wrapped in an ErrorResponse.
                        if (response.errorBody() != null) {
                            handleErrorResponse(response.errorBody().string());
                        } else if (getCallback(UnSubscriptionRequest.this) != null) {
                            getCallback(UnSubscriptionRequest.this).onError(exceptionToErrorResponse(new IOException("Empty response body")));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (getCallback(UnSubscriptionRequest.this) != null) {
                            getCallback(UnSubscriptionRequest.this).onError(exceptionToErrorResponse(e));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserSubscriptionDTO> call, Throwable t) {
                // Transport failures are reported once and never retried.
                if (callback != null) {
                    callback.onError(toErrorResponse(t));
                }
            }
        });
    }

    public final void handleErrorResponse(String errorBodyString) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ErrorResponse>() {
            }.getType();
            ErrorResponse errorResponse = gson.fromJson(errorBodyString, type);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                // This local callback shadows the field. If the token fetch fails, the caller gets
                // the original expired-token error.
                BaselineCallback<String> callback = new BaselineCallback<String>() {
                    @Override
                    public void success(String response) {
                        // createCall runs again before sendRequest. It rereads the new token and
                        // the cached subscription id, and it replaces the call that was already
                        // executed.
                        createCall();
                        sendRequest();
                    }

                    @Override
                    public void onError(ErrorResponse tokenError) {
                        if (UnSubscriptionRequest.this.callback != null) {
                            UnSubscriptionRequest.this.callback.onError(errorResponse);
                        }
                    }
                };
                if (retryCount < 3) {
                    HttpModuleMethodManager.fetchToken(callback);
                } else if (this.callback != null) {
                    this.callback.onError(errorResponse);
                }
            } else if (this.callback != null) {
                this.callback.onError(errorResponse);
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onError(exceptionToErrorResponse(e));
            }
        }
    }
}
