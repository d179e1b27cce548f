/*
 * Turns request failures into ErrorResponse objects and hands out a service bound to the STORE
 * server.
 */
package com.vallevel.rbtsdkui.http.api_action;

import com.vallevel.rbtsdkui.http.CertificateProviderClass;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorSubCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.errormanagers.ErrorHandler;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;
import com.vallevel.rbtsdkui.http.retrofit_io.RetrofitProvider;

import java.io.IOException;

import javax.net.ssl.SSLException;

public class BaseAPINotificationRequestAction extends BaseAPIRequestAction implements ErrorHandler {

    /**
     * SSLException is tested before IOException because it is a subclass of IOException; in the
     * reverse order, SSL failures would be reported as connection errors. The SSL branch also
     * clears the stored certificate state and sets no sub-code. It appends the exception message
     * to the description when there is one.
     */
    public final ErrorResponse toErrorResponse(Throwable t) {
        ErrorResponse errorResponse = new ErrorResponse();
        if (t instanceof SSLException) {
            CertificateProviderClass.getInstance().clearCertificateState();
            errorResponse.setCode(ErrorCode.SSL_ERROR);
            if (t.getMessage() != null) {
                errorResponse.setDescription(ErrorSubCode.SSL_ERROR_DESC + t.getMessage());
            } else {
                errorResponse.setDescription(ErrorSubCode.SSL_ERROR_DESC);
            }
        } else if (t instanceof IOException) {
            errorResponse.setCode(ErrorCode.NO_CONNECTION_ERROR);
            errorResponse.setSubCode(ErrorSubCode.CONNECTION_ERROR);
            errorResponse.setDescription(ErrorSubCode.CONNECTION_ERROR_DESC);
        } else {
            errorResponse.setCode(ErrorCode.GENERAL_ERROR);
            errorResponse.setSubCode(ErrorSubCode.GENERAL_ERROR);
            errorResponse.setDescription(ErrorSubCode.GENERAL_ERROR_DESC);
        }
        return errorResponse;
    }

    /**
     * Java picks this overload over the Throwable one when the argument's static type is
     * Exception. Such errors are therefore always GENERAL_ERROR, with the raw exception message,
     * which may be null, as the description.
     */
    public final ErrorResponse toErrorResponse(Exception exception) {
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setCode(ErrorCode.GENERAL_ERROR);
        errorResponse.setSubCode(ErrorSubCode.GENERAL_ERROR);
        errorResponse.setDescription(exception.getMessage());
        return errorResponse;
    }

    public final IHttpBaseAPIService getBaseApiService() {
        // Builds the service interface from the Retrofit that RetrofitProvider returns for the
        // STORE server type.
        return RetrofitProvider.createServerRetrofit(RetrofitProvider.ServerType.STORE).create(IHttpBaseAPIService.class);
    }

}
