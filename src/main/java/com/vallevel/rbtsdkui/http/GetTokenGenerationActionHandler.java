/*
 * Requests an authentication token from the store server and stores it in the local cache. The
 * constructor reads whether encrypted requests are enabled and builds the Retrofit call at once,
 * so requestToken only enqueues that prepared call; as a Retrofit call can be executed only once,
 * each handler serves one request. Successful replies save the token and pass it to the callback,
 * while error bodies are parsed into an ErrorResponse by handleResponse. In encrypted mode the
 * msisdn travels in an encrypted body instead of a query parameter.
 */
package com.vallevel.rbtsdkui.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.http.api_action.BaseAPIRequestAction;
import com.vallevel.rbtsdkui.http.api_action.dtos.AuthenticationToken;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.BaseAPIStoreRequestAction;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.LocalCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.managers.RequestBodyManager;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;
import com.vallevel.rbtsdkui.http.retrofit_io.RetrofitProvider;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTokenGenerationActionHandler extends BaseAPIStoreRequestAction {
    
    public Call<AuthenticationToken> tokenCall;
    public BaselineCallback<String> callback;
    /**
     * Set at construction; createTokenCall branches on it, so changing it later has no effect on
     * the call already built.
     */
    public boolean encryptedRequest;
    public RequestBodyManager bodyManager;
    
    public GetTokenGenerationActionHandler(BaselineCallback<String> callback) {
        super();
        this.callback = callback;
        encryptedRequest = HttpModuleMethodManager.isEnabled();
        bodyManager = new RequestBodyManager();
        // Must run last in the constructor, because it reads encryptedRequest and bodyManager set
        // just above.
        createTokenCall();
    }
    
    public final void requestToken() {
        tokenCall.enqueue(new Callback<AuthenticationToken>() {
            
            @Override
            public void onResponse(Call<AuthenticationToken> authTokenCall, Response<AuthenticationToken> response) {
                if (response.isSuccessful()) {
                    try {
                        // A null body throws inside this try and is reported through onError; the
                        // token is cached before the callback runs, so the callback can already
                        // read it from LocalCacheManager.
                        String authTokenValue = response.body().getToken();
                        LocalCacheManager.getInstance().saveAuthToken(authTokenValue);
                        if (callback != null)
                            callback.success(authTokenValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onError(exceptionToErrorResponse(e));
                    }
                } else {
                    try {
                        // The error body is read once as a string; an IOException while reading
                        // goes to onError instead of handleResponse.
                        String errorText = response.errorBody().string();
                        handleResponse(errorText);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onError(exceptionToErrorResponse(e));
                    }
                }
            }
            
            @Override
            public void onFailure(Call<AuthenticationToken> call, Throwable t) {
                // Transport failures are converted through toErrorResponse before reaching the
                // callback.
                if (callback != null)
                    callback.onError(toErrorResponse(t));
            }
        });
    }
    
    public final void handleResponse(String errorText) {
        try {
            Type collectionType = new TypeToken<ErrorResponse>() {
            }.getType();
            ErrorResponse errorResponse = new Gson().fromJson(errorText, collectionType);
            // An error whose code is authentication_token_expired is not reported: neither success
            // nor onError is called for it. Any other code, and any failure while parsing the
            // body, reaches onError.
            if (errorResponse.getCode() != ErrorCode.authentication_token_expired) {
                if (callback != null)
                    callback.onError(errorResponse);
            }
        
        } catch (Exception e) {
            if (callback != null)
                callback.onError(exceptionToErrorResponse(e));
        }
    }
    
    @Override
    public final HashMap getParamsWithMsisdn() {
        HashMap<String, String> params = new HashMap<>();
        params.put("store_id", Configuration.getStoreId());
        String msisdn = SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn"));
        // TextUtils.isEmpty covers null and empty, and the trim check also rejects whitespace-only
        // values; in encrypted mode the msisdn is left out here because createTokenCall sends it
        // inside the crypto payload.
        if (!TextUtils.isEmpty(msisdn) && !msisdn.trim().isEmpty() && !this.encryptedRequest) {
            params.put("cred.msisdn", msisdn);
        }
        return params;
    }
    
    public final void createTokenCall() {
        // Both branches target the STORE server URL with the same query parameters; the encrypted
        // one adds a body built from the decrypted msisdn by createCryptoPayload.
        if (encryptedRequest) {
            IHttpBaseAPIService serviceV2 = BaseAPIRequestAction.createServiceForServer(RetrofitProvider.ServerType.STORE);
            String url = BaseAPIStoreRequestAction.getServerUrl();
            HashMap<String, String> paramsWithEncryptedMSISDN = getParamsWithMsisdn();
            String msisdn = SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn"));
            tokenCall = serviceV2.getAuthenticationToken(url, paramsWithEncryptedMSISDN, bodyManager.createCryptoPayload(msisdn));
        } else {
            tokenCall = BaseAPIRequestAction.createServiceForServer(RetrofitProvider.ServerType.STORE).getAuthenticationToken(BaseAPIStoreRequestAction.getServerUrl(), getParamsWithMsisdn());
        }
    }

    static class TokenCallback implements BaselineCallback<String> {
        @Override
        public final void success(final String token) {
            throw null;
        }

        public TokenCallback() {
            throw null;
        }

        @Override
        public final void onError(final ErrorResponse errorResponse) {
            throw null;
        }
    }
}
