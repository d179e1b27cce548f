/*
 * Carries the user lookup results for a digital payment as strings, with no parsing or checks.
 * Fields not set stay null.
 */
package com.vallevel.rbtsdkui.http.api_action.digital.dto;

import java.io.Serializable;

/**
 * What the operator knows about the user, for a digital payment.
 */
public class LookUpResponseDTO implements Serializable {
    private String circleId;
    private String isMigrated;
    private String provider;
    private String subscriptionType;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getIsMigrated() {
        return isMigrated;
    }

    public void setIsMigrated(String isMigrated) {
        this.isMigrated = isMigrated;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * subscriptionType has a setter but no getter, so it can be written through this class but not
     * read back through it.
     */
    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }
}
