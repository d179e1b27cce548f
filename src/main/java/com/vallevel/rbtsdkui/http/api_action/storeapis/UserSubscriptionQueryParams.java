/*
 * Immutable purchase parameters. The constructor copies each Builder field once, so later changes
 * to the Builder do not reach an instance that is already built. Builder fields left unset arrive
 * as null, or as false for digitalPayment.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

/**
 * A subscription purchase, copied from a Builder: the catalogue plan, its price, the billing info
 * and purchase mode, and whether it is paid digitally.
 */
public class UserSubscriptionQueryParams {
    public final String catalogSubscriptionId;
    public final ComboApiBillingInfoDto billingInfo;
    public final String purchaseMode;
    /**
     * mode and applicationMode share the EMode type but are separate values. Only mode has a
     * getter, so applicationMode is read through the public field.
     */
    public final APIRequestParameters.EMode mode;
    public final APIRequestParameters.EMode applicationMode;
    public final String type;
    public final String price;
    /**
     * bundleId has no getter, so it is read only through the public field.
     */
    public final String bundleId;
    public final boolean digital;

    public UserSubscriptionQueryParams(Builder builder) {
        this.catalogSubscriptionId = builder.catalogSubscriptionId;
        this.billingInfo = builder.billingInfo;
        this.purchaseMode = builder.purchaseMode;
        this.mode = builder.mode;
        this.applicationMode = builder.applicationMode;
        this.type = builder.type;
        this.price = builder.price;
        this.bundleId = builder.bundleId;
        // The Builder's digitalPayment is stored as digital and read back through isDigital.
        this.digital = builder.digitalPayment;
    }

    /**
     * The getter names use snake_case while the fields are camelCase, so search for both forms
     * when renaming.
     */
    public String getCatalog_subscription_id() {
        return catalogSubscriptionId;
    }

    public ComboApiBillingInfoDto getBilling_info() {
        return billingInfo;
    }

    public String getPurchaseMode() {
        return purchaseMode;
    }

    public APIRequestParameters.EMode getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public boolean isDigital() {
        return digital;
    }

    public static class Builder {
        public String catalogSubscriptionId;
        public ComboApiBillingInfoDto billingInfo;
        public String purchaseMode;
        public APIRequestParameters.EMode mode;
        public APIRequestParameters.EMode applicationMode;
        public String type;
        public String price;
        public String bundleId;
        public boolean digitalPayment;
    }
}
