/*
 * Declares the Retrofit requests for accounts and profiles, each returning a Call over a Gson
 * JsonObject. verifyOTP and updatePreference each have a form-field overload and a RequestBody
 * overload posting to the same path. signin and socialSignin share one path with different field
 * sets. Form fields set to null are skipped, while primitive int, long and boolean fields are
 * always written.
 */
package com.evberen.ottsdk.rest.api;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The user requests of UserManagerImpl: sign-in and sign-up, OTP, user info, favourites, devices,
 * preferences, profiles, consent, stream sessions and events. Each answers with the back end's
 * envelope.
 */
public interface UserAPI {

    /**
     * loginMode is always sent. Any of the six string fields passed as null is left out of the
     * form.
     */
    @FormUrlEncoded
    @POST("service/api/auth/signin")
    Call<JsonObject> signin(@Field("login_mode") int loginMode, @Field("login_key") String loginKey,
                            @Field("login_id") String loginId, @Field("password") String password,
                            @Field("manufacturer") String manufacturer, @Field("os_version") String osVersion,
                            @Field("app_version") String appVersion);

    /**
     * Posts to the same path as signin with a different field set. It sends email, is_forced,
     * device_id, social_type and access_token, and omits login_key, manufacturer, os_version and
     * app_version.
     */
    @FormUrlEncoded
    @POST("service/api/auth/signin")
    Call<JsonObject> socialSignin(@Field("login_mode") int loginMode, @Field("login_id") String loginId,
                                  @Field("password") String password, @Field("email") String email,
                                  @Field("is_forced") String isForced, @Field("device_id") String deviceId,
                                  @Field("social_type") String socialType, @Field("access_token") String accessToken);

    /**
     * All eight fields are strings, and each one passed as null is dropped from the form body.
     */
    @FormUrlEncoded
    @POST("service/api/auth/v2/signup")
    Call<JsonObject> signup(@Field("name") String name, @Field("email") String email,
                            @Field("country_code") String countryCode, @Field("mobile") String mobile,
                            @Field("password") String password, @Field("device_id") String deviceId,
                            @Field("autologin") String autologin, @Field("type") String type);

    /**
     * This step and the next take caller-built bodies, so field names and content type come from
     * the RequestBody, not from annotations.
     */
    @POST("service/api/auth/signup/validate")
    Call<JsonObject> signupValidate(@Body RequestBody body);

    @POST("service/api/auth/signup/complete")
    Call<JsonObject> signupComplete(@Body RequestBody body);

    @FormUrlEncoded
    @POST("service/api/auth/user/authentication")
    Call<JsonObject> authenticateUser(@Field("password") String password, @Field("context") String context);

    @GET("service/api/auth/user/info")
    Call<JsonObject> getUserInfo();

    @POST("service/api/auth/signout")
    Call<JsonObject> signout();

    @FormUrlEncoded
    @POST("service/api/auth/get/otp")
    Call<JsonObject> generateOTP(@Field("target") String target, @Field("context") String context);

    /**
     * otp is an int and is written in decimal without leading zeros; for example, 7 becomes otp=7.
     * isEmail is always sent as true or false.
     */
    @FormUrlEncoded
    @POST("service/api/auth/verify/otp")
    Call<JsonObject> verifyOTP(@Field("target") String target, @Field("otp") int otp, @Field("is_email") boolean isEmail);

    @POST("service/api/auth/verify/otp")
    Call<JsonObject> verifyOTP(@Body RequestBody body);

    /**
     * referenceId is a boxed Long, so null leaves the form with no fields.
     */
    @FormUrlEncoded
    @POST("service/api/auth/resend/otp")
    Call<JsonObject> resendOTP(@Field("reference_id") Long referenceId);

    /**
     * otp is an int here as well and is sent as its decimal value.
     */
    @FormUrlEncoded
    @POST("service/api/auth/update/password")
    Call<JsonObject> updatePassword(@Field("target") String target, @Field("otp") int otp, @Field("password") String password);

    @FormUrlEncoded
    @POST("service/api/auth/change/password")
    Call<JsonObject> changePassword(@Field("target") String target, @Field("old_password") String oldPassword,
                                    @Field("password") String password);

    @FormUrlEncoded
    @POST("service/api/auth/update/email")
    Call<JsonObject> updateEmail(@Field("email") String email);

    @FormUrlEncoded
    @POST("service/api/auth/update/mobile")
    Call<JsonObject> updateMobile(@Field("mobile") String mobile);

    @GET("service/api/auth/user/favourites/list")
    Call<JsonObject> getFavourites();

    @FormUrlEncoded
    @POST("service/api/auth/user/favourite/item")
    Call<JsonObject> updateFavourite(@Field("path") String path, @Field("action") String action);

    @GET("service/api/auth/linked/devices/list")
    Call<JsonObject> getLinkedDevices();

    /**
     * Uses a different path from the parameterless overload. pageSize is always sent, while a null
     * status or clientId is dropped.
     */
    @GET("service/api/auth/linked/v3/devices/list")
    Call<JsonObject> getLinkedDevices(@Query("page_size") int pageSize, @Query("status") String status,
                                      @Query("client_id") String clientId);

    /**
     * Posts both the device_id text and the numeric id. id is primitive and cannot be omitted.
     */
    @FormUrlEncoded
    @POST("service/api/auth/delink/device")
    Call<JsonObject> delinkDevice(@Field("device_id") String deviceId, @Field("id") int id);

    /**
     * Each map entry becomes one form field. Retrofit throws an exception when the request is
     * built if the map, a key or a value is null.
     */
    @FormUrlEncoded
    @POST("service/api/auth/update/session/preference")
    Call<JsonObject> updateSessionPreference(@FieldMap Map<String, String> preferences);

    /**
     * Shares its path with the RequestBody overload below, but encodes the map as form fields.
     */
    @FormUrlEncoded
    @POST("service/api/auth/update/preference")
    Call<JsonObject> updatePreference(@FieldMap Map<String, String> preferences);

    @POST("service/api/auth/update/preference")
    Call<JsonObject> updatePreference(@Body RequestBody body);

    /**
     * ownerId is a primitive long, so owner_id is always present.
     */
    @GET("service/api/auth/consent/status")
    Call<JsonObject> getConsentStatus(@Query("owner_id") long ownerId);

    @FormUrlEncoded
    @POST("service/api/auth/consent/request")
    Call<JsonObject> submitConsent(@Field("profile_id") long profileId);

    @GET("service/api/v1/get/field/configuration")
    Call<JsonObject> getProfileForm(@Query("category") String category, @Query("profile_code") String profileCode);

    @GET("service/api/auth/list/user/profile")
    Call<JsonObject> getUserProfiles();

    @POST("service/api/auth/create/user/profile")
    Call<JsonObject> createUserProfile(@Body RequestBody body);

    /**
     * profileId is always sent, and a null pin omits the pin field.
     */
    @FormUrlEncoded
    @POST("service/api/auth/activate/user/profile")
    Call<JsonObject> activateUserProfile(@Field("profile_id") int profileId, @Field("pin") String pin);

    @POST("service/api/auth/create/user/profile/lock")
    Call<JsonObject> createUserProfileLock(@Body RequestBody body);

    @POST("service/api/auth/update/user/profile/lock")
    Call<JsonObject> updateUserProfileLock(@Body RequestBody body);

    /**
     * Here profileId is a boxed Long, unlike the int in activateUserProfile, so null leaves
     * profile_id out.
     */
    @FormUrlEncoded
    @POST("service/api/auth/validate/pin")
    Call<JsonObject> validatePin(@Field("profile_id") Long profileId, @Field("pin") String pin);

    @FormUrlEncoded
    @POST("service/api/auth/validate/passcode")
    Call<JsonObject> validatePasscode(@Field("data") String data);

    @GET("service/api/v1/stream/active/sessions")
    Call<JsonObject> getActiveStreamSessions(@Query("page") String page);

    @FormUrlEncoded
    @POST("service/api/v1/stream/session/end")
    Call<JsonObject> endStreamSession(@Field("page") String page);

    @FormUrlEncoded
    @POST("service/api/v1/stream/poll")
    Call<JsonObject> streamPoll(@Field("poll_key") String pollKey);

    /**
     * port is a primitive int and is always posted together with the feedback and header text.
     */
    @FormUrlEncoded
    @POST("service/api/auth/content/feedback/submit")
    Call<JsonObject> submitFeedback(@Field("feedback") String feedback, @Field("port") int port, @Field("header") String header);

    /**
     * The whole payload goes as one form field, so the caller serialises it to a string first.
     */
    @FormUrlEncoded
    @POST("service/click/analytics/v1/send/data")
    Call<JsonObject> sendClickData(@Field("payload") String payload);

    @POST("service/api/v1/send/myreco/events")
    Call<JsonObject> sendMyrecoEvents(@Body RequestBody body);
}
