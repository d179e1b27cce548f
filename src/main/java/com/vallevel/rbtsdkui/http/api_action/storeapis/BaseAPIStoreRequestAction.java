/*
 * Shared base for store API requests. It builds the store URL and common query params, creates the
 * Retrofit service for the store server, and turns exceptions and throwables into ErrorResponse
 * objects. Subclasses call these helpers from createCall and from their Retrofit callbacks.
 * Requests that use getCommonParams therefore read the store id and cached token at the moment
 * their call is built, which is what lets a rebuilt call pick up a refreshed token.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import android.text.TextUtils;

import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.CertificateProviderClass;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.BaseAPIRequestAction;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorSubCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.errormanagers.ErrorHandler;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;
import com.vallevel.rbtsdkui.http.retrofit_io.RetrofitProvider;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;

import java.io.IOException;
import java.util.HashMap;

import javax.net.ssl.SSLException;

import retrofit2.Retrofit;

public class BaseAPIStoreRequestAction extends BaseAPIRequestAction implements ErrorHandler {


    public static String getServerUrl() {
       // When discovery is enabled and the discovery endpoint is non-empty, the URL is the store
       // server name plus the store extension. Otherwise it is the server name, a slash and the
       // configured version.
       return AppConfigurationValues.isDiscoveryEnabled() && Configuration.getDiscoveryEndPoint() != null && !TextUtils.isEmpty(Configuration.getDiscoveryEndPoint()) ?
                Configuration.getServerNameStore() + Configuration.getStoreExtension() :
                Configuration.getServerNameStore() + "/" +  Configuration.getVersion();
    }

    public static HashMap<String, String> getCommonParams() {
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("store_id", Configuration.getStoreId());
        // The token is read from the cache on every call, so it is null when no token is cached.
        commonParams.put("cred.token", UserSettingsCacheManager.getAuthToken());
        return commonParams;
    }

    public final IHttpBaseAPIService createStoreService() {
        Retrofit retrofit =  RetrofitProvider.createServerRetrofit(RetrofitProvider.ServerType.STORE);
        return retrofit.create(IHttpBaseAPIService.class);
    }

    public HashMap getParamsWithMsisdn(){
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("store_id", Configuration.getStoreId());
        // The stored msisdn is decrypted first. cred.msisdn is added only when the result is
        // non-null and not blank, so the map may hold store_id alone.
        String msisdn = SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn"));
        if(null !=msisdn&&!msisdn.trim().isEmpty()) {
            commonParams.put("cred.msisdn", msisdn);
        }
        return commonParams;
    }


    public final ErrorResponse toErrorResponse(Throwable t){
        ErrorResponse errorResponse = new ErrorResponse();
        //retrofit error handling.
        if(t instanceof SSLException) {
            // Certificate state is cleared on every SSL failure, before the error is built.
            CertificateProviderClass.getInstance().clearCertificateState();
            errorResponse.setCode(ErrorCode.SSL_ERROR);
            // The exception message, when present, is appended to the fixed SSL description.
            if(t.getMessage() != null) {
                errorResponse.setDescription(ErrorSubCode.SSL_ERROR_DESC + t.getMessage());
            }else {
                errorResponse.setDescription(ErrorSubCode.SSL_ERROR_DESC);
            }
        }else if(t instanceof IOException) {
            errorResponse.setCode(ErrorCode.NO_CONNECTION_ERROR);
            errorResponse.setSubCode(ErrorSubCode.CONNECTION_ERROR);
            errorResponse.setDescription(ErrorSubCode.CONNECTION_ERROR_DESC);
        }else{
            // Any other throwable, such as a runtime exception, becomes a general error with fixed
            // sub-code and description.
            errorResponse.setCode(ErrorCode.GENERAL_ERROR);
            errorResponse.setSubCode(ErrorSubCode.GENERAL_ERROR);
            errorResponse.setDescription(ErrorSubCode.GENERAL_ERROR_DESC);
        }
        return errorResponse;
    }

    public final ErrorResponse exceptionToErrorResponse(Exception e ){
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setCode(ErrorCode.GENERAL_ERROR);
        errorResponse.setSubCode(ErrorSubCode.GENERAL_ERROR);

        // The description is the exception's own message, which may be null; unlike
        // toErrorResponse, no fixed description is used.
        errorResponse.setDescription(e.getMessage());
        return errorResponse;
    }


}
