package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import java.io.Serializable;
import java.util.List;

/**
 * The user's caller-tune subscription: state, plan, prices and validity, and the language
 * the user has it in.
 */
public class UserSubscriptionDTO implements Serializable {
    private String status;
    private String language;
    private APIRequestParameters.UserPlanType userPlanType;
    private String accountType;
    private String catalog_subscription_id;
    private Catalog_subscription catalog_subscription;
    private String class_of_service;
    private Price billed_price;
    private Period billed_period;
    private String start_date;
    private String end_date;
    private Extra_info extra_info;
    private List<SubscriberBehaviorListDTO> subscriberBehaviorList;
    private PurchaseComboResponseDTO.Thirdpartyconsent thirdpartyconsent;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCatalog_subscription_id(String catalog_subscription_id) {
        this.catalog_subscription_id = catalog_subscription_id;
    }

    public void setClass_of_service(String class_of_service) {
        this.class_of_service = class_of_service;
    }

    public String getStatus() {
        return status;
    }

    public String getLanguage() {
        return language;
    }

    public APIRequestParameters.UserPlanType getUserPlanType() {
        return userPlanType;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getCatalog_subscription_id() {
        return catalog_subscription_id;
    }

    public Catalog_subscription getCatalog_subscription() {
        return catalog_subscription;
    }

    public String getClass_of_service() {
        return class_of_service;
    }

    public Price getBilled_price() {
        return billed_price;
    }

    public Period getBilled_period() {
        return billed_period;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public Extra_info getExtra_info() {
        return extra_info;
    }

    public List<SubscriberBehaviorListDTO> getSubscriberBehaviorList() {
        return subscriberBehaviorList;
    }

    public PurchaseComboResponseDTO.Thirdpartyconsent getThirdpartyconsent() {
        return thirdpartyconsent;
    }

    /** The subscription state as a user type; an unknown or missing state is a new user. */
    public APIRequestParameters.UserType getStatusUserType() {
        return APIRequestParameters.UserType.of(status);
    }

    /** What the subscription state lets the user do next. */
    public APIRequestParameters.UserTypeAction getStatusUserTypeAction() {
        return getStatusUserType().action();
    }
    /**
     * An amount with its currency; id names the retail price where there is one.
     */
    public static class Price implements Serializable {
        private String id;
        private String amount;
        private String currency;
        private String amountSecondaryLanguage;
        private String currencySecondary;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getAmountSecondaryLanguage() {
            return amountSecondaryLanguage;
        }

        public String getCurrencySecondary() {
            return currencySecondary;
        }
    }
    /**
     * A price of a song within a plan.
     */
    public static class Song_prices implements Serializable {
        private UserSubscriptionDTO.Price retail_price;

        public UserSubscriptionDTO.Price getRetail_price() {
            return retail_price;
        }
    }
    /**
     * A validity period as the API shows it.
     */
    public static class Period implements Serializable {
        private String displayValiditySecondary;

        public String getDisplayValiditySecondary() {
            return displayValiditySecondary;
        }
    }
    /**
     * The catalogue plan a subscription is of.
     */
    public static class Catalog_subscription implements Serializable {
        private String id;
        private String name;
        private String description;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
    /**
     * Extra details of a subscription: whether the user opted into the personalised shuffle.
     */
    public static class Extra_info implements Serializable {
        private String UDS_OPTIN;

        public String getUDS_OPTIN() {
            return UDS_OPTIN;
        }
    }
}
