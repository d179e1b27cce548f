/*
 * Sends an update for one user-defined playlist and reports either the parsed playlist or an error
 * to the caller's callback. The constructor builds the Retrofit call at once, so enqueueRequest
 * can be called straight after construction. Non-success replies go through handleErrorBody. An
 * expired-token error there starts a token fetch, after which createCall rebuilds the call with
 * the refreshed token header and enqueueRequest sends it again. retryCount is raised on every send
 * and caps this loop.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wrapped request to the User Defined Play List API update api
 */
public class UpdateUserShufflePlaylistRequest extends BaseAPIStoreRequestAction {

    /**
     * Receives either the updated playlist or an ErrorResponse built from the server reply or a
     * local exception.
     */
    public final BaselineCallback<UserDefinedPlaylistDTO> callback ;
    /**
     * Replaced on every createCall, because a Retrofit Call can be sent only once and each resend
     * needs a fresh one.
     */
    public Call<UserDefinedPlaylistDTO> playlistCall;

    public final String playlistId ;
    public final String playlistTitle ;
    public final String playlistDescription;

    /**
     * Counts sends, not failures: the first enqueueRequest sets it to 1.
     */
    public int retryCount = 0;

    public UpdateUserShufflePlaylistRequest(BaselineCallback<UserDefinedPlaylistDTO> baselineCallback  , String playlistId , String playlistTitle , String playlistDescription) {

        this.callback =  baselineCallback;
        this.playlistId = playlistId;
        this.playlistTitle = playlistTitle ;
        this.playlistDescription = playlistDescription ;

        // Built here so the object is ready to send; the auth token is read from the cache at this
        // moment.
        createCall() ;

    }

    public final void enqueueRequest() {

        // Raised before sending, so handleErrorBody sees a count that includes the send that just
        // failed.
        retryCount ++ ;
        playlistCall.enqueue(new Callback<UserDefinedPlaylistDTO>() {

            @Override
            public void onResponse(Call<UserDefinedPlaylistDTO> call, Response<UserDefinedPlaylistDTO> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    try {
                        // A non-2xx body is the server's JSON error; if reading the stream throws,
                        // that is reported as the error instead.
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(exceptionToErrorResponse(e));
                    }

                }

            }

            @Override
            public void onFailure(Call<UserDefinedPlaylistDTO> call, Throwable t) {

                if(callback!=null) callback.onError(toErrorResponse(t)) ;

            }

        });

    }

    public final void createCall() {

        IHttpBaseAPIService service = createService();

        String apiUrl = getServerUrl();
        String playlistId = this.playlistId;

        // Auth travels in headers, and the token is read from the cache each time the call is
        // built, which is why a refresh must be followed by createCall.
        HashMap<String,String> headerParams = new HashMap<>();
        headerParams.put("store_id", Configuration.getStoreId());
        headerParams.put("cred.token", UserSettingsCacheManager.getAuthToken());

        // Only the title goes into the query parameters, as the name value.
        CreateUserDefinedPlaylistQueryParams.Builder builder = new CreateUserDefinedPlaylistQueryParams.Builder() ;
        builder.name = playlistTitle ;

        CreateUserDefinedPlaylistQueryParams queryParams = new CreateUserDefinedPlaylistQueryParams(builder) ;


        playlistCall = service.updateUserDefinedPlaylist(apiUrl , playlistId,headerParams,queryParams);

    }

    public final void handleErrorBody(String errBody) {
        try {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(errBody, new TypeToken<ErrorResponse>() {
            }.getType());
            // Tagging with UDP_API tells the error consumer which API failed; an empty body makes
            // Gson return null, so this line throws and the catch reports it.
            errorResponse.setApiKey(ApiKey.UDP_API);

            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {

                BaselineCallback baselineCallback = new BaselineCallback() {

                    @Override
                    public void success(Object response) {
                        String token= (String) response;
                        // Rebuilding before resending puts the newly cached token into the
                        // headers.
                        createCall();
                        enqueueRequest();
                    }

                    @Override
                    public void onError(ErrorResponse error) {

                        if (callback != null) {
                            // If the token fetch fails, the caller gets the original expired-token
                            // error, not the fetch's own error.
                            callback.onError(errorResponse);
                        }

                    }

                };
                // Once three calls have been sent, no refresh is started and the caller gets the
                // expired-token error.
                if(retryCount<3) HttpModuleMethodManager.fetchToken(baselineCallback);
                else if (callback != null) callback.onError(errorResponse);

            } else {
                //if its not a expired token error from server we are sending an error response to our baselineCallback
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            // Any parse or runtime failure above reaches the caller as a generic error.
            callback.onError(exceptionToErrorResponse(e));
        }
    }

}
