/*
 * Holds the reply to a payment-processing request: a request id, a service and an order id at the
 * top, and a nested Payload with the values the payment step needs. Both levels expose getters
 * only, so values come from whatever builds the object, such as deserialization. Fields missing
 * from the reply stay null.
 */
package com.vallevel.rbtsdkui.http.api_action.digital.dto;

import java.io.Serializable;

/**
 * The answer to a payment request: the order and the SDK's order parameters.
 */
public class ProcessResponceDTO implements Serializable {
    private String requestId;
    private String service;
    /**
     * orderId exists both here and in Payload; the two are stored separately and nothing here
     * checks that they match.
     */
    private String orderId;
    private Payload payload;

    public String getRequestId() {
        return requestId;
    }

    public String getService() {
        return service;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * May return null when the reply carries no payload.
     */
    public Payload getPayload() {
        return payload;
    }

    /**
     * The payment SDK's order parameters.
     */
    public static class Payload implements Serializable {
        private String action;
        /**
         * amount is a String, so no numeric parsing or rounding is done here.
         */
        private String amount;
        private String clientId;
        private String customerEmail;
        private String customerId;
        private String customerMobile;
        private String environment;
        private String merchantId;
        /**
         * merchantKeyId and signature are opaque strings returned unchanged.
         */
        private String merchantKeyId;
        private String orderDetails;
        private String orderId;
        private String signature;

        public String getAction() {
            return action;
        }

        public String getAmount() {
            return amount;
        }

        public String getClientId() {
            return clientId;
        }

        public String getCustomerEmail() {
            return customerEmail;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public String getEnvironment() {
            return environment;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantKeyId() {
            return merchantKeyId;
        }

        public String getOrderDetails() {
            return orderDetails;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSignature() {
            return signature;
        }
    }
}
