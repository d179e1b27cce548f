/*
 * Holds the fields of a payment-initiation request as plain strings, filled one by one through
 * setters. The class has no getters, so its values leave it only when the whole object is
 * serialized. Every field starts as null and stays null until its setter is called, and no setter
 * checks or converts its argument.
 */
package com.vallevel.rbtsdkui.http.api_action.digital.dto;

import java.io.Serializable;

/**
 * A request to start the payment SDK for the user.
 */
public class InitiateRequestDTO implements Serializable {
    private String action;
    /**
     * balanceAmount is a String, so no number parsing or range check happens here.
     */
    private String balanceAmount;
    private String circleId;
    /**
     * isMigrated is kept as a String, not a boolean, so whatever text the setter receives is what
     * the object holds.
     */
    private String isMigrated;
    private String merchantId;
    private String paymentGateway;
    private String platform;
    private String profileName;
    private String provider;
    private String subscriptionType;
    private String transactionType;

    public void setAction(String action) {
        this.action = action;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setIsMigrated(String isMigrated) {
        this.isMigrated = isMigrated;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
