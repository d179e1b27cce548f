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
 * No result callback is attached to this request: every outcome other than a
 * token refresh or a retry ends in a NullPointerException.
 */
public class VerifyOtpRequest extends BaseAPIStoreRequestAction {
    public Call<VerifyOtpDto> verifyCall;

    /**
     * Incremented on every enqueue. The token-refresh path resends only while it is below 3.
     */
    public int retryCount = 0;


    /**
     * Parses a non-2xx body. Only an expired-token code leads to a token fetch and a resend.
     */
    public final void handleErrorBody(String errBody) {
        try {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(errBody, new TypeToken<ErrorResponse>() {
            }.getType());
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                BaselineCallback baselineCallback = new BaselineCallback() {
                    @Override
                    public void success(Object object) {
                        String token = (String) object;
                        // A new call is built because a Retrofit call runs only once. The
                        // operation name comes from Configuration at resend time.
                        IHttpBaseAPIService service = createService();
                        String apiUrl = Configuration.getDomainEndPoint();
                        VerifyOtpBody verifyOtpBody = new VerifyOtpBody();
                        verifyOtpBody.setOperationName(Configuration.getOtpOperationName());
                        verifyOtpBody.setOtp(null);
                        verifyOtpBody.setOTPId(null);
                        verifyCall = service.verifyUserOtp(apiUrl, verifyOtpBody);
                        enqueueRequest();
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse1) {

                    }
                };

                // At three or more sends no token is fetched and nothing further happens for this
                // response.
                if (retryCount < 3)
                    new GetTokenGenerationActionHandler(baselineCallback).execute();


            } else {
                throw null;
            }
        } catch (Exception e) {
            exceptionToErrorResponse(e);
            throw null;
        }
    }

    public final void enqueueRequest() {
        // Both the token-refresh resend and the SSL resend come through here. Only the token path
        // checks retryCount before calling.
        retryCount++;
        verifyCall.enqueue(new Callback<VerifyOtpDto>() {
            @Override
            public void onResponse(Call<VerifyOtpDto> call, Response<VerifyOtpDto> response) {
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        throw null;
                    }

                    // A 2xx response can still carry an error object. Code "700", compared
                    // ignoring case, maps to INVALID_PIN. Any other code leaves the error code
                    // unset.
                    if (response.body().getError() != null && response.body().getError().getCode() != null) {
                        ErrorResponse errorResponse = new ErrorResponse();
                        errorResponse.setDescription(response.body().getError().getMessage());
                        if (response.body().getError().getCode() != null) {
                            if (response.body().getError().getCode().equalsIgnoreCase("700")) {
                                errorResponse.setCode(ErrorCode.INVALID_PIN);
                            }
                        }
                        throw null;
                    }

                    VerifyOtpDto verifyOtpResponse = response.body();
                    throw null;

                } else {
                    try {
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        exceptionToErrorResponse(e);
                        throw null;
                    }

                }
            }

            @Override
            public void onFailure(Call<VerifyOtpDto> call, Throwable t) {
                // Only SSL failures are acted on. The certificate state is cleared and the same
                // request is rebuilt and resent, without consulting retryCount.
                if (t instanceof SSLException) {
                    CertificateProviderClass.getInstance().clearCertificateState();
                    IHttpBaseAPIService service = createService();
                    String apiUrl = Configuration.getDomainEndPoint();
                    VerifyOtpBody verifyOtpBody = new VerifyOtpBody();
                    verifyOtpBody.setOperationName(Configuration.getOtpOperationName());
                    verifyOtpBody.setOtp(null);
                    verifyOtpBody.setOTPId(null);
                    verifyCall = service.verifyUserOtp(apiUrl, verifyOtpBody);
                    enqueueRequest();
                }

            }

        });
    }
}
