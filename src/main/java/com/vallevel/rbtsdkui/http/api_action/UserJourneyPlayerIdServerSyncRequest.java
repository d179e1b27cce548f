/*
 * Uploads player ID data to the notification service and returns the server's list of sync results
 * to the callback. The URL is built from the notification server, the version and the store ID
 * held in Configuration, read at the moment createCall runs. That store ID is the one discovery
 * resolves. Expired tokens are handled like the other notification requests: fetch a token,
 * rebuild the call and resend, all capped by a static counter shared by every instance of this
 * class.
 */
package com.vallevel.rbtsdkui.http.api_action;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.ServerSyncRequestDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.ServerSyncResponseDto;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserJourneyPlayerIdServerSyncRequest extends BaseAPINotificationRequestAction {
    /**
     * Separate from the counter in NotifyLaunchEventRequest; each class limits only its own sends.
     */
    public static int requestAttempts = 0;
    public Call call;
    public final ServerSyncRequestDto requestDto;
    public final BaselineCallback<List<ServerSyncResponseDto>> callback;


    public UserJourneyPlayerIdServerSyncRequest(ServerSyncRequestDto requestDto, BaselineCallback<List<ServerSyncResponseDto>> callback) {
        this.requestDto = requestDto;
        this.callback = callback;
        createCall();
    }

    public final void enqueueRequest() {
        // Counts this send before queuing it; resends after a token refresh count too.
        requestAttempts++;
        call.enqueue(new Callback<List<ServerSyncResponseDto>>() {
            @Override
            public void onResponse(Call<List<ServerSyncResponseDto>> call, Response<List<ServerSyncResponseDto>> response) {
                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    try {
                        // A non-2xx response is parsed as ErrorResponse to detect an expired
                        // token.
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ServerSyncResponseDto>> call, Throwable t) {
                // Connection failures are passed on without a retry.
                if (callback != null) callback.onError(toErrorResponse(t));
            }
        });
    }

    public final void createCall() {
        String serverEndPoint;
        // For example, version v1 and store ID 42 give the notification server followed by
        // "/v1/42".
        serverEndPoint = Configuration.getServerNameNotification() + "/" + Configuration.getVersion() + "/" + Configuration.getStoreId();
        // Rebuilt before every send because a Retrofit Call can be executed only once.
        call = getBaseApiService().syncPlayerIdDataWithServer(serverEndPoint, requestDto);
    }


    public final void handleErrorBody(String errorBody) {
        try {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(errorBody, new TypeToken<ErrorResponse>() {
            }.getType());
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                BaselineCallback authenticationCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String data) {
                        createCall();
                        enqueueRequest();
                    }

                    @Override
                    public void onError(ErrorResponse loginCatalogErrorResponse) {
                        // A failed token fetch reports the original expired-token error.
                        if (callback != null) callback.onError(errorResponse);
                    }
                };

                // Counts attempts from all instances. After three in total, an expired-token
                // response gets no token fetch and is passed to the callback as an error.
                if (requestAttempts < 3) {
                    HttpModuleMethodManager.fetchToken(authenticationCallback);
                } else {
                    if (callback != null) callback.onError(errorResponse);
                }
            } else {
                // Any other error code reaches the callback as parsed.
                callback.onError(errorResponse);
            }
        } catch (Exception ex) {
            // Malformed or empty bodies end here as a generic error.
            callback.onError(toErrorResponse(ex));
        }
    }

}
