/*
 * Holds the reply to a payment initiation: a request id, a service and a nested Payload. Both
 * levels have getters only, so their values come from whatever builds the object, such as
 * deserialization, and any field missing from the reply stays null.
 */
package com.vallevel.rbtsdkui.http.api_action.digital.dto;

import java.io.Serializable;

/**
 * The answer to a payment initiation: the service and the SDK's start parameters.
 */
public class InitiateResponseDTO implements Serializable {
    private String requestId;
    private String service;
    private Payload payload;

    public String getRequestId() {
        return requestId;
    }

    public String getService() {
        return service;
    }

    /**
     * Returns null when the reply had no payload, so check it before reading its fields.
     */
    public Payload getPayload() {
        return payload;
    }

    /**
     * The payment SDK's start parameters.
     */
    public static class Payload implements Serializable {
        private String action;
        private String clientId;
        private String environment;
        /**
         * signaturePayload is held as one opaque string and is not parsed here.
         */
        private String signaturePayload;

        public String getAction() {
            return action;
        }

        public String getClientId() {
            return clientId;
        }

        public String getEnvironment() {
            return environment;
        }

        public String getSignaturePayload() {
            return signaturePayload;
        }
    }
}
