/*
 * Deletes a song from the user's purchased list on the store server, sending its id in the path
 * and itemType as a query parameter. On success the song is removed from
 * UserSettingsCacheManager's purchased list and "success" is reported. The constructor calls
 * prepareRequest, so execute can follow at once. HTTP errors are parsed by handleErrorResponse,
 * which on an expired token refreshes the token, rebuilds the call and executes again while
 * retryCount is below 3.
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

public class DeletePurchasedRBTRequest extends BaseAPIStoreRequestAction {


    public final BaselineCallback<String> callback;
    public final String songId;
    /**
     * Sent as the itemType query parameter. It is read when prepareRequest builds the map, so a
     * later change affects only rebuilt calls.
     */
    public String itemType;
    public Call<Void> call;
    /**
     * Raised by each execute, including retries triggered by token refresh.
     */
    public int retryCount = 0;

    public DeletePurchasedRBTRequest(BaselineCallback callback, String songId, String itemType) {
        this.songId = songId;
        this.itemType = itemType;
        this.callback = callback;
        // Builds the Call now, using the auth token current at construction.
        prepareRequest();

    }

    public static BaselineCallback getCallback(DeletePurchasedRBTRequest request) {
        return request.callback;
    }

    public final void execute() {
        retryCount++;
        call.enqueue(new Callback<Void>() {

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

                t.getMessage();
                if (callback != null) {
                    callback.onError(toErrorResponse(t));
                }
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {
                    // The cached purchased song is removed only when a callback is set.
                    if (getCallback(DeletePurchasedRBTRequest.this) != null) {
                        UserSettingsCacheManager.removePurchasedSong(getSongId(DeletePurchasedRBTRequest.this));
                        getCallback(DeletePurchasedRBTRequest.this).success("success");
                    }
                } else if (response.errorBody() != null) {
                    try {
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        getCallback(DeletePurchasedRBTRequest.this).onError(exceptionToErrorResponse(e));
                    }
                }

            }
        });
    }

    public final void prepareRequest() {
        IHttpBaseAPIService apiService = createStoreService();
        String serverUrl = getServerUrl();
        String shufflePlaylistId = songId;
        HashMap<String, String> params = new HashMap<>();
        params.put("cred.token", UserSettingsCacheManager.getAuthToken());
        params.put("store_id", Configuration.getStoreId());
        params.put("itemType", itemType);

        // Each call gets a fresh Call object because a Retrofit Call can be enqueued only once.
        // This is why the retry path reruns this method.
        call = apiService.deleteSongFromPurchasedRBTList(serverUrl,shufflePlaylistId,params);
    }

    public final void handleErrorResponse(String s) {
        try {
            Gson gson = new Gson();
            Type messageType = new TypeToken<ErrorResponse>() {
            }.getType();
            // An empty body parses to null, so setApiKey throws and the catch reports the
            // exception.
            final ErrorResponse errorResponse = gson.fromJson(s, messageType);
            errorResponse.setApiKey(ApiKey.DELETE_SONG_API);
            ErrorCode error = errorResponse.getCode();

            // On an expired token, refresh it and retry, up to three attempts in total
            if (error == ErrorCode.authentication_token_expired) {
                BaselineCallback callback = new BaselineCallback() {
                    @Override
                    public void success(Object responseData) {
                        // Rebuilds the map with the refreshed token, then resends.
                        prepareRequest();
                        execute();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if (DeletePurchasedRBTRequest.this.callback != null) {
                            // Reports the original expired-token error, not the token-fetch
                            // failure.
                            DeletePurchasedRBTRequest.this.callback.onError(errorResponse);
                        }
                    }
                };
                // With retryCount at 1 or 2, the token is refreshed; at 3, the error goes to the
                // caller. Unlike the other branches, this one does not null-check the callback.
                if (retryCount < 3) {
                    HttpModuleMethodManager.fetchToken(callback);
                } else {
                    this.callback.onError(errorResponse);
                }
            } else {
                this.callback.onError(errorResponse);
            }
        } catch (Exception e) {
            this.callback.onError(exceptionToErrorResponse(e));
        }
    }

    /**
     * Static accessor that lets the anonymous callback pass the song id to the cache.
     */
    public static String getSongId(DeletePurchasedRBTRequest request) {
        return request.songId;
    }
}
