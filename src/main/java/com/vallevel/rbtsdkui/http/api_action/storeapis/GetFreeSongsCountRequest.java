package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.FreeSongCountResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests the free song count. It has no caller callback, so handleErrorBody reports errors
 * only as thrown NullPointerExceptions.
 */
public class GetFreeSongsCountRequest extends BaseAPIStoreRequestAction {

    public Call<FreeSongCountResponseDTO> call;

    /**
     * Starts at the int default of 0; the limit in handleErrorBody counts from here.
     */
    public int retryCount;

    public final void sendRequest() {
        retryCount++;
        if (call == null) {
            buildCall();
        }
        call.enqueue(new Callback<FreeSongCountResponseDTO>() {
            @Override
            public void onResponse(Call<FreeSongCountResponseDTO> call, Response<FreeSongCountResponseDTO> response) {

                if (response.isSuccessful()) {
                    // no callback receives the result
                } else {
                    try {
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        exceptionToErrorResponse(e);
                        // this request has no callback to report the error to
                    } catch (NullPointerException e) {
                        // this request has no callback to report the error to
                    }
                }
            }

            @Override
            public void onFailure(Call<FreeSongCountResponseDTO> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    /**
     * Private; called by sendRequest when call is not set, and after a successful token fetch.
     */
    private void buildCall() {
        IHttpBaseAPIService service = createStoreService();
        String url = getServerUrl();

        HashMap<String, String> params = new HashMap<>();
        params.put("store_id", Configuration.getStoreId());
        params.put("cred.token", UserSettingsCacheManager.getAuthToken());
        call = service.getFreeSongCount(url, params);
    }

    public final void handleErrorBody(String errorBody) {

        try {
            Gson g = new Gson();
            Type typeOfSrc = new TypeToken<ErrorResponse>() {
            }.getType();
            ErrorResponse errorResponse = g.fromJson(errorBody, typeOfSrc);

            // The NullPointerException thrown in the else branch is caught below and replaced.
            // Every error that is not retried therefore leaves as a NullPointerException.
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {

                BaselineCallback<String> tokenCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String message) {
                        buildCall();
                        sendRequest();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        // no callback to forward the error to
                    }
                };
                // After the third send, no token is fetched and the response is dropped without
                // notice.
                if (retryCount < 3) {
                    HttpModuleMethodManager.fetchToken(tokenCallback);
                }
            } else {
                // this request has no callback to report the error to
                throw new NullPointerException();
            }
        } catch (Exception e) {
            // The converted ErrorResponse is not kept or passed anywhere.
            exceptionToErrorResponse(e);
            throw new NullPointerException();
        }
    }
}
