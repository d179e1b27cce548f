/*
 * Creates a user-defined playlist with the given name on the store and returns the created
 * UserDefinedPlaylistDTO through a BaselineCallback. As in the other store requests, the call is
 * built in the constructor and sent by execute. Error bodies are parsed as an ErrorResponse tagged
 * with the UDP api key. An expired token is retried through a token fetch bounded by retryCount,
 * which execute raises before every send, rather than by a one-shot flag.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateUserShufflePlaylistRequest extends BaseAPIStoreRequestAction {

    /**
     * Receives the created playlist on success, or an ErrorResponse for error replies, unreadable
     * bodies and transport failures.
     */
    public final BaselineCallback<UserDefinedPlaylistDTO> callback;
    public Call<UserDefinedPlaylistDTO> call;
    public final String playlistName;
    /**
     * Counts sends across retries and is never reset, so it bounds the total attempts this object
     * makes.
     */
    public int retryCount = 0;

    public CreateUserShufflePlaylistRequest(BaselineCallback<UserDefinedPlaylistDTO> callback, String playlistName) {
        this.callback = callback;
        this.playlistName = playlistName;
        createCall();
    }

    public static BaselineCallback getCallback(CreateUserShufflePlaylistRequest request) {
        return request.callback;
    }

    public final void createCall() {
        IHttpBaseAPIService iHttpBaseAPIService = createStoreService();
        String url = getServerUrl();

        HashMap<String, String> commonParams = getCommonParams();

        CreateUserDefinedPlaylistQueryParams.Builder paramsBuilder = new CreateUserDefinedPlaylistQueryParams.Builder();
        // Only the name is set on the builder. The query params object is made from it again on
        // every rebuild.
        paramsBuilder.name = playlistName;
        CreateUserDefinedPlaylistQueryParams queryParams = new CreateUserDefinedPlaylistQueryParams(
                paramsBuilder
        );

        call = iHttpBaseAPIService.createUserDefinedPlaylist(url, commonParams, queryParams);
    }

    public final void handleErrorResponse(String errBody) {
        ErrorResponse errorResponse;
        try {
            final Gson gson = new Gson();
            Type type = new TypeToken<ErrorResponse>() {
            }.getType();
            errorResponse = gson.fromJson(errBody, type);
            // Gson returns null for an empty body, so this call throws and the catch reports a
            // general error.
            errorResponse.setApiKey(ApiKey.UDP_API);
            if (errorResponse.getCode() == (ErrorCode.authentication_token_expired)) {

                BaselineCallback baselineCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String data) {
                        // A new call is needed because a Retrofit Call enqueued once cannot be
                        // enqueued again. Rebuilding also re-reads the cached token through
                        // getCommonParams.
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
                // Trace: sends one, two and three leave retryCount at 1, 2 and 3. An expiry after
                // the third send fails 3 < 3 and is reported instead of fetching, so there are at
                // most three sends and two token fetches.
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
        call.enqueue(new Callback<UserDefinedPlaylistDTO>() {
            @Override
            public void onResponse(retrofit2.Call<UserDefinedPlaylistDTO> call, Response<UserDefinedPlaylistDTO> response) {
                if (response.isSuccessful()) {
                    // The created playlist DTO from the response body is passed straight to the
                    // callback.
                    getCallback(CreateUserShufflePlaylistRequest.this).success(response.body());

                } else {
                    try {
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An unreadable error body is reported as a general error with the
                        // IOException's message.
                        getCallback(CreateUserShufflePlaylistRequest.this).onError(exceptionToErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UserDefinedPlaylistDTO> call, Throwable t) {
                if (callback != null) {
                    // Transport failures skip handleErrorResponse, so they neither refresh the
                    // token nor count toward the retry bound beyond the send already made.
                    callback.onError(toErrorResponse(t));
                }
            }

        });

    }

}
