/*
 * Shared groundwork for requests to the catalog server. It builds query parameters from the user's
 * languages plus extra key=value pairs kept in the stored app config. It picks the catalog base
 * URL depending on whether discovery is on, and hands out a Retrofit service bound to the catalog
 * server. It also turns failures into ErrorResponse objects. Subclasses record the status code and
 * raw body of a failed response in networkError, and the Exception overload of toErrorResponse
 * attaches that record to the error it builds.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.rbtsdk.dto.TextBuilder;
import com.vallevel.rbtsdkui.analytics.GeneralNetworkError;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.CertificateProviderClass;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.BaseAPIRequestAction;
import com.vallevel.rbtsdkui.http.api_action.dtos.APIConfigDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorSubCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.errormanagers.ErrorHandler;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;
import com.vallevel.rbtsdkui.http.retrofit_io.RetrofitProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLException;

public class BaseAPICatalogRequestAction extends BaseAPIRequestAction implements ErrorHandler {

    /**
     * Set by subclasses from an unsuccessful response (status code and raw error body) before the
     * body is parsed. It is read by toErrorResponse(Exception), so it holds whatever the last
     * failed response on this instance left there.
     */
    public GeneralNetworkError networkError;

    /**
     * Builds the request params from the user languages and the additional search tag parameters
     * of the app config.
     *
     * @param languages user languages, joined with commas
     * @return query params of the request
     */
    public static HashMap buildRequestParams(List<String> languages) {
        // Raw map of query name to value. It stays empty when no languages are given and no extra
        // parameters are configured.
        HashMap params = new HashMap();
        StringBuilder language = new StringBuilder();
        // A null or empty list adds no userLanguage key at all. For example, ["en", "hi"] becomes
        // userLanguage=en,hi.
        if (languages != null && !languages.isEmpty()) {
            for (int i = 0; i < languages.size(); i++) {
                if (i == 0) {
                    language.append(languages.get(i));
                } else {
                    language.append(TextBuilder.of(",").append(languages.get(i)).toString());
                }
            }
            params.put("userLanguage", language.toString());
        }

        // Extra parameters come only from the app config held by AppConfigDataManipulator. Without
        // it, the result holds at most the language entry.
        if (AppConfigDataManipulator.getAppConfigParentDTO() != null) {
            AppConfigDTO appConfigDTO = AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO();
            if (appConfigDTO != null) {

                APIConfigDTO apiConfigDTO = appConfigDTO.getApiConfigDTO();
                if (apiConfigDTO != null) {

                    if (appConfigDTO.getApiConfigDTO() != null
                            && appConfigDTO.getApiConfigDTO().getSearchTagAPIConfigDTO() != null) {

                        // Gson keeps this config as a generic LinkedTreeMap, so the value is
                        // looked up by its raw JSON key. Any other runtime type would fail this
                        // cast.
                        LinkedTreeMap searchTagAPIConfigDTO = (LinkedTreeMap) apiConfigDTO.getSearchTagAPIConfigDTO();
                        String str = (String) searchTagAPIConfigDTO.get("additional_request_parameters");

                        HashMap searchTagMap = null;
                        if (str != null && !str.isEmpty()) {
                            searchTagMap = new HashMap();

                            // format: key1=value1&key2=value2
                            String[] values = str.split("&");
                            for (String value : values) {
                                // The limit of -1 keeps a trailing empty part, so "key=" stores
                                // key with an empty value. A part without '=' has length 1 and is
                                // dropped. "a=b=c" stores only a=b.
                                String[] tagKeyVal = value.split("=", -1);
                                if (tagKeyVal.length > 1) {
                                    searchTagMap.put(tagKeyVal[0], tagKeyVal[1]);
                                }
                            }
                        }

                        if (searchTagMap != null) {
                            // These entries are written after userLanguage, so a configured key
                            // with that same name replaces the language value.
                            for (String key : (Set<String>) searchTagMap.keySet()) {
                                params.put(key, searchTagMap.get(key));
                            }
                        }
                    }
                }
            }
        }
        return params;
    }

    /**
     * @return URL to BUILD API HTTP Call
     */
    public static String getCatalogUrl() {
        String url;
        // With discovery on and a non-empty discovery endpoint, the URL is the catalog server,
        // then the catalog extension, then "/" and the store id. No separator is inserted between
        // server name and extension. Otherwise the URL joins server, version, response type and
        // store id with "/".
        if (AppConfigurationValues.isDiscoveryEnabled() && Configuration.getDiscoveryEndPoint() != null
                && !TextUtils.isEmpty(Configuration.getDiscoveryEndPoint())) {
            url = Configuration.getServerNameCatalog()
                    + Configuration.getCatalogExtension() + "/" + Configuration.getStoreId();
        } else {
            url = Configuration.getServerNameCatalog() + "/"
                    + Configuration.getVersion() + "/"
                    + Configuration.getResponseType() + "/" + Configuration.getStoreId();
        }
        return url;
    }

    /**
     * @return API service of the catalog server
     */
    public final IHttpBaseAPIService getApiService() {
        // Each call asks RetrofitProvider for the catalog-server Retrofit and creates a service
        // proxy from it.
        return RetrofitProvider.createServerRetrofit(RetrofitProvider.ServerType.CATALOG).create(IHttpBaseAPIService.class);
    }

    /**
     * build Error Response using {@link ErrorResponse} model based on throwable instance of {@link Throwable}
     *
     * @param th throwable model to read error from and cast to {@link ErrorResponse}
     * @return response object of {@link ErrorResponse} model
     */
    public final ErrorResponse toErrorResponse(Throwable th) {
        ErrorResponse errorResponse = new ErrorResponse();

        // SSLException is itself an IOException, so it must be tested first or certificate
        // failures would be reported as no-connection errors.
        if (th instanceof SSLException) {
            // Resets the certificate provider's stored state before the SSL error is reported. The
            // SSL branch sets a code and description but no subcode.
            CertificateProviderClass.getInstance().clearCertificateState();
            errorResponse.setCode(ErrorCode.SSL_ERROR);
            if (th.getMessage() != null) {
                errorResponse.setDescription(ErrorSubCode.SSL_ERROR_DESC + th.getMessage());
            } else {
                errorResponse.setDescription(ErrorSubCode.SSL_ERROR_DESC);
            }
        } else if (th instanceof IOException) {
            errorResponse.setCode(ErrorCode.NO_CONNECTION_ERROR);
            errorResponse.setSubCode(ErrorSubCode.CONNECTION_ERROR);
            // TextUtils.isEmpty treats null and "" alike, so either falls back to the default
            // connection description.
            if (!TextUtils.isEmpty(th.getMessage())) {
                errorResponse.setDescription(th.getMessage());
            } else {
                errorResponse.setDescription(ErrorSubCode.CONNECTION_ERROR_DESC);
            }
        } else {
            errorResponse.setCode(ErrorCode.GENERAL_ERROR);
            errorResponse.setSubCode(ErrorSubCode.GENERAL_ERROR);
            if (!TextUtils.isEmpty(th.getMessage())) {
                errorResponse.setDescription(th.getMessage());
            } else {
                errorResponse.setDescription(ErrorSubCode.GENERAL_ERROR_DESC);
            }
        }
        return errorResponse;
    }

    /**
     * @param e exception thrown
     * @return {@link ErrorResponse}
     */
    public final ErrorResponse toErrorResponse(Exception e) {
        // Java picks this overload whenever the argument's static type is Exception or a subtype,
        // such as the IOException caught while reading an error body. That case is therefore
        // reported as a general error carrying networkError rather than a connection error. The
        // description is the raw message and may be null.
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setGeneralNetworkError(networkError);
        errorResponse.setCode(ErrorCode.GENERAL_ERROR);
        errorResponse.setSubCode(ErrorSubCode.GENERAL_ERROR);
        errorResponse.setDescription(e.getMessage());
        return errorResponse;
    }
}
