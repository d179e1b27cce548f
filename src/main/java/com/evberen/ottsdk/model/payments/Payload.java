/*
 * Package-private Gson model of six string fields, among them an action, a client id and a
 * signature with its payload; with no accessors, its values are reached only by reflection such as
 * Gson's.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.SerializedName;

class Payload {

    @SerializedName("action")
    private String action;
    @SerializedName("clientId")
    private String clientId;
    @SerializedName("merchantKeyId")
    private String merchantKeyId;
    @SerializedName("signature")
    private String signature;
    @SerializedName("signaturePayload")
    private String signaturePayload;
    @SerializedName("environment")
    private String environment;

    public Payload() {
    }
}
