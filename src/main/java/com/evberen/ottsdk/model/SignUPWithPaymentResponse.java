package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a sign-up that is paid for in the same step: the signed-in user and the
 * messages to show.
 */
public class SignUPWithPaymentResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("subscriptionMessage")
    @Expose
    private String subscriptionMessage;
    @SerializedName("freeTrailMessage")
    @Expose
    private String freeTrailMessage;
    @SerializedName("loginResponse")
    @Expose
    private User loginResponse;

    public SignUPWithPaymentResponse() {
    }

    public String getMessage() {
        return message;
    }

    public String getSubscriptionMessage() {
        return subscriptionMessage;
    }

    public String getFreeTrailMessage() {
        return freeTrailMessage;
    }

    public User getLoginResponse() {
        return loginResponse;
    }
}
