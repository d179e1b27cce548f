/*
 * Collects the fields of a payment-processing request through setters only, with no getters or
 * checks, so the object is built up step by step and read as a whole when serialized. Most fields
 * are strings. asset and subscription are nested objects stored by reference, so later changes to
 * the AssetProcessDTO or Subscription that was passed in show up in this request.
 */
package com.vallevel.rbtsdkui.http.api_action.digital.dto;

import java.io.Serializable;

/**
 * A request to pay for an asset and plan through the payment SDK.
 */
public class ProcessRequestDTO implements Serializable {
    private String action;
    private AssetProcessDTO asset;
    private String balanceAmount;
    private String circleId;
    private String correlatorId;
    private String description;
    private String isMigrated;
    private String merchantId;
    private String name;
    private String platform;
    private String profileName;
    private String provider;
    /**
     * subscription holds the plan object and subscriptionType a separate plain string; setting one
     * does not fill the other.
     */
    private Subscription subscription;
    private String subscriptionType;
    private String transactionType;

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Stores the given object itself, not a copy, and a null argument clears the asset.
     */
    public void setAsset(AssetProcessDTO asset) {
        this.asset = asset;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setCorrelatorId(String correlatorId) {
        this.correlatorId = correlatorId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsMigrated(String isMigrated) {
        this.isMigrated = isMigrated;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
