/*
 * Fetches one shuffle content item from the catalog service and delivers it to a caller's
 * callback. The constructor builds the call once, and fetchShuffle enqueues a clone for each
 * attempt. A failed HTTP response first records a GeneralNetworkError in networkError, holding the
 * status code and body text. handleErrorBody then parses that body into an ErrorResponse. An
 * expired-token code triggers a token refresh followed by createCall and fetchShuffle, bounded by
 * the shared retryCount; other errors go straight to the callback. Transport failures are reported
 * with an attached GeneralNetworkError and are not retried.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.analytics.GeneralNetworkError;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetShuffleContentRequest extends BaseAPICatalogRequestAction {


    public final String contentId;
    /**
     * May be null; every report to it is checked first, so results are dropped when no listener
     * was given.
     */
    public final BaselineCallback<ChartItemDTO> callback;
    public Call<ChartItemDTO> shuffleCall;
    /**
     * Incremented by each fetchShuffle, so after the first attempt and two retries it is 3 and no
     * further refresh happens.
     */
    public int retryCount = 0;
    public GetShuffleContentRequest(BaselineCallback<ChartItemDTO> callback, String contentId) {
        this.contentId = contentId;
        this.callback = callback;
        // Built in the constructor so fetchShuffle can be called immediately.
        createCall();
    }

    public final void fetchShuffle() {
        retryCount++;
        // A Retrofit Call runs only once, so each attempt enqueues a clone and shuffleCall remains
        // reusable.
        shuffleCall.clone().enqueue(new Callback<ChartItemDTO>() {
            @Override
            public void onResponse(Call<ChartItemDTO> call, Response<ChartItemDTO> response) {
                if (response.isSuccessful()) {
                    Objects.toString(response.body());
                    ChartItemDTO chartItemDTO = response.body();
                    chartItemDTO.getRingBackToneDTOS();
                    if (callback != null)
                        callback.success(chartItemDTO);
                } else {
                    try {
                        String errorString = "";
                        // errorBody() can be null; the status code is still recorded, and
                        // handleErrorBody then gets text it cannot parse into an error object, so
                        // its catch reports a converted exception.
                        if(response.errorBody() != null)
                        {
                            errorString = response.errorBody().string();
                            // Records the HTTP status as text alongside the raw body, e.g. status
                            // 401 becomes "401".
                            networkError = new GeneralNetworkError(String.valueOf(response.code()),errorString);
                        }else{
                            networkError = new GeneralNetworkError(String.valueOf(response.code()),"");
                        }
                        handleErrorBody(errorString);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<ChartItemDTO> call, Throwable t) {
                ErrorResponse errorResponse = toErrorResponse(t);
                // The converted error's own code and description are copied into a
                // GeneralNetworkError attached to it, so transport failures carry the same kind of
                // record as HTTP errors.
                errorResponse.setGeneralNetworkError(new GeneralNetworkError(String.valueOf(errorResponse.getCode()),errorResponse.getDescription()));
                if (callback != null)
                    callback.onError(errorResponse);
            }
        });
    }

    public final void createCall() {
        // Catalog URL and parameters are read at build time, so a rebuild after a token refresh
        // reflects current values.
        shuffleCall = getApiService().getShuffleContent(BaseAPICatalogRequestAction.getCatalogUrl(), contentId, getParamList());
    }

    private HashMap<String, String> getParamList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mode", APIRequestParameters.EMode.TRACK.value());
        map.put("mode", APIRequestParameters.EMode.BUNDLE.value());
        map.put("mode", APIRequestParameters.EMode.PLAYLIST.value());
        map.put("mode", APIRequestParameters.EMode.ALBUM.value());

        return map;
    }

    // An expired token is refreshed and the request retried, up to three attempts
    public final void handleErrorBody(String errorString) {
        final ErrorResponse errorResponse;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ErrorResponse>() {
            }.getType();
            errorResponse = gson.fromJson(errorString, type);

            // Any code other than an expired token is passed to the callback without a retry.
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                BaselineCallback<String> tokenCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String response) {
                        // The call is rebuilt before retrying, so the retry does not reuse the
                        // call built before the token changed.
                        createCall();
                        fetchShuffle();
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        if (GetShuffleContentRequest.this.callback != null) {
                            // Reports the original expired-token error rather than the token
                            // fetch's own error.
                            GetShuffleContentRequest.this.callback.onError(errorResponse);
                        }
                    }

                };
                // At retryCount 1 or 2 a token refresh and retry follow; at 3 the expired-token
                // error is reported.
                if (retryCount < 3)
                    HttpModuleMethodManager.fetchToken(tokenCallback);
                else if (callback != null)
                    callback.onError(errorResponse);
            } else {
                if (callback != null) {
                    callback.onError(errorResponse);
                }
            }
        } catch (Exception e) {
            // Covers parse failures and a null parse result failing at getCode, reporting a
            // converted error instead.
            if (callback != null) {
                callback.onError(toErrorResponse(e));
            }
        }
    }
}
