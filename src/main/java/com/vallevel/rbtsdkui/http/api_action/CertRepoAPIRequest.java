/*
 * Fetches certificate fingerprints for a domain from the certificate repository service and
 * reports them through the callback. The constructor builds the call from the configured endpoint,
 * extension and domain; execute enqueues it. An HTTP error status gives an ErrorResponse with only
 * a generic description. A transport failure does the same unless it is an SSLException, which
 * clears the stored certificate state and sets the SSL error code.
 */
package com.vallevel.rbtsdkui.http.api_action;

import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.CertificateProviderClass;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.CertRepoDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorSubCode;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertRepoAPIRequest extends BaseAPIRequestAction {
    /**
     * Typed field filled from the raw callback that the constructor takes, an unchecked
     * assignment.
     */
    public final BaselineCallback<CertRepoDTO> callback;
    public Call<CertRepoDTO> call;

    public CertRepoAPIRequest(BaselineCallback callback) {
        this.callback = callback;
        createCall();
    }

    public static BaselineCallback getCallback(CertRepoAPIRequest certRepoAPIRequest) {
        return certRepoAPIRequest.callback;
    }

    public final void createCall() {
        IHttpBaseAPIService service = createService();
        // The repository URL is the endpoint string followed directly by the certificate
        // extension, with no separator added.
        String certificateUrl = Configuration.getCertificateRepoEndPoint() + Configuration.getSslCertificateExtension();
        String domainName;
        // The domain sent with the request is either the catalog server name or the separately
        // configured SSL domain name, chosen by app configuration.
        if (AppConfigurationValues.useCatalogServerNameForSsl()) {
            // Use the catalog server name without its scheme
            domainName = Configuration.getServerNameCatalog();
            if (domainName.startsWith("https://")) {
                domainName = domainName.replace("https://", "");
            } else if (domainName.startsWith("http://")) {
                domainName = domainName.replace("http://", "");
            }
        } else {
            domainName = Configuration.getSslDomainName();
        }
        call = service.getCertRepoFingerPrints(certificateUrl, domainName);
    }

    public final void execute() {
        call.enqueue(new Callback<CertRepoDTO>() {
            @Override
            public void onResponse(Call<CertRepoDTO> call, Response<CertRepoDTO> response) {

                // Successful HTTP responses reach success; error statuses are reported through onError.
                if (response.isSuccessful()) {
                    CertRepoAPIRequest.getCallback(CertRepoAPIRequest.this).success(response.body());
                } else {
                    // No code is set for HTTP error statuses; the caller sees only the
                    // description.
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setDescription("Error occurred. Please try after some time");
                    CertRepoAPIRequest.getCallback(CertRepoAPIRequest.this).onError(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<CertRepoDTO> call, Throwable t) {
                ErrorResponse errorResponse = new ErrorResponse();
                boolean isSslError = t instanceof SSLException;
                if (isSslError) {
                    // Mirrors toErrorResponse in BaseAPINotificationRequestAction: it clears the
                    // certificate state and prefixes any exception message with the SSL
                    // description.
                    CertificateProviderClass.getInstance().clearCertificateState();
                    errorResponse.setCode(ErrorCode.SSL_ERROR);
                    if (t.getMessage() != null) {
                        errorResponse.setDescription(ErrorSubCode.SSL_ERROR_DESC + t.getMessage());
                    } else {
                        errorResponse.setDescription(ErrorSubCode.SSL_ERROR_DESC);
                    }
                } else {
                    // Non-SSL failures, including lost connections, get only the generic
                    // description and no code.
                    errorResponse.setDescription("Error occurred. Please try after some time");
                }
                callback.onError(errorResponse);
            }
        });
    }

}
