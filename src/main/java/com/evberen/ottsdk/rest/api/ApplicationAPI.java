/*
 * Declares the Retrofit requests for app start-up data. Each method returns an unexecuted Call
 * whose body is parsed into a raw Gson JsonObject, and callers read its fields by name.
 */
package com.evberen.ottsdk.rest.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The application requests of AppManagerImp: initial info, configuration, system features,
 * countries, time zones, location and the header-enrichment number.
 */
public interface ApplicationAPI {

    /**
     * The annotation has no path. The whole address comes from initialInfoUrl at call time: an
     * absolute URL may point at any host, and a relative one is resolved against the base URL.
     */
    @GET
    Call<JsonObject> getInitialInfo(@Url String initialInfoUrl);

    @GET("service/api/v1/system/config")
    Call<JsonObject> getConfigurationInfo(@Query("version") String version, @Query("t") long timeInMillis, @Query("box_id") String deviceId);

    @GET("service/api/v1/get/country")
    Call<JsonObject> getCountriesList();

    @GET("service/api/v1/get/timezones")
    Call<JsonObject> getTimeZones();

    @GET("service/api/v1/system/features")
    Call<JsonObject> getSystemFeatures(@Query("features") String features);

    @GET("service/location/api/v1/locationinfo")
    Call<JsonObject> getLocationInfo(@Query("tenant_code") String tenantCode, @Query("product") String product, @Query("client") String client);

    @GET
    Call<JsonObject> getMsisdnFromHeaders(@Url String requestUrl);
}
