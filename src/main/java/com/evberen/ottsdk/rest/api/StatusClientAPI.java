/*
 * Declares the token request as two overloads that hit the same path. Unlike the other API
 * interfaces here, the response is converted straight into a SessionInfo model rather than a
 * JsonObject.
 */
package com.evberen.ottsdk.rest.api;

import com.evberen.ottsdk.model.SessionInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The session request. The longer form also names the device's brand.
 */
public interface StatusClientAPI {

    /**
     * Takes eight query values, all strings, and any one passed as null is dropped from the
     * request.
     */
    @GET("service/api/v1/get/token")
    Call<SessionInfo> getSession(@Query("box_id") String deviceId, @Query("device_id") String deviceType,
                                 @Query("tenant_code") String tenantCode, @Query("device_sub_type") String deviceSubType,
                                 @Query("product") String productCode, @Query("display_lang_code") String displayLanguage,
                                 @Query("timezone") String timeZone, @Query("app_version") String appVersion);

    /**
     * Identical to the first overload plus brand. Calling it with a null brandName yields the same
     * request as the shorter form.
     */
    @GET("service/api/v1/get/token")
    Call<SessionInfo> getSession(@Query("box_id") String deviceId, @Query("device_id") String deviceType,
                                 @Query("tenant_code") String tenantCode, @Query("device_sub_type") String deviceSubType,
                                 @Query("product") String productCode, @Query("display_lang_code") String displayLanguage,
                                 @Query("timezone") String timeZone, @Query("app_version") String appVersion,
                                 @Query("brand") String brandName);
}
