/*
 * Fetches one shuffle content item, with availability and offer pricing, from the catalog service
 * and hands it to a caller's callback. The constructor builds a Retrofit call once, and
 * fetchPricing enqueues a clone of it. A non-success response goes to handleErrorBody, which
 * parses the error JSON and tags it as a pricing error. For an expired token it refreshes the
 * token and then calls createCall and fetchPricing again; otherwise it reports the error.
 * retryCount is shared by these methods and caps that refresh-and-retry loop.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetShuffleContentPricingRequest extends BaseAPICatalogRequestAction {


    public final String contentId;
    /**
     * May be null; every report to it is guarded by a null check, so the request can run without a
     * listener.
     */
    public final BaselineCallback<ChartItemDTO> callback;
    public Call<ChartItemDTO> pricingCall;
    /**
     * Counts calls to fetchPricing, retries included; handleErrorBody compares it against 3 to
     * stop refreshing.
     */
    public int retryCount = 0;

    public GetShuffleContentPricingRequest(BaselineCallback<ChartItemDTO> callback, String contentId) {
        this.contentId = contentId;
        this.callback = callback;
        // Built eagerly so fetchPricing can run right after construction.
        createCall();
    }

    public final void fetchPricing() {
        // Incremented before enqueueing, so the first attempt makes it 1 and after two token
        // refreshes it reaches 3.
        retryCount++;
        // A Retrofit Call can be executed only once, so each attempt runs a fresh clone and
        // pricingCall stays as the template.
        pricingCall.clone().enqueue(new Callback<ChartItemDTO>() {
            @Override
            public void onResponse(Call<ChartItemDTO> call, Response<ChartItemDTO> response) {
                if (response.isSuccessful()) {
                    ChartItemDTO chartItemDTO = response.body();
                    chartItemDTO.getRingBackToneDTOS();
                    if (callback != null)
                        callback.success(chartItemDTO);
                } else {
                    try {
                        // Reading the error body can throw IOException, which is reported directly
                        // below instead of being parsed.
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<ChartItemDTO> call, Throwable t) {
                // Transport failures never reach handleErrorBody, so they are reported at once and
                // never retried.
                if (callback != null)
                    callback.onError(toErrorResponse(t));
            }
        });
    }

    public final void createCall() {
        // Catalog URL and user id are read each time this runs, so a call rebuilt after a token
        // refresh uses their current values.
        pricingCall = getApiService().getShuffleContent(BaseAPICatalogRequestAction.getCatalogUrl(), contentId, getParamList());
    }

    /**
     * showAvailability and individualType are always set; userId is added only when cached user
     * info and its id are both non-null, so without them the map has two entries.
     */
    private HashMap<String, String> getParamList() {
        HashMap<String, String> map = new HashMap<>();
        map.put(QueryParams.showAvailability,"true");
        if (UserSettingsCacheManager.getUserInfo() != null && UserSettingsCacheManager.getUserInfo().getId() != null)
        {
            map.put(QueryParams.userId,UserSettingsCacheManager.getUserInfo().getId());
        }
        map.put(QueryParams.individualType,"offer");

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

            // Setting the API Key
            errorResponse.setApiKey(ApiKey.PRICING_API);

            // Only the expired-token code leads to a refresh; every other code is reported to the
            // caller as parsed.
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                BaselineCallback<String> tokenCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String response) {
                        createCall();
                        fetchPricing();
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        if (GetShuffleContentPricingRequest.this.callback != null) {
                            // Reports the parsed expired-token error, not the error the token
                            // fetch returned.
                            GetShuffleContentPricingRequest.this.callback.onError(errorResponse);
                        }
                    }

                };
                // With retryCount at 1 or 2 the token is refreshed and the request retried; at 3
                // the expired-token error is reported instead.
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
            if (callback != null) {
                callback.onError(toErrorResponse(e));
            }
        }
    }

    /**
     * Parameter names used by getParamList; this private nested class shadows the package's
     * top-level QueryParams inside this file.
     */
    private class QueryParams {
        static final String showAvailability = "showAvailability";
        static final String userId = "userId";
        static final String individualType = "individualType";
    }
}
