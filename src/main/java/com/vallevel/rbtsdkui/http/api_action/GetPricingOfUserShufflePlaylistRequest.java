/*
 * Fetches pricing availability for a user playlist from the catalog service and hands the list of
 * availability entries to the callback. The constructor builds the Retrofit call, and the caller
 * starts it with enqueueRequest. When the error body reports an expired token, a new token is
 * fetched, then the call is rebuilt and sent again. retryCount limits how many times that happens
 * for this instance, and all other errors go straight to the callback.
 */
package com.vallevel.rbtsdkui.http.api_action;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.BaseAPICatalogRequestAction;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.AvailabilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.ListOfAvailabilityDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPricingOfUserShufflePlaylistRequest extends BaseAPICatalogRequestAction {

    public final String udpId;
    public final BaselineCallback<List<AvailabilityDTO>> callback;
    public Call call;
    /**
     * Counts sends by this instance, including resends after a token refresh.
     */
    public int retryCount = 0;

    public GetPricingOfUserShufflePlaylistRequest(BaselineCallback callback, String udpId) {
        this.callback = callback;
        this.udpId = udpId;
        createCall();
    }

    public final void enqueueRequest() {
        retryCount++;
        call.enqueue(new Callback<ListOfAvailabilityDTO>() {
            @Override
            public void onResponse(Call<ListOfAvailabilityDTO> call, Response<ListOfAvailabilityDTO> response) {
                if (response.isSuccessful()) {
                    // Only the inner list is passed on, not the wrapper DTO.
                    callback.success(response.body().getAvailabilityDTOS());
                } else {
                    try {
                        // A non-2xx response carries the server's error JSON, which decides
                        // between a token refresh and a plain error.
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<ListOfAvailabilityDTO> call, Throwable t) {
                // Transport failures, such as no connection, are not retried.
                if (callback != null) callback.onError(toErrorResponse(t));
            }
        });
    }

    /**
     * Must run before every send because a Retrofit Call can be executed only once; the
     * token-refresh path rebuilds it for that reason.
     */
    public final void createCall() {
        IHttpBaseAPIService apiService = getApiService();
        String clientId = BaseAPICatalogRequestAction.getCatalogUrl();
        HashMap<String, String> params = new HashMap<>();
        // udpId and userId are sent only when known, so either may be absent from the query.
        if (udpId != null) {
            params.put("udpId", udpId);
        }
        if (UserSettingsCacheManager.getUserInfo() != null && UserSettingsCacheManager.getUserInfo().getId() != null) {
            params.put("userId", UserSettingsCacheManager.getUserInfo().getId());
        }
        call = apiService.getPricingUdpDetailPlaylist(clientId, params);
    }

    public final void handleErrorBody(String errorBody) {
        try {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(errorBody, new TypeToken<ErrorResponse>() {
            }.getType());
            // Tags the error so the caller can tell it came from the pricing API.
            errorResponse.setApiKey(ApiKey.PRICING_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                BaselineCallback authenticationCallback = new BaselineCallback<String>()
                {
                    @Override
                    public void success(String data)
                    {
                        createCall();
                        enqueueRequest();
                    }

                    @Override
                    public void onError(ErrorResponse loginCatalogErrorResponse)
                    {
                        // A failed token fetch reports the original expired-token error, not the
                        // login error.
                        if (callback != null) callback.onError(errorResponse);
                    }
                };
                // The first attempt already counts as 1, so token fetches follow attempts 1 and 2
                // only. A third expired-token response is passed on to the callback.
                if(retryCount < 3){
                    HttpModuleMethodManager.fetchToken(authenticationCallback);
                } else {
                    if (callback != null) callback.onError(errorResponse);
                }
            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception ex) {
            // Malformed JSON, or an empty body that Gson turns into null, ends here as a generic
            // error.
            callback.onError(toErrorResponse(ex));
        }
    }

}
