/*
 * Declares the Retrofit requests for purchases and billing. GET requests carry query parameters.
 * The POSTs send form fields, which Retrofit encodes and skips when null, or a prebuilt
 * RequestBody passed through unchanged. Every response is handed back as a Gson JsonObject,
 * leaving status checks and field extraction to the caller.
 */
package com.evberen.ottsdk.rest.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The payment requests of PaymentManagerImpl: packages, active packages, transaction history,
 * orders and their status, gateway completions, vouchers and coupons. Each answers with the back
 * end's envelope.
 */
public interface PaymentAPI {

    @GET("service/api/auth/payment/status")
    Call<JsonObject> getPaymentStatus(@Query("order_id") String orderId, @Query("reference_id") String referenceId);

    /**
     * offset and limit are ints and always sent. For example, offset 0 and limit 20 produce
     * offset=0&limit=20.
     */
    @GET("service/api/auth/transaction/history")
    Call<JsonObject> getTransactionHistory(@Query("offset") int offset, @Query("limit") int limit);

    @GET("service/api/auth/user/activepackages")
    Call<JsonObject> getActivePackages();

    /**
     * packageId is a boxed Long, so null omits package_id from the form rather than sending zero.
     */
    @FormUrlEncoded
    @POST("service/api/auth/cancel/subscription")
    Call<JsonObject> cancelSubscription(@Field("package_id") Long packageId, @Field("gateway") String gateway,
                                        @Field("reason") String reason);

    /**
     * All six parameters are object types. The caller may pass null for any it lacks, and that key
     * is left off.
     */
    @GET("service/api/v1/packages/content")
    Call<JsonObject> getPackagesForContent(@Query("path") String contentPath, @Query("content_type") Integer contentType,
                                           @Query("package_id") Integer packageId, @Query("unique_id") String uniqueId,
                                           @Query("content_limit") Integer contentLimit, @Query("format") String format);

    /**
     * Unlike in the v1 call, package_id is a primitive int here and is always included.
     */
    @GET("service/api/v2/packages/content")
    Call<JsonObject> getPackagesForContentV2(@Query("path") String contentPath, @Query("package_id") int packageId);

    @GET("service/api/v1/packages/generic")
    Call<JsonObject> getPackagesGeneric(@Query("generic") String generic, @Query("channel_tag") String channelTag);

    /**
     * isSubscribed is a primitive boolean, always sent as true or false. isUpgrade is text and is
     * omitted when null.
     */
    @GET("service/api/v1/packages/upgrade")
    Call<JsonObject> getUpgradePackages(@Query("package_id") String packageId, @Query("is_subscribed") boolean isSubscribed,
                                        @Query("is_upgrade") String isUpgrade);

    @GET("service/api/auth/card/details")
    Call<JsonObject> getCCDetails();

    @POST("service/api/auth/card/update")
    Call<JsonObject> updateCCDetails(@Body RequestBody body);

    @POST("service/payment/v1/order/id")
    Call<JsonObject> getOrderId(@Body RequestBody body);

    @GET("service/payment/v1/order/status")
    Call<JsonObject> getOrderStatus(@Query("order_id") String orderId);

    /**
     * Declares no parameters, so this POST carries no caller data.
     */
    @POST("service/payment/v1/dortarix/initiate")
    Call<JsonObject> initiateDortarix();

    @POST("service/payment/v1/dortarix/process")
    Call<JsonObject> processDortarix(@Body RequestBody body);

    @POST("service/payment/v1/dortarix/mandate/update")
    Call<JsonObject> updateMandate(@Body RequestBody body);

    @FormUrlEncoded
    @POST("service/payment/v1/razorpay/complete")
    Call<JsonObject> completeRazorPay(@Field("payment_id") String paymentId, @Field("reference_id") String referenceId,
                                      @Field("type") String type, @Field("pcd_response") String pcdResponse,
                                      @Field("order_id") String orderId);

    /**
     * isNewSubscription is primitive and always sent as true or false alongside the three text
     * fields.
     */
    @FormUrlEncoded
    @POST("service/payment/v1/paypal/execute")
    Call<JsonObject> executePayPal(@Field("payment_id") String paymentId, @Field("payer_id") String payerId,
                                   @Field("reference_id") String reference, @Field("is_new_subscription") boolean isNewSubscription);

    @FormUrlEncoded
    @POST("service/api/auth/redeem/voucher")
    Call<JsonObject> redeemVoucher(@Field("voucher_code") String voucherCode, @Field("language") String languageCode);

    /**
     * packageIds is a single string, so several package IDs must already be joined in the form the
     * server expects.
     */
    @FormUrlEncoded
    @POST("service/api/auth/apply/coupon")
    Call<JsonObject> applyCoupon(@Field("package_ids") String packageIds, @Field("coupon_code") String couponCode);
}
