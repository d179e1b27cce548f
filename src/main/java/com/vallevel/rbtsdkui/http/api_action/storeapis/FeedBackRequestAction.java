/*
 * Submits user feedback to the store server and reports the outcome to a BaselineCallback, getting
 * a new auth token and sending again when the server says the token has expired. The constructor
 * builds a Retrofit call through initCall, and sendFeedback enqueues it. A non-success response's
 * error body goes to handleErrorBody, which parses it with Gson. On an expired token it calls
 * HttpModuleMethodManager.fetchToken, and on success it rebuilds the call with initCall before
 * sending again, because a Retrofit Call can be enqueued only once. retryCount is shared across
 * these rounds and caps how many token fetches happen.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.dtos.FeedBackResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackRequestAction extends BaseAPIStoreRequestAction {

    /**
     * Passed to sendFeedbackRequest on every build; being final, each rebuilt call sends the same
     * parameters.
     */
    public final FeedBackRequestParameters parameters;
    public BaselineCallback<FeedBackResponseDTO> callback;

    /**
     * Counts every send, resends included, and is never reset, so the cap in handleErrorBody holds
     * for the object's whole life.
     */
    public int retryCount = 0;
    /**
     * Replaced by initCall before each resend, since an already enqueued Retrofit Call cannot be
     * enqueued again.
     */
    public Call<Void> feedbackCall;

    public FeedBackRequestAction(BaselineCallback<FeedBackResponseDTO> callback, FeedBackRequestParameters param) {

        this.callback = callback;
        this.parameters = param;
        // Built here so sendFeedback can be called straight after construction without a separate
        // setup step.
        initCall();
    }

    public final void sendFeedback(){
        retryCount++;
        feedbackCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The call is typed Void, so a success has no body to forward; a DTO with status
                // "200" is made to stand for it.
                FeedBackResponseDTO dto = new FeedBackResponseDTO();
                if(response.isSuccessful()){
                    try {
                        if(callback != null){
                            dto.setStatus("200");
                            callback.success(dto);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        if(callback != null) {
                            dto.setStatus(String.valueOf("400"));
                            callback.onError(exceptionToErrorResponse(e));
                        }
                    }
                }else{
                    try {
                        // Reading the error body as a string can throw IOException, which is
                        // turned into an ErrorResponse for the callback.
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(exceptionToErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if(callback != null){
                  // Transport failures skip token handling, so they are never retried.
                  callback.onError(toErrorResponse(t));
                }
            }
        });
    }

    public final void handleErrorBody(String errorBody){
        try{

            Gson g = new Gson();
            Type typeOfSrc = new TypeToken<ErrorResponse>(){}.getType();
            ErrorResponse errorResponse = g.fromJson(errorBody,typeOfSrc);
            // Tags the error so the receiver can tell which API produced it.
            errorResponse.setApiKey(ApiKey.SEND_FEEDBACK_API);

            if(errorResponse.getCode() == ErrorCode.authentication_token_expired){

                BaselineCallback<String> tokenCallback = new BaselineCallback<String>() {
                    @Override
                    public void success(String message) {
                        // Trace: first send sets retryCount to 1; expired, 1 < 3, fetch and resend
                        // (2); expired, fetch and resend (3); expired, 3 < 3 fails, error
                        // reported, so at most two fetches and three sends.
                        initCall();
                        sendFeedback();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if(callback != null){
                            // Reports the original expired-token error, not the error from the
                            // token fetch.
                            callback.onError(errorResponse);
                        }
                    }
                };
                // When this is false, the expired-token error is passed to the callback.
                if(retryCount < 3) {
                    HttpModuleMethodManager.fetchToken(tokenCallback);
                } else if(callback != null) {
                    callback.onError(errorResponse);
                }
            }else{
                // Any other error code goes straight to the callback with no retry.
                callback.onError(errorResponse);
            }
        }catch (Exception e){
            // Catches Gson parse failures and anything else thrown while handling the body.
            callback.onError(exceptionToErrorResponse(e));
        }
    }

    public final void  initCall(){
        // Service, URL and msisdn parameters come from the base class and are read again on every
        // rebuild.
        IHttpBaseAPIService service = createStoreService();
        String url = getServerUrl();
        Map<String, String> params = getParamsWithMsisdn();
        feedbackCall = service.sendFeedbackRequest(url, params, parameters);
    }
}
