/*
 * Sends an OTP check to the domain endpoint and reports the server's answer, or an error, to
 * resultCallback. Nothing is sent at construction: verify builds the body and the call, then
 * enqueueRequest sends it. In enqueueRequest's callback, non-2xx bodies go to handleErrorBody,
 * which may fetch a new token and resend, while SSL failures clear certificate state and resend.
 * Both resend paths share retryCount, so the first send plus any resends add up to at most three
 * sends.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.CertificateProviderClass;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.GetTokenGenerationActionHandler;
import com.vallevel.rbtsdkui.http.api_action.dtos.VerifyOtpBody;
import com.vallevel.rbtsdkui.http.api_action.dtos.VerifyOtpDto;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the OTP the user typed against the id it was sent under. The result callback hears the
 * answer, or an error (INVALID_PIN for a wrong OTP).
 */
public class VerifyOtpRequest extends BaseAPIStoreRequestAction {
    /**
     * Replaced before each resend, because a Retrofit Call can be sent only once.
     */
    public Call<VerifyOtpDto> verifyCall;
    public final BaselineCallback<VerifyOtpDto> resultCallback;
    public final String otpId;
    public final String otp;

    public VerifyOtpRequest(String otpId, String otp, BaselineCallback<VerifyOtpDto> resultCallback) {
        this.otpId = otpId;
        this.otp = otp;
        this.resultCallback = resultCallback;
    }

    /** Builds the check and sends it. */
    public final void verify() {
        // The operation name comes from Configuration; the body pairs the typed OTP with the id it
        // was issued under.
        VerifyOtpBody verifyOtpBody = new VerifyOtpBody();
        verifyOtpBody.setOperationName(Configuration.getOtpOperationName());
        verifyOtpBody.setOtp(otp);
        verifyOtpBody.setOTPId(otpId);
        verifyCall = createService().verifyUserOtp(Configuration.getDomainEndPoint(), verifyOtpBody);
        enqueueRequest();
    }

    /**
     * Counts sends: verify's first send makes it 1, and once it reaches 3, both resend paths
     * report the error instead of retrying.
     */
    public int retryCount = 0;


    public final void handleErrorBody(String errBody) {
        try {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(errBody, new TypeToken<ErrorResponse>() {
            }.getType());
            // Only an expired token is retried; every other server error goes straight to the
            // caller.
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                BaselineCallback baselineCallback = new BaselineCallback() {
                    @Override
                    public void success(Object object) {
                        String token = (String) object;
                        // Rebuilds the same body as verify, since the old call cannot be enqueued
                        // again.
                        IHttpBaseAPIService service = createService();
                        String apiUrl = Configuration.getDomainEndPoint();
                        VerifyOtpBody verifyOtpBody = new VerifyOtpBody();
                        verifyOtpBody.setOperationName(Configuration.getOtpOperationName());
                        verifyOtpBody.setOtp(otp);
                        verifyOtpBody.setOTPId(otpId);
                        verifyCall = service.verifyUserOtp(apiUrl, verifyOtpBody);
                        enqueueRequest();
                    }

                    @Override
                    public void onError(ErrorResponse tokenError) {
                        // Unlike the cap case below, a failed token fetch reports the fetch's own
                        // error, not the expired-token error.
                        resultCallback.onError(tokenError);
                    }
                };

                // At three or more sends no token is fetched and the error is reported for this
                // response.
                if (retryCount < 3)
                    new GetTokenGenerationActionHandler(baselineCallback).requestToken();
                else
                    resultCallback.onError(errorResponse);


            } else {
                resultCallback.onError(errorResponse);
            }
        } catch (Exception e) {
            resultCallback.onError(exceptionToErrorResponse(e));
        }
    }

    public final void enqueueRequest() {
        // Both the token-refresh resend and the SSL resend come through here. Both paths
        // check retryCount before calling.
        retryCount++;
        verifyCall.enqueue(new Callback<VerifyOtpDto>() {
            @Override
            public void onResponse(Call<VerifyOtpDto> call, Response<VerifyOtpDto> response) {
                if (response.isSuccessful()) {
                    // A 2xx reply with no body becomes an IOException-based error rather than
                    // passing null to success.
                    if (response.body() == null) {
                        resultCallback.onError(exceptionToErrorResponse(new IOException("Empty OTP answer")));
                        return;
                    }

                    // The server can report a failed check inside a 2xx body; a non-null error
                    // code there means the check failed.
                    if (response.body().getError() != null && response.body().getError().getCode() != null) {
                        ErrorResponse errorResponse = new ErrorResponse();
                        errorResponse.setDescription(response.body().getError().getMessage());
                        if (response.body().getError().getCode() != null) {
                            // Only the string "700" maps to INVALID_PIN; any other code leaves the
                            // code unset and passes on just the message.
                            if (response.body().getError().getCode().equalsIgnoreCase("700")) {
                                errorResponse.setCode(ErrorCode.INVALID_PIN);
                            }
                        }
                        resultCallback.onError(errorResponse);
                        return;
                    }

                    VerifyOtpDto verifyOtpResponse = response.body();
                    resultCallback.success(verifyOtpResponse);

                } else {
                    try {
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        resultCallback.onError(exceptionToErrorResponse(e));
                    }

                }
            }

            @Override
            public void onFailure(Call<VerifyOtpDto> call, Throwable t) {
                // SSL failures clear the certificate state and resend the same request while
                // retryCount is below 3. Other failures, and later SSL failures, are reported.
                if (!(t instanceof SSLException) || retryCount >= 3) {
                    resultCallback.onError(toErrorResponse(t));
                } else {
                    // Certificate state is cleared before the new service is created, so the
                    // resend is built after the clear.
                    CertificateProviderClass.getInstance().clearCertificateState();
                    IHttpBaseAPIService service = createService();
                    String apiUrl = Configuration.getDomainEndPoint();
                    VerifyOtpBody verifyOtpBody = new VerifyOtpBody();
                    verifyOtpBody.setOperationName(Configuration.getOtpOperationName());
                    verifyOtpBody.setOtp(otp);
                    verifyOtpBody.setOTPId(otpId);
                    verifyCall = service.verifyUserOtp(apiUrl, verifyOtpBody);
                    enqueueRequest();
                }

            }

        });
    }
}
