/*
 * Requests an OTP by SMS for the stored msisdn and passes the returned OTP id, or an error, to
 * resultCallback. buildOtpRequest must run before enqueueOtpRequest, because it creates the
 * Retrofit call from the decrypted stored number, the app language and the customer id. Each send
 * increments retryCount, which caps both the token-refresh resend in handleErrorResponse and the
 * SSL resend in onFailure. Every resend rebuilds the call first.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.http.CertificateProviderClass;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.GetTokenGenerationActionHandler;
import com.vallevel.rbtsdkui.http.api_action.dtos.RequestOtpBody;
import com.vallevel.rbtsdkui.http.api_action.dtos.RequestOtpDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetOtpRequest extends BaseAPIStoreRequestAction {
    /**
     * Counts sends made by this instance, not failures, and is never reset, so one limit covers
     * SSL and token resends together. For example, after one SSL resend (count 2) and one token
     * resend (count 3), any further failure is reported.
     */
    public int retryCount;
    /**
     * Replaced by buildOtpRequest on each resend, since a Retrofit call can be sent only once.
     */
    public Call<RequestOtpDTO> call;
    /** Hears the id the OTP was sent under, or why none was sent. */
    public final BaselineCallback<String> resultCallback;

    public GetOtpRequest(BaselineCallback<String> resultCallback) {
        this.resultCallback = resultCallback;
    }

    public final void buildOtpRequest() {
        IHttpBaseAPIService apiService = createStoreService();
        String domainEndPoint = Configuration.getDomainEndPoint();
        // The msisdn is stored encrypted in shared preferences and decrypted here for the request
        // body.
        String msisdn =SDKUtils.getDecryptedString( SharedPrefProviderKt.INSTANCE.getString("msisdn"));
        String language = AppManager.getInstance().getLanguage();
        call = apiService.getUserOtp(domainEndPoint, getRequestOtpBody(msisdn, language));
    }

    /**
     * Protected so a subclass can supply a different body; this one asks for an SMS OTP only, to
     * the stored number rather than an alternative contact, with an empty contract code.
     */
    protected RequestOtpBody getRequestOtpBody(String msisdn, String language) {
        RequestOtpBody requestOtpRequestModel = new RequestOtpBody();
        requestOtpRequestModel.setAltContactNumber(false);
        requestOtpRequestModel.setContractCode("");
        requestOtpRequestModel.setCustomerId(AppManager.getInstance().userDetails.getCustomerId());
        requestOtpRequestModel.setCustomerLanguage(language);
        requestOtpRequestModel.setEmailOTP(false);
        requestOtpRequestModel.setManualMSISDN(msisdn);
        requestOtpRequestModel.setOperationName(Configuration.getOtpOperationName());
        requestOtpRequestModel.setSmsOTP(true);
        return requestOtpRequestModel;
    }

    public final void handleErrorResponse(String rbtResponseBody) {
        try {
            Type errorResponseType = new TypeToken<ErrorResponse>() {
            }.getType();
            final ErrorResponse errorResponse = new Gson().fromJson(rbtResponseBody, errorResponseType);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                BaselineCallback callback = new BaselineCallback() {
                    @Override
                    public void success(Object result) {
                        // After a new token is obtained, the call is rebuilt and sent, and that
                        // send increments retryCount again.
                        buildOtpRequest();
                        enqueueOtpRequest();
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        // the token error is passed on to the caller
                        resultCallback.onError(response);
                    }
                };
                
                // The first send sets retryCount to 1. Token refreshes therefore happen only while
                // fewer than three sends have been made. After that, the expired token error is
                // reported.
                if(retryCount< 3) {
                    new GetTokenGenerationActionHandler(callback).requestToken();
                } else {
                    resultCallback.onError(errorResponse);
                }
            } else {
                resultCallback.onError(errorResponse);
            }
        } catch (Exception e) {
            resultCallback.onError(exceptionToErrorResponse(e));
        }
    }

    public final void enqueueOtpRequest() {
        retryCount++;
        call.enqueue(new Callback<RequestOtpDTO>() {
            @Override
            public void onResponse(Call<RequestOtpDTO> call, Response<RequestOtpDTO> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP answer can still carry an error object instead of an OTP
                    // id; an id wins if both are present, and a body with neither is reported as
                    // an empty answer.
                    if (response.body() != null && response.body().getOTPId() != null) {
                        resultCallback.success(response.body().getOTPId());
                    }else if(response.body() != null && response.body().getError()!=null){
                        // Only the error message is copied; the code and other fields stay unset
                        // on this ErrorResponse.
                        ErrorResponse errorResponse = new ErrorResponse();
                        errorResponse.setDescription(response.body().getError().getMessage());
                        resultCallback.onError(errorResponse);
                    }else{
                        resultCallback.onError(exceptionToErrorResponse(new IOException("Empty OTP answer")));
                    }
                } else {
                    try {
                        String string = response.errorBody().string();
                        handleErrorResponse(string);
                    } catch (IOException e) {
                        e.printStackTrace();
                        resultCallback.onError(exceptionToErrorResponse(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<RequestOtpDTO> call, Throwable t) {
                // Only SSL failures lead to a resend, while fewer than three sends have been made.
                // Other failures are reported.
                if(t instanceof SSLException && retryCount < 3){
                    CertificateProviderClass.getInstance().clearCertificateState();
                    buildOtpRequest();
                    enqueueOtpRequest();
                } else {
                    resultCallback.onError(toErrorResponse(t));
                }
            }
        });
    }

}
