/*
 * Sends a request to a caller-supplied URL, with the request type added as a status_code
 * parameter, and reports the decoded body or an ErrorResponse through the callback. The call is
 * built in the constructor but is only sent when execute is called. Error bodies are parsed as
 * JSON ErrorResponse. An expired authentication token triggers a token fetch, after which the call
 * is rebuilt and sent again. Other errors and network failures go to the callback's onError.
 */
package com.vallevel.rbtsdkui.http.api_action;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.BaseAPIStoreRequestAction;
import com.vallevel.rbtsdkui.http.api_action.storeapis.GetUserSubscriptionRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CGRUrlRequest extends BaseAPIStoreRequestAction {

    public final BaselineCallback<RUrlResponseDto> callback;
    public final APIRequestParameters.CG_REQUEST requestType;
    /**
     * This field is static, so every constructor overwrites it for all instances; buildCall reads
     * the per-instance baseUrl instead.
     */
    public static String url = null;
    private final String baseUrl;
    public Call<RUrlResponseDto> call;
    public CGRUrlRequest(BaselineCallback<RUrlResponseDto> callback, String url, APIRequestParameters.CG_REQUEST requestType) {
        this.callback = callback;
        this.url = url;
        this.baseUrl = url;
        this.requestType = requestType;
        buildCall();

    }

    public static BaselineCallback getCallback(CGRUrlRequest cgrUrlRequest) {
        return cgrUrlRequest.callback;
    }

    /**
     * Appends "&status_code=" and requestType's string form when both the URL and the type are
     * non-null; otherwise the URL is used unchanged.
     */
    public final void buildCall() {
        String requestUrl = baseUrl;
        if (requestUrl != null && requestType != null)
            requestUrl += "&status_code=" + requestType;

        call = createStoreService().getRurlResponse(requestUrl);

    }

    public final void parseErrorResponse(String errorString) {
        try {
            Gson gson = new Gson();
            // Input that is not valid JSON throws and ends in the catch below. Gson returns null
            // for an empty string, so setApiKey then throws and the same catch reports it.
            ErrorResponse errorResponse = gson.fromJson(errorString, new TypeToken<ErrorResponse>() {
            }.getType());
            errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                // Refresh the token, then rebuild and retry the request
                HttpModuleMethodManager.fetchToken(new BaselineCallback() {
                    @Override
                    public void success(Object result) {
                        // buildCall must run before execute so the retry enqueues a fresh Call,
                        // because a Retrofit Call that was already enqueued cannot be enqueued
                        // again.
                        buildCall();
                        execute();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        // If the token refresh fails, the caller gets the original expired-token
                        // error, not the refresh error.
                        if (callback != null){
                            callback.onError(errorResponse);
                        }

                    }
                });

            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception exception) {
            callback.onError(exceptionToErrorResponse(exception));
        }
    }

    public final void execute() {
        call.enqueue(new Callback<RUrlResponseDto>() {

            @Override

            public void onResponse(Call<RUrlResponseDto> call, Response<RUrlResponseDto> response) {
                // On a 2xx status the body goes to the callback when one is set; any other status
                // is handed to parseErrorResponse.
                if (response.isSuccessful()) {


                    if (CGRUrlRequest.getCallback(CGRUrlRequest.this) != null) {
                        CGRUrlRequest.getCallback(CGRUrlRequest.this).success(response.body());
                        new GetUserSubscriptionRequest(new BaselineCallback() {
                            @Override
                            public void success(Object result) {
                                String s = (String) result;

                            }

                            @Override
                            public void onError(ErrorResponse error) {

                            }
                        });
                    }
                } else {
                    try {
                        // Reading the error body can throw IOException, which is then reported as
                        // a converted error instead.
                        parseErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        getCallback(CGRUrlRequest.this).onError(exceptionToErrorResponse(e));
                    }

                }
            }

            @Override
            public void onFailure(Call<RUrlResponseDto> call, Throwable t) {
                String message = t.getMessage();
                if (callback != null) {
                    // Transport failures such as SSL or connection errors are converted by
                    // toErrorResponse.
                    callback.onError(toErrorResponse(t));
                }
            }
        });

    }

}
