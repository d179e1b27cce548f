/*
 * Asks the store to create a name tune from the given text and language, adding a celebrity name
 * read from the app configuration. The constructor builds the call and execute enqueues it.
 * Because the call is typed Void, a success reports the fixed string "Success" rather than a body.
 * Error bodies go to handleErrorResponse, where an expired token leads to a token fetch and, once
 * that succeeds, a rebuilt call that is sent again through execute.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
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

public class CreateNameTuneRequest extends com.vallevel.rbtsdkui.http.api_action.storeapis.BaseAPIStoreRequestAction {

    public final BaselineCallback<String> callback;
    /**
     * The text and language are read again whenever createCall runs, so changes made before a
     * retry reach the resent request.
     */
    public String text;
    public String language;

    /**
     * Replaced on a retry, because a Retrofit Call that was enqueued once cannot be enqueued
     * again.
     */
    public Call<Void> call;
    /**
     * Set only inside the token fetch's success callback, so a failed fetch leaves it false and
     * reports the original token-expired error.
     */
    private boolean tokenRefreshed;


    public CreateNameTuneRequest(BaselineCallback<String> callback, String text, String language) {
        this.callback = callback;
        this.text = text;
        this.language = language;
        createCall();
    }

    public static BaselineCallback getCallback(CreateNameTuneRequest request) {
        return request.callback;
    }

    public final void createCall() {
        IHttpBaseAPIService iHttpBaseAPIService = createStoreService();
        String url = getServerUrl();

        HashMap<String ,String> commonParams = getCommonParams();

        // get celebrity name from app config
         String celebName = AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO()
                 .getNametuneDTO().getCrateNametuneDTO().getCelebrityName();
         // Every level of the app config chain above must be non-null when the call is built,
         // including during construction, or createCall throws.
         HashMap<String ,String> extraParams = new HashMap<>();
         extraParams.put("text",text);
         extraParams.put("language", language);
         extraParams.put("celebrity", celebName);
        call = iHttpBaseAPIService.createNameTune( url, commonParams, extraParams);
    }

    /**
     * A token-expired error fetches a token and sends again once; a later one, other codes, and
     * bodies that fail to parse, go to the callback.
     */
    public final void handleErrorResponse(String errBody) {
        ErrorResponse errorResponse;
        try {
            final Gson gson = new Gson();
            Type type = new TypeToken<ErrorResponse>() {
            }.getType();
            // Gson returns null for an empty body, so the getCode call below throws and the catch
            // reports a general error.
            errorResponse = gson.fromJson(errBody, type);

            if (errorResponse.getCode() == (ErrorCode.authentication_token_expired) && !tokenRefreshed) {

                BaselineCallback baselineCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String data) {
                        tokenRefreshed = true;
                        // Rebuilding reads the common params again, so the new call carries the
                        // token cached after the fetch.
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

                HttpModuleMethodManager.fetchToken(baselineCallback);

            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            callback.onError(exceptionToErrorResponse(e));
        }
    }

    public final void execute() {
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(retrofit2.Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    if(getCallback(CreateNameTuneRequest.this) != null){
                        getCallback(CreateNameTuneRequest.this).success("Success");
                    }

                } else {
                    try {
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An unreadable error body is reported as a general error carrying the
                        // IOException's message.
                        getCallback(CreateNameTuneRequest.this).onError(exceptionToErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                if (callback != null) {
                    // Connection and SSL failures are mapped by toErrorResponse and never reach
                    // handleErrorResponse, so they trigger no token refresh.
                    callback.onError(toErrorResponse(t));
                }
            }

        });
    }

}
