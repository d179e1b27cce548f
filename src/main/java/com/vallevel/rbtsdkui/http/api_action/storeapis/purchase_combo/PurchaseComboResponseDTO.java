package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/**
 * The answer to a purchase: the subscription it made, or the consent it waits for.
 */
public class PurchaseComboResponseDTO implements Serializable {
    private Subscription subscription;
    private Thirdpartyconsent thirdpartyconsent;

    public Subscription getSubscription() {
        return subscription;
    }

    public Thirdpartyconsent getThirdpartyconsent() {
        return thirdpartyconsent;
    }

    /**
     * The plan the purchase put the user on and its state.
     */
    public static class Subscription implements Serializable {
        private String catalog_subscription_id;
        private String status;
        private String class_of_service;

        public String getCatalog_subscription_id() {
            return catalog_subscription_id;
        }

        public String getStatus() {
            return status;
        }

        public String getClass_of_service() {
            return class_of_service;
        }
    }

    /**
     * The consent gateway page the user must confirm on, and the URL it returns to.
     */
    public static class Thirdpartyconsent implements Serializable {
        private String third_party_url;
        private String return_url;

        public String getThird_party_url() {
            return third_party_url;
        }

        public String getReturn_url() {
            return return_url;
        }
    }
}
