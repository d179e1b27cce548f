/*
 * Wraps each payment endpoint as one asynchronous method that answers a PaymentCallback through a
 * shared ApiRequest.Sender. Each method passes the sender a prefix, a supplier that builds the
 * Retrofit call on the API or payment gateway client, and how to parse the reply: as a string, one
 * model or a list. Several methods send the same endpoint with different arguments, passing null
 * for what they omit. The three order-id methods all end in the same request. The sender records
 * calls in callMap, keyed by prefix and call, so methods that share a prefix do not collide.
 */
package com.evberen.ottsdk.managers.Payment;

import android.content.Context;
import android.text.TextUtils;

import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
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
import com.evberen.ottsdk.rest.ApiRequest;
import com.evberen.ottsdk.rest.api.PaymentAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The payment manager: each method sends one request (ApiRequest) and answers its callback.
 * Packages, active packages and the history go to the API client; orders, their status and the
 * gateways' completions to the payment gateway client. The back end decides whether anything
 * was paid.
 */
public class PaymentManagerImpl implements PaymentManager {

    /**
     * Plain tag string; no method here reads it.
     */
    public String TAG = "PaymentManagerImpl";
    Context context;
    PreferenceManager preferenceManager;
    /** Requests in flight, keyed by a request prefix and call.toString(). */
    Map<String, Object> callMap;
    private final ApiRequest.Sender sender;

    /**
     * callMap is created here and handed to the sender, which owns what goes into it.
     */
    public PaymentManagerImpl(Context context, PreferenceManager preferenceManager) {
        this.context = context;
        this.preferenceManager = preferenceManager;
        this.callMap = new HashMap<>();
        this.sender = new ApiRequest.Sender(context, preferenceManager, callMap);
    }

    /**
     * A new proxy is built on each call from the shared RestAdapter. Because it is called inside
     * each supplier, the proxy is only built when the sender asks for the call.
     */
    private PaymentAPI api() {
        return RestAdapter.getInstance(context).getApiClient().create(PaymentAPI.class);
    }

    /**
     * Order, status and gateway completion requests use the payment gateway client rather than the
     * main API client.
     */
    private PaymentAPI paymentApi() {
        return RestAdapter.getInstance(context).getPaymentClient().create(PaymentAPI.class);
    }

    /** The outcome of a request, handed to the caller's callback. */
    private static <T> ApiRequest.Result<T> result(final PaymentCallback<T> callback) {
        // The callback's success and failure methods are adapted by reference, so each request's
        // outcome reaches the caller's own callback.
        return ApiRequest.result(callback::onSuccess, callback::onFailure);
    }

    @Override
    public void getPaymentStatus(String paymentOrderId, String paymentRefId, PaymentCallback<String> paymentCallback) {
        // The status is returned as a raw string; the caller must parse it.
        sender.string("paymentstatus", () -> paymentApi().getPaymentStatus(paymentOrderId, paymentRefId), result(paymentCallback));
    }

    @Override
    public void getTransactionHistory(int offset, int limit, PaymentCallback<List<TransactionHistory>> paymentCallback) {
        sender.list("history", () -> api().getTransactionHistory(offset, limit), TransactionHistory.class, result(paymentCallback));
    }

    @Override
    public void getActivePackages(PaymentCallback<List<ActivePackagesResponse>> paymentCallback) {
        sender.list("activepackages", () -> api().getActivePackages(), ActivePackagesResponse.class, result(paymentCallback));
    }

    @Override
    public void cancelSubscription(Long packageId, String status, String reason, PaymentCallback<String> paymentCallback) {
        sender.string("cancel", () -> api().cancelSubscription(packageId, status, reason), result(paymentCallback));
    }

    @Override
    public void getPackagesForContentWithContentInfo(String contentId, int contentType, PaymentCallback<List<PackagesV2>> paymentCallback) {
        // The content-only overload sends null for the package id, unique id, content limit and
        // format.
        sender.list("packages", () -> api().getPackagesForContent(contentId, contentType, null, null, null, null), PackagesV2.class, result(paymentCallback));
    }

    @Override
    public void getPackagesForContentWithContentInfo(String contentId, int contentType, int packageId, String uniqueId, int contentLimit, PaymentCallback<List<PackagesV2>> paymentCallback) {
        // Both content overloads share the endpoint and the "packages" prefix with the two methods
        // below.
        sender.list("packages", () -> api().getPackagesForContent(contentId, contentType, packageId, uniqueId, contentLimit, null), PackagesV2.class, result(paymentCallback));
    }

    @Override
    public void getPackagesWithContentInfo(PaymentCallback<List<PackagesV2>> paymentCallback) {
        // Every filter is null, so the package list is not tied to any content.
        sender.list("packages", () -> api().getPackagesForContent(null, null, null, null, null, null), PackagesV2.class, result(paymentCallback));
    }

    @Override
    public void getPackagesWithContentInfo(int packageId, int contentLimit, String format, PaymentCallback<List<PackagesV2>> paymentCallback) {
        // Content id and type stay null while package id, content limit and format are sent.
        sender.list("packages", () -> api().getPackagesForContent(null, null, packageId, null, contentLimit, format), PackagesV2.class, result(paymentCallback));
    }

    @Override
    public void getPackagesGeneric(String generic, String channelTag, PaymentCallback<PackageGeneric> paymentCallback) {
        sender.model("packagesgeneric", () -> api().getPackagesGeneric(generic, channelTag), PackageGeneric.class, result(paymentCallback));
    }

    @Override
    public void getPackagesToUpgradeDowngrade(String packageId, boolean isSubscribed, String isUpgrade, PaymentCallback<PackageGeneric> paymentCallback) {
        sender.model("upgrade", () -> api().getUpgradePackages(packageId, isSubscribed, isUpgrade), PackageGeneric.class, result(paymentCallback));
    }

    @Override
    public void getCCDetails(PaymentCallback<List<CCDetails>> paymentCallback) {
        sender.list("carddetails", () -> api().getCCDetails(), CCDetails.class, result(paymentCallback));
    }

    @Override
    public void getOrderId(JSONObject jsonObject, PaymentCallback<OrderIdResponse> paymentCallback) {
        sender.model("orderid", () -> paymentApi().getOrderId(ApiRequest.json(jsonObject)), OrderIdResponse.class, result(paymentCallback));
    }

    @Override
    public void getOrderIdEnc(JSONObject jsonObject, PaymentCallback<OrderIdResponse> paymentCallback) {
        // Sends the same request as getOrderId; no separate encrypted path exists here.
        getOrderId(jsonObject, paymentCallback);
    }

    @Override
    public void getEncryptedOrderId(JSONObject jsonObject, PaymentCallback<OrderIdResponse> paymentCallback) {
        // Also delegates to getOrderId, so all three order-id methods post the same body to the
        // same endpoint.
        getOrderId(jsonObject, paymentCallback);
    }

    @Override
    public void updateCCDetailsEnc(JSONObject jsonObject, PaymentCallback<CCInfo> paymentCallback) {
        // The card update goes to the main API client, not the payment client, and is parsed as
        // CCInfo.
        sender.model("cardupdate", () -> api().updateCCDetails(ApiRequest.json(jsonObject)), CCInfo.class, result(paymentCallback));
    }

    @Override
    public void getOrderStatus(String razorPayPaymentId, PaymentCallback<OrderStatusResponse> paymentCallback) {
        sender.model("orderstatus", () -> paymentApi().getOrderStatus(razorPayPaymentId), OrderStatusResponse.class, result(paymentCallback));
    }

    @Override
    public void initiateDortarixPayment(PaymentCallback<InitiateDortarix> paymentCallback) {
        sender.model("dortarixinitiate", () -> paymentApi().initiateDortarix(), InitiateDortarix.class, result(paymentCallback));
    }

    @Override
    public void processDortarixPayment(JSONObject jsonObject, PaymentCallback<ProcessDortarix> paymentCallback) {
        // The JSONObject is converted to the request body by ApiRequest.json.
        sender.model("dortarixprocess", () -> paymentApi().processDortarix(ApiRequest.json(jsonObject)), ProcessDortarix.class, result(paymentCallback));
    }

    @Override
    public void changeUpiUpdateMandate(JSONObject jsonObject, PaymentCallback<ProcessDortarix> paymentCallback) {
        // The mandate reply is parsed with the same ProcessDortarix model as the payment step
        // above.
        sender.model("mandate", () -> paymentApi().updateMandate(ApiRequest.json(jsonObject)), ProcessDortarix.class, result(paymentCallback));
    }

    @Override
    public void completeRazorPayPayment(String razorPayId, String razorPayRefId, String type, String pcdResponse, String razorPayOrderId, PaymentCallback<OrderIdResponse> paymentCallback) {
        // All five gateway values are sent unchanged; whether the payment succeeded is decided by
        // the reply.
        sender.model("razorpay", () -> paymentApi().completeRazorPay(razorPayId, razorPayRefId, type, pcdResponse, razorPayOrderId), OrderIdResponse.class, result(paymentCallback));
    }

    @Override
    public void executePayPalPayment(String paymentId, String payerId, String reference, boolean isNewSubscription, PaymentCallback<String> paymentCallback) {
        sender.string("paypal", () -> paymentApi().executePayPal(paymentId, payerId, reference, isNewSubscription), result(paymentCallback));
    }

    @Override
    public void getPackagesForContentV2(String contentId, int packageId, PaymentCallback<PackageGeneric> paymentCallback) {
        // This endpoint returns a single PackageGeneric rather than a list.
        sender.model("packages", () -> api().getPackagesForContentV2(contentId, packageId), PackageGeneric.class, result(paymentCallback));
    }

    @Override
    public void redeemVoucher(String voucherCode, String languageCode, PaymentCallback<RedeemStatus> paymentCallback) {
        sender.model("voucher", () -> api().redeemVoucher(voucherCode, languageCode), RedeemStatus.class, result(paymentCallback));
    }

    @Override
    public void applyCoupon(List<Long> packageIdList, String couponCode, PaymentCallback<AppliedCoupon> paymentCallback) {
        // The ids are joined with commas: [3, 7] becomes "3,7" and an empty list becomes an empty
        // string. The join runs when the supplier is called, so a null list must not be passed.
        sender.model("coupon", () -> api().applyCoupon(TextUtils.join(",", packageIdList), couponCode), AppliedCoupon.class, result(paymentCallback));
    }
}
