/*
 * Gson model of the process-payment response: a top-level status, code, request id and message, a
 * free-form results list, and a Ui block whose Payload can carry both the initiate and the process
 * payment responses. Payload and InitiatePaymentResponse refer to each other, so the JSON may nest
 * one inside the other to any depth. Each class's toString recurses through whatever is present.
 * Gson fills the fields through reflection, and in this model only the toString methods read them.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the process-payment response. Here the top-level "message" is a string, unlike the
 * object in DortarixInitiateResponse.
 */
public class DortarixProcessPaymentResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * Declared as List<Object>, so Gson's default object handling turns each element into a map,
     * list, string, Boolean or Double; a result of 2 therefore prints as 2.0. The null initializer
     * is the value left when the key is missing.
     */
    @SerializedName("results")
    @Expose
    private List<Object> results = null;
    @SerializedName("ui")
    @Expose
    private Ui ui;
    /**
     * Snake_case key at this level, unlike the camelCase requestId inside the nested responses.
     */
    @SerializedName("request_id")
    @Expose
    private String requestId;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * This Payload has the same simple name as DortarixInitiateResponse.Payload but different
     * fields. Ui.payload and InitiatePaymentResponse.payload both use this one.
     */
    public class Payload {

        /**
         * The timestamp is kept as a raw string; no date parsing happens in this model.
         */
        @SerializedName("timestamp")
        @Expose
        private String timestamp;
        /**
         * Holds another copy of the initiate response, whose own payload field is this same
         * Payload type.
         */
        @SerializedName("initiate_payment_response")
        @Expose
        private InitiatePaymentResponse initiatePaymentResponse;
        @SerializedName("process_payment_response")
        @Expose
        private ProcessPaymentResponse processPaymentResponse;
        /**
         * Kept as plain text; a JSON object under offnet_response would fail to parse into this
         * String.
         */
        @SerializedName("offnet_response")
        @Expose
        private String offnetResponse;

        @Override
        public String toString() {
            return "Payload{" +
                    "timestamp='" + timestamp + '\'' +
                    ", initiatePaymentResponse=" + initiatePaymentResponse +
                    ", processPaymentResponse=" + processPaymentResponse +
                    ", offnetResponse='" + offnetResponse + '\'' +
                    '}';
        }
    }

    public class ProcessPaymentResponse {

        /**
         * Only order_id is snake_case in this class; its payload also has a camelCase orderId,
         * which is read separately.
         */
        @SerializedName("order_id")
        @Expose
        private String orderId;
        @SerializedName("payload")
        @Expose
        private ProcessPaymentPayload payload;
        /**
         * Object accepts any JSON shape here, whether text, number or object, using the same
         * default mapping as results.
         */
        @SerializedName("message")
        @Expose
        private Object message;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * statusId is kept as text; Gson also accepts a bare JSON number here and stores its
         * digits as a String.
         */
        @SerializedName("statusId")
        @Expose
        private String statusId;
        @SerializedName("statusDescription")
        @Expose
        private String statusDescription;
        @SerializedName("service")
        @Expose
        private String service;
        @SerializedName("requestId")
        @Expose
        private String requestId;
        @SerializedName("betaAssets")
        @Expose
        private Boolean betaAssets;

        @Override
        public String toString() {
            return "ProcessPaymentResponse{" +
                    "status='" + status + '\'' +
                    ", service='" + service + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", payload=" + payload +
                    ", statusId='" + statusId + '\'' +
                    ", requestId='" + requestId + '\'' +
                    ", message=" + message +
                    ", statusDescription='" + statusDescription + '\'' +
                    ", betaAssets=" + betaAssets +
                    '}';
        }
    }

    public class ProcessPaymentPayload {

        @SerializedName("orderId")
        @Expose
        private String orderId;
        @SerializedName("language")
        @Expose
        private String language;
        /**
         * Boxed Double: an absent amount is null, and an amount of 150 prints as 150.0.
         */
        @SerializedName("amount")
        @Expose
        private Double amount;
        @SerializedName("customerEmail")
        @Expose
        private String customerEmail;
        @SerializedName("clientId")
        @Expose
        private String clientId;
        @SerializedName("merchantId")
        @Expose
        private String merchantId;
        @SerializedName("environment")
        @Expose
        private String environment;
        @SerializedName("action")
        @Expose
        private String action;
        @SerializedName("theme")
        @Expose
        private String theme;
        @SerializedName("merchantKeyId")
        @Expose
        private String merchantKeyId;
        /**
         * orderDetails must arrive as a JSON string; an embedded object here would make parsing
         * fail.
         */
        @SerializedName("orderDetails")
        @Expose
        private String orderDetails;
        @SerializedName("signature")
        @Expose
        private String signature;
        @SerializedName("customerMobile")
        @Expose
        private String customerMobile;
        @SerializedName("customerId")
        @Expose
        private String customerId;

        @Override
        public String toString() {
            return "ProcessPaymentPayload{" +
                    "orderId='" + orderId + '\'' +
                    ", language='" + language + '\'' +
                    ", amount=" + amount +
                    ", customerEmail='" + customerEmail + '\'' +
                    ", clientId='" + clientId + '\'' +
                    ", merchantId='" + merchantId + '\'' +
                    ", environment='" + environment + '\'' +
                    ", action='" + action + '\'' +
                    ", theme='" + theme + '\'' +
                    ", merchantKeyId='" + merchantKeyId + '\'' +
                    ", orderDetails='" + orderDetails + '\'' +
                    ", signature='" + signature + '\'' +
                    ", customerMobile='" + customerMobile + '\'' +
                    ", customerId='" + customerId + '\'' +
                    '}';
        }
    }



    /**
     * Same keys as DortarixInitiateResponse.Message, but payload binds to this file's Payload
     * rather than to the client and signature payload defined there.
     */
    public class InitiatePaymentResponse {

        @SerializedName("payload")
        @Expose
        private Payload payload;
        @SerializedName("service")
        @Expose
        private String service;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("requestId")
        @Expose
        private String requestId;
        @SerializedName("betaAssets")
        @Expose
        private Boolean betaAssets;

        @Override
        public String toString() {
            return "InitiatePaymentResponse{" +
                    "message='" + message + '\'' +
                    ", betaAssets=" + betaAssets +
                    ", payload=" + payload +
                    ", service='" + service + '\'' +
                    ", requestId='" + requestId + '\'' +
                    '}';
        }
    }

    public class Ui {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("buttonText")
        @Expose
        private String buttonText;
        @SerializedName("buttonAction")
        @Expose
        private String buttonAction;
        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("actionUrl")
        @Expose
        private String actionUrl;
        /**
         * close_enabled is kept as text rather than a Boolean, so the value stays exactly the
         * string the JSON carried.
         */
        @SerializedName("close_enabled")
        @Expose
        private String closeEnabled;
        @SerializedName("webview_title")
        @Expose
        private String webviewTitle;
        @SerializedName("action")
        @Expose
        private String action;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * Points back to Payload, which is how a Ui can hold an initiate or process response.
         */
        @SerializedName("payload")
        @Expose
        private Payload payload;

        @Override
        public String toString() {
            return "Ui{" +
                    "title='" + title + '\'' +
                    ", buttonText='" + buttonText + '\'' +
                    ", buttonAction='" + buttonAction + '\'' +
                    ", label='" + label + '\'' +
                    ", actionUrl='" + actionUrl + '\'' +
                    ", closeEnabled='" + closeEnabled + '\'' +
                    ", webviewTitle='" + webviewTitle + '\'' +
                    ", action='" + action + '\'' +
                    ", message='" + message + '\'' +
                    ", payload=" + payload +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, so a response whose ui holds a payload
        // prints every level, and absent parts appear as null.
        return "DortarixProcessPaymentResponse{" +
                "status='" + status + '\'' +
                ", code=" + code +
                ", results=" + results +
                ", ui=" + ui +
                ", requestId='" + requestId + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
