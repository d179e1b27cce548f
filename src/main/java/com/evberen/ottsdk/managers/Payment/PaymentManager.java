/*
 * Declares the payment operations the SDK exposes: orders, payment completion and status,
 * packages, subscriptions, stored CC details, vouchers and coupons. Each one is a void method that
 * hands its outcome to a typed PaymentCallback instead of returning a value. The callback's type
 * argument fixes what onSuccess receives, and any failure arrives as an Error through onFailure.
 * Several operations take a prebuilt JSONObject as the request, so the caller decides its fields.
 */
package com.evberen.ottsdk.managers.Payment;

import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.AppliedCoupon;
import com.evberen.ottsdk.model.payments.CCDetails;
import com.evberen.ottsdk.model.payments.CCInfo;
import com.evberen.ottsdk.model.payments.InitiateDortarix;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.model.payments.ProcessDortarix;
import com.evberen.ottsdk.model.payments.RedeemStatus;
import com.evberen.ottsdk.model.payments.TransactionHistory;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;

import java.util.List;

import org.json.JSONObject;

public interface PaymentManager {
    /**
     * Takes both an order id and a reference id, and reports the result as a plain String rather
     * than a model type.
     */
    void getPaymentStatus(String paymentOrderId, String paymentRefId, PaymentCallback<String> paymentCallback);
    /**
     * offset and limit page through the history; the page arrives as a List through the callback.
     */
    void getTransactionHistory(int offset, int limit, PaymentCallback<List<TransactionHistory>> paymentCallback);

    void getActivePackages(PaymentCallback<List<ActivePackagesResponse>> paymentCallback);

    void cancelSubscription(Long packageId, String status, String reason, PaymentCallback<String> paymentCallback);

    void getPackagesForContentWithContentInfo(String contentId, int contentType, PaymentCallback<List<PackagesV2>> paymentCallback);

    /**
     * Extends the two-argument overload with packageId, uniqueId and contentLimit to narrow the
     * package query.
     */
    void getPackagesForContentWithContentInfo(String contentId, int contentType, int packageId, String uniqueId, int contentLimit, PaymentCallback<List<PackagesV2>> paymentCallback);

    void getPackagesWithContentInfo(PaymentCallback<List<PackagesV2>> paymentCallback);
    /**
     * Narrows the parameterless overload by package, content limit and format.
     */
    void getPackagesWithContentInfo(int packageId, int contentLimit, String format, PaymentCallback<List<PackagesV2>> paymentCallback);

    void getPackagesGeneric(String generic, String channelTag, PaymentCallback<PackageGeneric> paymentCallback);

    void getPackagesToUpgradeDowngrade(String packageId, boolean isSubscribed, String isUpgrade, PaymentCallback<PackageGeneric> paymentCallback);

    void getCCDetails(PaymentCallback<List<CCDetails>> paymentCallback);

    /**
     * getOrderId, getOrderIdEnc and getEncryptedOrderId all take a JSONObject and report an
     * OrderIdResponse, so callers choose between them by name alone.
     */
    void getOrderId(JSONObject jsonObject, PaymentCallback<OrderIdResponse> paymentCallback);

    void getOrderIdEnc(JSONObject jsonObject, PaymentCallback<OrderIdResponse> paymentCallback);

    void getEncryptedOrderId(JSONObject jsonObject, PaymentCallback<OrderIdResponse> paymentCallback);

    void updateCCDetailsEnc(JSONObject jsonObject, PaymentCallback<CCInfo> paymentCallback);

    void getOrderStatus(String razorPayPaymentId, PaymentCallback<OrderStatusResponse> paymentCallback);

    void initiateDortarixPayment(PaymentCallback<InitiateDortarix> paymentCallback);

    void processDortarixPayment(JSONObject jsonObject, PaymentCallback<ProcessDortarix> paymentCallback);

    void changeUpiUpdateMandate(JSONObject jsonObject, PaymentCallback<ProcessDortarix> paymentCallback);

    /**
     * Passes the completed payment's ids, type and pcdResponse together with the order id, and
     * reports an OrderIdResponse.
     */
    void completeRazorPayPayment(String razorPayId, String razorPayRefId, String type, String pcdResponse, String razorPayOrderId, PaymentCallback<OrderIdResponse> paymentCallback);

    void executePayPalPayment(String paymentId, String payerId, String reference, boolean isNewSubscription, PaymentCallback<String> paymentCallback);

    void getPackagesForContentV2(String contentId, int packageId, PaymentCallback<PackageGeneric> paymentCallback);

    void redeemVoucher(String voucherCode, String languageCode, PaymentCallback<RedeemStatus> paymentCallback);

    void applyCoupon(List<Long> packageIdList, String couponCode, PaymentCallback<AppliedCoupon> paymentCallback);

    /**
     * Exactly one of onSuccess or onFailure is expected per request.
     */
    interface PaymentCallback<T> {
        void onSuccess(T response);
        void onFailure(com.evberen.ottsdk.model.Error error);
    }
}
