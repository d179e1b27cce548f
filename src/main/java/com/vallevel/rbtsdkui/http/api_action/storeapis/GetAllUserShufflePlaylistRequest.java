/*
 * Fetches the user's list of user-defined playlists from the store server, optionally paged by max
 * and offset, and hands the parsed body to a BaselineCallback. The constructor builds the Retrofit
 * call through buildCall, and sendRequest enqueues it. Non-success error bodies go to
 * handleErrorBody. On an expired-token error it fetches a new token, and once that succeeds
 * buildCall reads the auth token again from UserSettingsCacheManager into a fresh call before
 * sendRequest runs. Other error codes, parse failures and unreadable error bodies are reported
 * through callback.onError.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;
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

public class GetAllUserShufflePlaylistRequest extends BaseAPIStoreRequestAction {

    /**
     * Not final, because buildCall replaces it before each resend; a Retrofit Call can be enqueued
     * only once.
     */
    public Call<ListOfUserDefinedPlaylistDTO> call;
    public final BaselineCallback<ListOfUserDefinedPlaylistDTO> callback;

    /**
     * Shared between sendRequest and handleErrorBody across all resends and never reset.
     */
    public int retryCount = 0;
    /**
     * Optional paging values; a null leaves that key out of the query map entirely.
     */
    public final String max;
    public final String offset;

    public GetAllUserShufflePlaylistRequest(BaselineCallback<ListOfUserDefinedPlaylistDTO> callback, String max, String offset) {

        this.callback = callback;
        this.max = max;
        this.offset = offset;
        // Built at construction so sendRequest can be called right away.
        buildCall();
    }

    /**
     * retryCount goes up before enqueueing. A token is fetched only while the count is below 3, so
     * the third send's expired-token error gets no retry and is passed to the callback.
     */
    public final void sendRequest(){
        retryCount++;
        call.enqueue(new Callback<ListOfUserDefinedPlaylistDTO>() {
            @Override
            public void onResponse(Call<ListOfUserDefinedPlaylistDTO> call, Response<ListOfUserDefinedPlaylistDTO> response) {

                if (response.isSuccessful()) {
                    // The parsed body is forwarded as Retrofit produced it.
                    callback.success(response.body());
                } else {
                    try {
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The error body could not be read, so the IOException itself is reported.
                        callback.onError(exceptionToErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<ListOfUserDefinedPlaylistDTO> call, Throwable t) {
                if (callback != null) {
                    // Transport failures bypass token handling and are never retried.
                    callback.onError(toErrorResponse(t));
                }
            }
        });
    }

    public final void buildCall(){
        IHttpBaseAPIService service = createStoreService();
        String url = getServerUrl();

        // Example: max "10" and offset null give a map holding only max, store_id and cred.token.
        HashMap<String, String> params = new HashMap<>();
        if(max != null){
            params.put("max", max);
        }
        if(offset != null){
            params.put("offset", offset);
        }
        params.put("store_id", Configuration.getStoreId());
        // The token is captured when the call is built, which is why a resend after a token fetch
        // must rebuild first.
        params.put("cred.token", UserSettingsCacheManager.getAuthToken());

        call = service.getAllUserPlaylist(url, params);
    }

    public final void handleErrorBody(String errorBody){

        try{
            Gson g = new Gson();
            Type typeOfSrc = new TypeToken<ErrorResponse>(){}.getType();
            ErrorResponse errorResponse = g.fromJson(errorBody,typeOfSrc);
            // Marks the error as coming from the user-defined playlist API.
            errorResponse.setApiKey(ApiKey.UDP_API);

            if(errorResponse.getCode() == ErrorCode.authentication_token_expired){

                BaselineCallback<String> tokenCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String message) {
                        // Rebuilding makes cred.token be read again from UserSettingsCacheManager;
                        // sendRequest then increments retryCount once more.
                        buildCall();
                        sendRequest();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if(callback != null){
                            // Forwards the original expired-token error rather than the fetch's
                            // own error.
                            callback.onError(errorResponse);
                        }
                    }
                };
                if(retryCount < 3) {
                    HttpModuleMethodManager.fetchToken(tokenCallback);
                } else {
                    // Cap reached: with retryCount at 3, the expired token is final and reported.
                    callback.onError(errorResponse);
                }
            }else{
                callback.onError(errorResponse);
            }
        }catch (Exception e){
            // Catches Gson parse failures and anything else thrown while handling the body.
            callback.onError(exceptionToErrorResponse(e));
        }
    }
}
