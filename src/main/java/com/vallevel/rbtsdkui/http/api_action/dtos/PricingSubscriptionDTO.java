/*
 * Holds a subscription plan: its ids, descriptions, an auto-renew flag, a retail price, lists of
 * discounts and song prices that reuse UserSubscriptionDTO's Price and Song_prices types, and
 * behavioural attributes about payment. Only the retail price can be replaced; every other field
 * is read-only.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.List;

/**
 * A subscription plan with its price, discount and song prices.
 */
public class PricingSubscriptionDTO implements Serializable {
    private String id;
    private String catalog_subscription_id;
    private String short_description;
    private String description;
    /**
     * A primitive, so it reads false when absent.
     */
    private boolean autoRenewalPack;
    private UserSubscriptionDTO.Price retail_price;
    private List<UserSubscriptionDTO.Price> discount;
    private List<UserSubscriptionDTO.Song_prices> song_prices;
    private BehavioralAttributes behavioralAttributes;

    public String getId() {
        return id;
    }

    public String getCatalog_subscription_id() {
        return catalog_subscription_id;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getDescription() {
        return description;
    }

    public boolean isAutoRenewalPack() {
        return autoRenewalPack;
    }

    public UserSubscriptionDTO.Price getRetail_price() {
        return retail_price;
    }

    public void setRetail_price(UserSubscriptionDTO.Price retail_price) {
        this.retail_price = retail_price;
    }

    public List<UserSubscriptionDTO.Price> getDiscount() {
        return discount;
    }

    public List<UserSubscriptionDTO.Song_prices> getSong_prices() {
        return song_prices;
    }

    public BehavioralAttributes getBehavioralAttributes() {
        return behavioralAttributes;
    }

    /**
     * Returns the same retail_price object as getRetail_price; the two getters never differ.
     */
    public UserSubscriptionDTO.Price getRetail_priceObject() {
        return retail_price;
    }
    /**
     * How a plan may be paid.
     */
    public static class BehavioralAttributes implements Serializable {
        /**
         * allowDigitalPaymentMode is a String, not a boolean, so readers must compare its text
         * themselves.
         */
        private String allowDigitalPaymentMode;

        public String getAllowDigitalPaymentMode() {
            return allowDigitalPaymentMode;
        }
    }
}
