/*
 * Fetches the details of one user-defined playlist, identified by playlistId, from the store
 * server and passes the parsed body to a BaselineCallback. The constructor builds the Retrofit
 * call through buildCall, and sendRequest enqueues it. handleErrorBody parses any non-success
 * error body with Gson. An expired-token error leads to a token fetch, and if that succeeds the
 * call is rebuilt with the current cached token and sent again. retryCount limits this to two
 * fetches. Every other failure ends in callback.onError.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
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

public class GetDetailUserShufflePlaylistRequest extends BaseAPIStoreRequestAction {

    /**
     * Reassigned by buildCall on each retry, since an enqueued Retrofit Call cannot be reused.
     */
    public Call<UdpDetailDTO> call;
    public final BaselineCallback<UdpDetailDTO> callback;

    /**
     * Shared by sendRequest and handleErrorBody and never reset, so the cap covers all resends.
     */
    public int retryCount = 0;
    /**
     * Passed separately from the query map to getUdpDetailPlaylist and kept unchanged for every
     * rebuilt call.
     */
    public final String playlistId;

    public GetDetailUserShufflePlaylistRequest(BaselineCallback<UdpDetailDTO> callback, String userShufflePlaylistId) {

        this.callback = callback;
        this.playlistId = userShufflePlaylistId;
        // Built here so sendRequest can be called directly after construction.
        buildCall();
    }

    public final void sendRequest(){
        // Counted before enqueueing. After the third send, an expired token causes no fetch and is
        // passed to the callback as an error.
        retryCount++;
        call.enqueue(new Callback<UdpDetailDTO>() {
            @Override
            public void onResponse(Call<UdpDetailDTO> call, Response<UdpDetailDTO> response) {

                if (response.isSuccessful()) {
                    // The parsed body is handed over as Retrofit returned it.
                    callback.success(response.body());
                } else {
                    try {
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An unreadable error body is reported as the IOException itself.
                        callback.onError(exceptionToErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<UdpDetailDTO> call, Throwable t) {
                if (callback != null) {
                    // Transport failures skip token handling and are not retried.
                    callback.onError(toErrorResponse(t));
                }
            }
        });
    }

    public final void buildCall(){
        IHttpBaseAPIService service = createStoreService();
        String url = getServerUrl();

        HashMap<String, String> params = new HashMap<>();
        params.put("store_id", Configuration.getStoreId());
        // The token is read at build time, so a refreshed token only takes effect after buildCall
        // runs again.
        params.put("cred.token", UserSettingsCacheManager.getAuthToken());

        call = service.getUdpDetailPlaylist(url, playlistId, params);
    }

    public final void handleErrorBody(String errorBody){

        try{
            Gson g = new Gson();
            Type typeOfSrc = new TypeToken<ErrorResponse>(){}.getType();
            ErrorResponse errorResponse = g.fromJson(errorBody,typeOfSrc);
            // Tags the error with the user-defined playlist API key.
            errorResponse.setApiKey(ApiKey.UDP_API);

            if(errorResponse.getCode() == ErrorCode.authentication_token_expired){

                BaselineCallback<String> tokenCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String message) {
                        // Rebuild before resending so the new cached token is used; sendRequest
                        // increments retryCount again.
                        buildCall();
                        sendRequest();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if(callback != null){
                            // Forwards the original expired-token error, not the token fetch's
                            // error.
                            callback.onError(errorResponse);
                        }
                    }
                };
                if(retryCount < 3) {
                    HttpModuleMethodManager.fetchToken(tokenCallback);
                } else {
                    // After the third send the expired token is final and goes to the callback.
                    callback.onError(errorResponse);
                }
            }else{
                // Any other error code is reported at once, with no retry.
                callback.onError(errorResponse);
            }
        }catch (Exception e){
            // Catches Gson parse failures and any other exception raised while handling the body.
            callback.onError(exceptionToErrorResponse(e));
        }
    }
}
