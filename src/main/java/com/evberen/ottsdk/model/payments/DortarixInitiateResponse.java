/*
 * Gson model of the initiate-payment response: a top-level status, code and request id wrap a
 * Message, which in turn wraps a Payload of client, key and signature fields. Gson fills the
 * private fields by reflection, and each class's toString prints its fields, recursing into the
 * nested objects.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DortarixInitiateResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private Message message;
    /**
     * Integer rather than int, so an absent code stays null instead of becoming 0.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * The top-level key is snake_case request_id, while Message reads the camelCase requestId.
     */
    @SerializedName("request_id")
    @Expose
    private String requestId;

    public class Message {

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
        /**
         * Boxed Boolean, so a missing key stays null rather than false.
         */
        @SerializedName("betaAssets")
        @Expose
        private Boolean betaAssets;

        @Override
        public String toString() {
            return "Message{" +
                    "payload=" + payload +
                    ", service='" + service + '\'' +
                    ", message='" + message + '\'' +
                    ", requestId='" + requestId + '\'' +
                    ", betaAssets=" + betaAssets +
                    '}';
        }
    }

    public class Payload {

        @SerializedName("clientId")
        @Expose
        private String clientId;
        @SerializedName("merchantKeyId")
        @Expose
        private String merchantKeyId;
        @SerializedName("signature")
        @Expose
        private String signature;
        @SerializedName("signaturePayload")
        @Expose
        private String signaturePayload;
        @SerializedName("environment")
        @Expose
        private String environment;
        @SerializedName("theme")
        @Expose
        private String theme;
        @SerializedName("action")
        @Expose
        private String action;

        @Override
        public String toString() {
            return "Payload{" +
                    "clientId='" + clientId + '\'' +
                    ", merchantKeyId='" + merchantKeyId + '\'' +
                    ", signature='" + signature + '\'' +
                    ", signaturePayload='" + signaturePayload + '\'' +
                    ", environment='" + environment + '\'' +
                    ", theme='" + theme + '\'' +
                    ", action='" + action + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // String concatenation prints absent values as null, so a response with only status ok and
        // code 200 gives status='ok', message=null, code=200, requestId='null'.
        return "DortarixInitiateResponse{" +
                "status='" + status + '\'' +
                ", message=" + message +
                ", code=" + code +
                ", requestId='" + requestId + '\'' +
                '}';
    }
}
