/*
 * Deletes a whole user-defined playlist on the store server, sending its id in the path and the
 * store id and auth token as query parameters. The constructor prepares the Retrofit Call, so
 * execute can be called straight away. Success is reported as "success" with no cache change. HTTP
 * error bodies go to handleErrorResponse, which refreshes an expired token and re-runs
 * prepareRequest and execute while retryCount is below 3.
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

public class DeleteUserShufflePlaylistRequest extends BaseAPIStoreRequestAction  {

    public final BaselineCallback<String> callback;
    public final String playlistId;
    public Call<Void> call;
    /**
     * Raised by each execute and compared with 3 to cap token-refresh retries.
     */
    public int retryCount = 0;

    public DeleteUserShufflePlaylistRequest(BaselineCallback callback, String playlistId) {
        this.callback = callback;
        this.playlistId = playlistId;
        // Builds the Call now, using the auth token current at construction.
        prepareRequest();

    }

    public static BaselineCallback getCallback(DeleteUserShufflePlaylistRequest request) {
        return request.callback;
    }

    public final void execute(){

        retryCount ++;
        call.enqueue(new Callback<Void>() {

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (callback!=null) {
                    callback.onError(toErrorResponse(t));
                }
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if(response.isSuccessful()){
                    // Calls success without a null check, so a non-null callback is required here.
                    getCallback(DeleteUserShufflePlaylistRequest.this).success("success");

                } else {
                    try {
                        // string() reads and consumes the error body; an IOException is reported
                        // below.
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        getCallback(DeleteUserShufflePlaylistRequest.this).onError(exceptionToErrorResponse(e));
                    }
                }

            }
        });
    }
    public final void prepareRequest() {
        IHttpBaseAPIService apiService = createStoreService();
        String serverUrl = getServerUrl();
        String shufflePlaylistId = playlistId;
        HashMap<String, String> params = new HashMap<>();
        params.put("store_id", Configuration.getStoreId());
        params.put("cred.token", UserSettingsCacheManager.getAuthToken());

        // Each retry needs this fresh Call, since an enqueued Retrofit Call cannot be reused.
        call = apiService.deleteUserDefinedPlaylist(serverUrl,shufflePlaylistId,params);
    }
    public final void handleErrorResponse(String s) {
        try {
            Gson gson = new Gson();
            Type messageType = new TypeToken<ErrorResponse>() {}.getType();
            // An empty body parses to null, so setApiKey throws and the catch reports the
            // exception.
            final ErrorResponse errorResponse = gson.fromJson(s, messageType);
            errorResponse.setApiKey(ApiKey.UDP_API);
            ErrorCode error = errorResponse.getCode();

            // On an expired token, refresh it and retry, up to three attempts in total
            if (error== ErrorCode.authentication_token_expired) {
                BaselineCallback callback = new BaselineCallback() {
                    @Override
                    public void success(Object responseData) {
                        // Rebuilds the map with the new token before resending.
                        prepareRequest();
                        execute();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if (DeleteUserShufflePlaylistRequest.this.callback!=null) {
                            // Reports the original expired-token error rather than the token-fetch
                            // error.
                            DeleteUserShufflePlaylistRequest.this.callback.onError(errorResponse);
                        }
                    }

                };
                // With retryCount at 1 or 2, a token refresh is attempted; at 3, the error is
                // reported instead.
                if (retryCount<3){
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

}
