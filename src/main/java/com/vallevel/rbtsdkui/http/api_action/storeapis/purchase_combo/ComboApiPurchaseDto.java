/*
 * The charge part of a purchase. The constructor fixes currency, quantity and channel, and the
 * retail price id, billing info and extra info are set afterwards. These last three stay null
 * until their setters are called.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/**
 * The charge of a purchase: its currency, quantity and channel, billing and retail price.
 */
public class ComboApiPurchaseDto implements Serializable {
    private String currency;
    /**
     * quantity is a string, not a number, so it is passed on as given with no parsing or range
     * check.
     */
    private String quantity;
    private String channel;
    private String retailPriceId;
    /**
     * The billing and extra info objects have setters but no getters here, unlike currency,
     * quantity and channel.
     */
    private ComboApiBillingInfoDto comboApiBillingInfoDto;
    private ComboAPIExtraInfoDto comboApiExtraInfoDto;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRetailPriceId(String retailPriceId) {
        this.retailPriceId = retailPriceId;
    }

    public void setComboApiBillingInfoDto(ComboApiBillingInfoDto comboApiBillingInfoDto) {
        this.comboApiBillingInfoDto = comboApiBillingInfoDto;
    }

    public void setComboApiExtraInfoDto(ComboAPIExtraInfoDto comboApiExtraInfoDto) {
        this.comboApiExtraInfoDto = comboApiExtraInfoDto;
    }

    /**
     * No no-argument constructor is declared, so every instance starts from these three values,
     * and any of them may be null.
     */
    public ComboApiPurchaseDto(String currency, String quantity, String channel) {
        this.currency = currency;
        this.quantity = quantity;
        this.channel = channel;
    }
}
