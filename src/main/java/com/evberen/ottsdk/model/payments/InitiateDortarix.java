/*
 * Request body with a request id, a service name, a beta-assets flag and a payload. Its fields
 * carry no @Expose, unlike the other models.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.SerializedName;

public class InitiateDortarix {

    @SerializedName("requestId")
    private String requestId;
    @SerializedName("service")
    private String service;
    @SerializedName("betaAssets")
    private Boolean betaAssets;
    @SerializedName("payload")
    private Payload payload;

}
