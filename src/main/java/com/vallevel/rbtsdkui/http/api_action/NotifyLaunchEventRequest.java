/*
 * Sends a launch event to the notification service and passes the response DTO to the callback.
 * createCall builds the base URL either from the notification extension supplied by discovery or
 * from a fixed version path, and enqueueRequest sends it. An expired-token error triggers a token
 * fetch, then a rebuilt call and a resend, limited by requestAttempts, a static counter shared by
 * every instance. Other errors go to the callback unchanged.
 */
package com.vallevel.rbtsdkui.http.api_action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.NotifyLaunchEventRequestDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.NotifyLaunchEventResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifyLaunchEventRequest extends BaseAPINotificationRequestAction {
    /**
     * Static and only ever incremented, so once three sends have happened in the process, later
     * instances get no token refresh.
     */
    public static int requestAttempts = 0;
    public Call call;
    public final NotifyLaunchEventRequestDTO requestDto;
    public final BaselineCallback<NotifyLaunchEventResponseDTO> callback;


    public NotifyLaunchEventRequest(NotifyLaunchEventRequestDTO requestDto, BaselineCallback<NotifyLaunchEventResponseDTO> callback) {
        this.requestDto = requestDto;
        this.callback = callback;
        createCall();
    }

    public final void enqueueRequest() {
        // Incremented before the call is queued, so the first send already counts as 1.
        requestAttempts++;
        call.enqueue(new Callback<NotifyLaunchEventResponseDTO>() {
            @Override
            public void onResponse(Call<NotifyLaunchEventResponseDTO> call, Response<NotifyLaunchEventResponseDTO> response) {
                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    try {
                        // A non-2xx body is parsed to check for the expired-token code.
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<NotifyLaunchEventResponseDTO> call, Throwable t) {
                // Network failures are reported without a retry.
                if (callback != null) callback.onError(toErrorResponse(t));
            }
        });
    }

    public final void createCall() {
        String serverEndPoint;
        // When discovery is on and its endpoint is set, the URL is the notification server plus
        // the extension from the discovery file; otherwise it is the server plus "/" plus the
        // version.
        if (AppConfigurationValues.isDynamicDiscoveryEnabled() && Configuration.getDiscoveryEndPoint() != null && !TextUtils.isEmpty(Configuration.getDiscoveryEndPoint())) {
            serverEndPoint = Configuration.getServerNameNotification() + Configuration.getNotificationExtension();
        } else {
            serverEndPoint = Configuration.getServerNameNotification() + "/" + Configuration.getVersion();
        }

        // Replaced on each send, since a Retrofit Call can run only once.
        call = getBaseApiService().notifyLaunchEvent(serverEndPoint, requestDto);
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
                        // Reports the expired-token error when the token fetch fails.
                        if (callback != null) callback.onError(errorResponse);
                    }
                };

                // Counts attempts from all instances. After three in total, an expired-token
                // response gets no token fetch and its error is passed to the callback.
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
            // Unparseable or empty error bodies end here as a generic error.
            callback.onError(toErrorResponse(ex));
        }
    }

}
