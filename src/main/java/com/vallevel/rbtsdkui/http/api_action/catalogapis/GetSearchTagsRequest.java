/*
 * Requests search tags for a list of tag strings from the catalog service and passes the returned
 * tag items to a BaselineCallback. The constructor builds the Retrofit call from the params that
 * buildRequestParams makes from the tags, and execute enqueues a clone of it. Error bodies are
 * parsed as an ErrorResponse; an expired-token code leads to a token fetch, then createCall and
 * execute again, up to three attempts counted by retryCount.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.analytics.GeneralNetworkError;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.SearchTagItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.TagResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSearchTagsRequest extends BaseAPICatalogRequestAction {

    public final BaselineCallback<List<SearchTagItemDTO>> callback;
    /**
     * Kept as a template: execute enqueues a clone, since a Retrofit Call can only be enqueued
     * once.
     */
    public Call<TagResponseDTO> call;
    public final List<String> tags;
    /**
     * Incremented by every execute; handleErrorBody stops refreshing once it reaches 3.
     */
    public int retryCount = 0;

    public GetSearchTagsRequest(BaselineCallback<List<SearchTagItemDTO>> callback, List<String> tags) {
        this.callback = callback;
        this.tags = tags;
        createCall();
    }

    // Create the HTTP call to be made
    public final void createCall() {
        IHttpBaseAPIService apiService = getApiService();
        String url = getCatalogUrl();
        HashMap<String, String> params = buildRequestParams(tags);
        call = apiService.getSearchTags(url, params);
    }

    // Make the call
    public final void execute() {
        retryCount++;
        // Cloning lets execute run more than once on the same built call.
        call.clone().enqueue(new Callback<TagResponseDTO>() {
            @Override
            public void onResponse(Call<TagResponseDTO> call, Response<TagResponseDTO> response) {
                if (response.isSuccessful()) {
                    // There is a response and it was a fine
                    TagResponseDTO data = response.body();
                    callback.success(data.getTags());
                } else {
                    try {
                        // the error body can only be read once
                        String errorBody = "";
                        if(response.errorBody() != null) {
                            errorBody = response.errorBody().string();
                        }
                        // Records the HTTP status code and raw body on the inherited networkError
                        // field before parsing.
                        networkError = new GeneralNetworkError(String.valueOf(response.code()), errorBody);
                        handleErrorBody(errorBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(toErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<TagResponseDTO> call, Throwable t) {
                if (callback != null) {
                    ErrorResponse errorResponse = toErrorResponse(t);
                    // A transport failure gets a GeneralNetworkError built from the converted
                    // error's own code and description.
                    errorResponse.setGeneralNetworkError(new GeneralNetworkError(String.valueOf(errorResponse.getCode()), errorResponse.getDescription()));
                    callback.onError(errorResponse);
                }
            }
        });
    }

    public final void handleErrorBody(String errorBody) {
        try {
            Gson gson = new Gson();
            // Gson returns null for an empty body, so getCode then throws and the catch below
            // reports that exception through toErrorResponse.
            ErrorResponse errorResponse = gson.fromJson(errorBody, new TypeToken<ErrorResponse>() {
            }.getType());

            // Check if the error code indicates an expired token
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                BaselineCallback<String> tokenCallback = new BaselineCallback<String>() {
                    @Override
                    public void onError(ErrorResponse tokenError) {
                        // A failed token fetch reports the original expired-token error.
                        if (callback != null) callback.onError(errorResponse);
                    }

                    @Override
                    public void success(String result) {
                        // Rebuilding the call before execute means the retry enqueues a freshly
                        // built request.
                        createCall();
                        execute();
                    }
                };

                // Attempts 1 and 2 trigger a refresh; the third expired response is passed to the
                // callback.
                if (retryCount < 3) {
                    HttpModuleMethodManager.fetchToken(tokenCallback);
                } else {
                    callback.onError(errorResponse);
                }
            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            callback.onError(toErrorResponse(e));
        }
    }

}
