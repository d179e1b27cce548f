/*
 * Requests one page of a chart's contents from the catalog server. The caller sets paging, mode,
 * image width and language fields, then calls createCall, then enqueueCall. The constructor does
 * not build the call, so enqueueCall before createCall finds no call to clone. Each enqueue sends
 * a clone and counts the attempt. Error bodies are tagged with the charts API key, and an expired
 * token leads to a refresh and a rebuilt attempt while retryCount is below 3.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.analytics.GeneralNetworkError;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Request of the content of a chart from the catalog server.
 */
public class GetChartContentRequest extends BaseAPICatalogRequestAction {

    public final String chartId;
    public BaselineCallback<ChartItemDTO> callback;
    /**
     * Sent unchanged as the "offset" query value; it starts at 0.
     */
    public int offset;
    /**
     * A value of 0 means the default page size of 20.
     */
    public int maxCount;
    public Call<ChartItemDTO> call;
    public APIRequestParameters.EMode mode;
    /**
     * Zero leaves the imageWidth parameter out.
     */
    public int imageWidth = 0;
    public String userLanguage;
    public List<String> chartLanguages;
    /**
     * Counts attempts. It is raised before each send, so the third expired-token response is
     * reported instead of refreshed.
     */
    public int retryCount = 0;

    /**
     * Stores only the id and callback; the query fields keep their defaults until the caller
     * changes them.
     */
    public GetChartContentRequest(String chartId, BaselineCallback<ChartItemDTO> callback) {
        this.chartId = chartId;
        this.callback = callback;
    }

    /**
     * Builds the call from the paging, mode, image and language settings.
     */
    public final void createCall() {
        IHttpBaseAPIService apiService = getApiService();
        String configApiUrl = getCatalogUrl();
        HashMap queryParams = new HashMap();
        queryParams.put("offset", String.valueOf(offset));
        // 20 items when no max is set
        queryParams.put("max", String.valueOf(maxCount == 0 ? 20 : maxCount));
        // Without a mode the request asks for RINGBACK content.
        if (mode != null) {
            queryParams.put("mode", mode.value());
        } else {
            queryParams.put("mode", APIRequestParameters.EMode.RINGBACK.value());
        }
        if (imageWidth != 0) {
            queryParams.put("imageWidth", String.valueOf(imageWidth));
        }
        if (userLanguage != null) {
            queryParams.put("userLanguage", userLanguage);
        }
        // For example, ["en", "hi"] becomes "en,hi". A list holding only an empty string builds
        // "", which the check below leaves out.
        if (chartLanguages != null && !chartLanguages.isEmpty()) {
            StringBuilder languages = new StringBuilder();
            for (int i = 0; i < chartLanguages.size(); i++) {
                if (i == 0) {
                    languages.append(chartLanguages.get(i));
                } else {
                    languages.append(",");
                    languages.append(chartLanguages.get(i));
                }
            }
            if (!TextUtils.isEmpty(languages)) {
                queryParams.put("chartLanguages", languages.toString());
            }
        }
        // Contents are always requested with showContents=false.
        queryParams.put("showContents", String.valueOf(false));
        call = apiService.getChartContent(configApiUrl, chartId, queryParams);
    }


    public final void enqueueCall() {
        retryCount++;
        // Cloned because a Retrofit Call can run only once, and retryCount is raised first.
        call.clone().enqueue(new Callback<ChartItemDTO>() {
            @Override
            public void onResponse(Call<ChartItemDTO> call, Response<ChartItemDTO> response) {
                if (response.isSuccessful()) {
                    ChartItemDTO chartItemDTO = response.body();
                    chartItemDTO.getRingBackToneDTOS();
                    if (callback != null) {
                        callback.success(chartItemDTO);
                    }
                } else {
                    try {
                        // the error body can be read only once
                        String errorBody = "";
                        if (response.errorBody() != null) {
                            errorBody = response.errorBody().string();
                        }
                        networkError = new GeneralNetworkError(String.valueOf(response.code()), errorBody);
                        handleErrorBody(errorBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(toErrorResponse(e));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ChartItemDTO> call, Throwable t) {
                // Built even when there is no callback, and reported only if one exists.
                ErrorResponse errorResponse = toErrorResponse(t);
                errorResponse.setGeneralNetworkError(new GeneralNetworkError
                        (String.valueOf(errorResponse.getCode()), errorResponse.getDescription()));
                if (callback != null) {
                    callback.onError(errorResponse);
                }
            }
        });
    }

    public final void handleErrorBody(String errorBody) {
        try {
            ErrorResponse errorResponse = new Gson().fromJson(errorBody, new TypeToken<ErrorResponse>() {
            }.getType());
            // Tagged before the token check, so every parsed error carries the charts API key,
            // including one reported after a failed refresh.
            errorResponse.setApiKey(ApiKey.GET_CHARTS_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {

                BaselineCallback tokenCallback = new BaselineCallback() {

                    @Override
                    public void success(Object o) {
                        String str = (String) o;
                        // Re-reads the caller-set fields, so changes made to offset or languages
                        // since the last build are sent on the retry.
                        createCall();
                        enqueueCall();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if (GetChartContentRequest.this.callback != null) {
                            GetChartContentRequest.this.callback.onError(errorResponse);
                        }
                    }
                };
                // refresh the token at most three times
                if(retryCount < 3) {
                    // fetchToken reports asynchronously; success rebuilds and resends, and failure
                    // reports the parsed server error.
                    HttpModuleMethodManager.fetchToken(tokenCallback);
                } else if (this.callback != null) {
                    this.callback.onError(errorResponse);
                }
            } else {
                if (this.callback != null) {
                    this.callback.onError(errorResponse);
                }
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onError(toErrorResponse(e));
            }
        }
    }
}
