/*
 * Holds the four parts of a combo purchase request. Each part is filled by its own setter, and the
 * class has no getters. A part that is never set stays null.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/**
 * A combo purchase: the asset, its play rule, the charge and the subscription.
 */
public class PurchaseComboRequestDTO implements Serializable {
    private ComboApiAssetDto asset;
    private ComboApiPlayRuleDto playrule;
    private ComboApiPurchaseDto purchase;
    private ComboApiSubscriptionDto subscription;

    /**
     * Each setter stores the reference as given, with no copy or null check.
     */
    public void setAsset(ComboApiAssetDto asset) {
        this.asset = asset;
    }

    public void setPlayrule(ComboApiPlayRuleDto playrule) {
        this.playrule = playrule;
    }

    public void setPurchase(ComboApiPurchaseDto purchase) {
        this.purchase = purchase;
    }

    public void setSubscription(ComboApiSubscriptionDto subscription) {
        this.subscription = subscription;
    }
}
