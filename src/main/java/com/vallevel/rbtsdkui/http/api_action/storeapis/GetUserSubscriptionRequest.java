/*
 * Fetches the current user's subscription from the store server and caches it for the rest of the
 * app. The constructors build a Retrofit call from the store id, the cached auth token and the app
 * language, and sendRequest then enqueues that call. A successful body records the check time,
 * stores the first list entry as the subscription, applies that subscription's language and
 * reports "success". A failed response goes to handleErrorResponse. For an expired-token code it
 * fetches a new token, rebuilds the call and sends again, as long as retryCount is below 3.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserSubscriptionRequest extends BaseAPIStoreRequestAction {

    /**
     * Receives "success" or an ErrorResponse. It is null after the no-argument constructor, and
     * every use in this class checks for null before calling it.
     */
    public BaselineCallback<String> callback;
    /**
     * Replaced on each createCall. A Retrofit Call can be enqueued only once, so a retry needs
     * this fresh instance, which also carries the current token.
     */
    public Call<List<UserSubscriptionDTO>> call;
    /**
     * Incremented at the start of each send. Sends one, two and three see values 1, 2 and 3, so
     * handleErrorResponse allows at most two token refreshes.
     */
    public int retryCount = 0;

    public GetUserSubscriptionRequest(BaselineCallback<String> callback) {
        this.callback = callback;
        createCall();
    }

    /**
     * Without a callback the result is only written to the user settings cache.
     */
    public GetUserSubscriptionRequest() {
        createCall();
    }

    public static BaselineCallback getCallback(GetUserSubscriptionRequest request) {
        return request.callback;
    }

    /**
     * The auth token and language are read when this runs, not when the request was first made.
     * Calling it again after a token refresh therefore sends the new token.
     */
    public final void createCall() {
        IHttpBaseAPIService iHttpBaseAPIService = createStoreService();
        String url = BaseAPIStoreRequestAction.getServerUrl();
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("store_id", Configuration.getStoreId());
        queryParameters.put("cred.token", UserSettingsCacheManager.getAuthToken());
        // A null language is sent as an empty string, so the language query parameter always has a
        // non-null value.
        String language = AppManager.getInstance().getLanguage() != null ? AppManager.getInstance().getLanguage() : "";
        queryParameters.put("language", language);
        call = iHttpBaseAPIService.getUserSubscription(url, queryParameters);
    }

    public final void sendRequest() {
        // Counted before enqueueing, so that handleErrorResponse compares the number of the
        // attempt that just failed.
        retryCount++;
        call.enqueue(new Callback<List<UserSubscriptionDTO>>() {
            @Override
            public void onResponse(Call<List<UserSubscriptionDTO>> call, Response<List<UserSubscriptionDTO>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The check time is saved for any successful non-null body, including an empty
                    // list that leaves the cached subscription unchanged.
                    SharedPrefProviderKt.INSTANCE.putLong("user_status_check_in_millies", System.currentTimeMillis());
                    if (!response.body().isEmpty()) {
                        // Only the first subscription in the list is kept. Any further entries are
                        // ignored.
                        UserSettingsCacheManager.setSubscription(response.body().get(0));
                        // Reads back from the cache, so the language is taken from the
                        // subscription that was just stored.
                        AppConfigDataManipulator.handleUserLanguage(UserSettingsCacheManager.getSubscription());
                    }
                    if (getCallback(GetUserSubscriptionRequest.this) != null) {
                        getCallback(GetUserSubscriptionRequest.this).success("success");
                    }
                } else {
                    try {
                        if (response.errorBody() != null) {
                            handleErrorResponse(response.errorBody().string());
                        } else if (getCallback(GetUserSubscriptionRequest.this) != null) {
                            // A failed response that has no error body is still reported to the
                            // caller, as an IOException turned into an ErrorResponse.
                            getCallback(GetUserSubscriptionRequest.this).onError(exceptionToErrorResponse(new IOException("Empty response body")));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (getCallback(GetUserSubscriptionRequest.this) != null) {
                            getCallback(GetUserSubscriptionRequest.this).onError(exceptionToErrorResponse(e));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<UserSubscriptionDTO>> call, Throwable t) {
                // A transport failure has no error body to inspect, so it is reported once and
                // never retried.
                if (callback != null) {
                    callback.onError(toErrorResponse(t));
                }
            }
        });
    }

    /**
     * Turns the server's JSON error into an ErrorResponse. Any exception while parsing it or
     * reading its code, including a null parse result, lands in the catch block and is reported as
     * a generic error.
     */
    public final void handleErrorResponse(String errorBodyString) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ErrorResponse>() {
            }.getType();
            ErrorResponse errorResponse = gson.fromJson(errorBodyString, type);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                // This local callback shadows the field. Its onError reports the original
                // expired-token error, not the token fetch's own error.
                BaselineCallback<String> callback = new BaselineCallback<String>() {
                    @Override
                    public void success(String response) {
                        // createCall must run before sendRequest. The old call was already
                        // executed and still holds the expired token.
                        createCall();
                        sendRequest();
                    }

                    @Override
                    public void onError(ErrorResponse tokenError) {
                        if (GetUserSubscriptionRequest.this.callback != null) {
                            GetUserSubscriptionRequest.this.callback.onError(errorResponse);
                        }
                    }
                };
                // With retryCount 3 (the third send failed), 3 < 3 is false, so the expired-token
                // error goes to the caller instead of starting another refresh.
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
