/*
 * Response to creating a payment order, parsed by Gson. It holds an order id, an isCaptureCall
 * flag and a nested TargetParams object with gateway-specific values. TargetParams gathers keys
 * for several gateways in one flat class, and any key absent from a response stays null. Only the
 * order id, the target params and a few of their fields have getters.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderIdResponse {
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("targetParams")
    @Expose
    private TargetParams targetParams;
    @SerializedName("isCaptureCall")
    @Expose
    private Boolean isCaptureCall;

    public String getOrderId() {
        return orderId;
    }

    public TargetParams getTargetParams() {
        return targetParams;
    }

    /**
     * An inner, non-static class, so each instance belongs to an OrderIdResponse; Gson creates it
     * while parsing the outer object. All values, amounts included, are strings.
     */
    public class TargetParams {
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("redirectionUrl")
        @Expose
        private String redirectionUrl;
        @SerializedName("currency")
        @Expose
        private String currency;
        @Expose
        @SerializedName("customerId")
        private String customerId;
        @SerializedName("requestId")
        @Expose
        private String requestId;
        @Expose
        @SerializedName("razorpay_order_id")
        private String razorpayOrderId;
        @Expose
        @SerializedName("msg1")
        private String msg1;
        @Expose
        @SerializedName("msg2")
        private String msg2;
        @Expose
        @SerializedName("msg3")
        private String msg3;

        /**
         * The qr_link, short_url and razorpay_short_url keys map to separate fields, so a response
         * may fill any subset of them. None of these fields has a getter.
         */
        @SerializedName("qr_link")
        @Expose
        private String qrlink;
        @SerializedName("short_url")
        @Expose
        private String shorturl;
        @SerializedName("razorpay_short_url")
        @Expose
        private String razorpay_short_url;
        @SerializedName("S2M_COMMANDE")
        @Expose
        private String s2MCOMMANDE;
        @SerializedName("paymentIntentId")
        @Expose
        private String paymentIntentId;
        @SerializedName("S2M_TOTAL")
        @Expose
        private String s2MTOTAL;
        @SerializedName("S2M_HTYPE")
        @Expose
        private String s2MHTYPE;
        @SerializedName("S2M_SITE")
        @Expose
        private String s2MSITE;
        @SerializedName("acs_url")
        @Expose
        private String acsUrl;
        @SerializedName("failure_url")
        @Expose
        private String failureUrl;
        @SerializedName("clientSecret")
        @Expose
        private String clientSecret;
        @SerializedName("receivers")
        @Expose
        private String receivers;
        @SerializedName("success_url")
        @Expose
        private String successUrl;
        @SerializedName("S2M_REF_COMMANDE")
        @Expose
        private String s2MREFCOMMANDE;
        @SerializedName("skipCardDetails")
        @Expose
        private String skipCardDetails;
        @SerializedName("cancel_url")
        @Expose
        private String cancelUrl;
        @SerializedName("S2M_DATEH")
        @Expose
        private String s2MDATEH;
        @SerializedName("PAReq")
        @Expose
        private String pAReq;
        @SerializedName("termUrl")
        @Expose
        private String termUrl;
        @SerializedName("S2M_HMAC")
        @Expose
        private String s2MHMAC;
        @SerializedName("S2M_IDENTIFIANT")
        @Expose
        private String s2MIDENTIFIANT;
        @SerializedName("razorpay_subscription_id")
        @Expose
        private String razorpay_subscription_id;



        /**
         * The amount is a string as sent by the server, so convert it before doing arithmetic.
         */
        public String getAmount() {
            return amount;
        }

        public String getRedirectionUrl() {
            return redirectionUrl;
        }

        public String getMsg1() {
            return msg1;
        }

        public String getMsg2() {
            return msg2;
        }

        public String getMsg3() {
            return msg3;
        }

        public String getCurrency() {
            return currency;
        }

        /**
         * Returns the value of the razorpay_order_id key, or null when the response omits it.
         */
        public String getRazorpayOrderId() {
            return razorpayOrderId;
        }
    }
}
