/*
 * Static factories for IHttpBaseAPIService, each built from a different Retrofit supplied by
 * RetrofitProvider: one for a given server type, one for discovery and one for the certificate
 * repository. A further method passes through the configured store id.
 */
package com.vallevel.rbtsdkui.http.api_action;

import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.retrofit_io.IBaseAPIRequest;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;
import com.vallevel.rbtsdkui.http.retrofit_io.RetrofitProvider;

public class BaseAPIRequestAction implements IBaseAPIRequest {

    public static IHttpBaseAPIService createServiceForServer(RetrofitProvider.ServerType serverType) {
        return RetrofitProvider.createServerRetrofit(serverType).create(IHttpBaseAPIService.class);
    }

    public static IHttpBaseAPIService createAlternateService() {
        return RetrofitProvider.getDiscoveryRetrofit().create(IHttpBaseAPIService.class);
    }

    /**
     * CertRepoAPIRequest builds its call on this certificate repository service.
     */
    public static IHttpBaseAPIService createService() {
        return RetrofitProvider.getCertRepoRetrofit().create(IHttpBaseAPIService.class);
    }

    public static String getStoreId() {
        return Configuration.getStoreId();
    }
}
