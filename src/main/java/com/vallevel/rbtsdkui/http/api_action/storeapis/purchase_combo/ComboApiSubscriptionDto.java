/*
 * The subscription part of a purchase: a catalogue plan id fixed at construction, its billing info
 * and auto-renew flag, and optional ExtraInfoDto details. The two-argument constructor delegates
 * to the three-argument one with autoRenew true, so a plan renews unless a caller passes false.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;
import java.util.Map;

/**
 * The subscription part of a purchase: the catalogue plan and how it is billed.
 */
public class ComboApiSubscriptionDto implements Serializable {
    private String catalogSubscriptionId;
    /**
     * Stored as a boolean here, while ComboApiBillingInfoDto keeps its own autoRenew as a string.
     * The two can be set independently and nothing here makes them agree.
     */
    private boolean autoRenew;
    private ComboApiBillingInfoDto comboApiBillingInfoDto;
    /**
     * Stays null until setExtraInfoDto is called.
     */
    private ExtraInfoDto extraInfoDto;

    public String getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }

    public boolean getAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setComboApiBillingInfoDto(ComboApiBillingInfoDto comboApiBillingInfoDto) {
        this.comboApiBillingInfoDto = comboApiBillingInfoDto;
    }

    public ExtraInfoDto getExtraInfoDto() {
        return extraInfoDto;
    }

    public void setExtraInfoDto(ExtraInfoDto extraInfoDto) {
        this.extraInfoDto = extraInfoDto;
    }

    /**
     * For example, new ComboApiSubscriptionDto(billing, id) gives getAutoRenew() true, while new
     * ComboApiSubscriptionDto(billing, id, false) gives a plan that does not renew.
     */
    public ComboApiSubscriptionDto(ComboApiBillingInfoDto billingInfo, String catalogSubscriptionId) {
        this(billingInfo, catalogSubscriptionId, true);
    }

    public ComboApiSubscriptionDto(ComboApiBillingInfoDto billingInfo, String catalogSubscriptionId, boolean autoRenew) {
        this.comboApiBillingInfoDto = billingInfo;
        this.catalogSubscriptionId = catalogSubscriptionId;
        this.autoRenew = autoRenew;
    }
    /**
     * Extra details of a subscription purchase.
     */
    public static class ExtraInfoDto implements Serializable {
        private String storeid;
        private String purchase_mode;
        private String otpId;
        private String isCocp;
        /**
         * order_id and order_amt are strings, so the amount is neither parsed nor checked here.
         */
        private String order_id;
        private String order_amt;
        /**
         * The setter keeps the caller's map object itself, so later changes to that map show up in
         * this object.
         */
        private Map<String, String> thirdparty_billing_info;

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public void setPurchase_mode(String purchase_mode) {
            this.purchase_mode = purchase_mode;
        }

        public void setOtpId(String otpId) {
            this.otpId = otpId;
        }

        public void setIsCocp(String isCocp) {
            this.isCocp = isCocp;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_amt(String order_amt) {
            this.order_amt = order_amt;
        }

        public void setThirdparty_billing_info(Map<String, String> thirdparty_billing_info) {
            this.thirdparty_billing_info = thirdparty_billing_info;
        }
    }
}
