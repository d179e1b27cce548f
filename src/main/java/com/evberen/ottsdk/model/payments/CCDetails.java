/*
 * Saved card details from the server, filled by Gson: the gateway, whether the card can be
 * updated, a partial card number, the payment profile id and the card type, which has no getter.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CCDetails {

    @SerializedName("gateway")
    @Expose
    private String gateway;
    @SerializedName("isUpdateable")
    @Expose
    private Boolean isUpdateable;
    @SerializedName("partialCreditCard")
    @Expose
    private String partialCreditCard;
    @SerializedName("paymentProfileInfoId")
    @Expose
    private Integer paymentProfileInfoId;
    @SerializedName("cardType")
    @Expose
    private String cardType;

    public String getGateway() {
        return gateway;
    }

    public Boolean getIsUpdateable() {
        return isUpdateable;
    }

    public String getPartialCreditCard() {
        return partialCreditCard;
    }

    public Integer getPaymentProfileInfoId() {
        return paymentProfileInfoId;
    }

    /**
     * The only setter. It replaces the partial card number Gson stored and leaves the other fields
     * as parsed.
     */
    public void setPartialCreditCard(String partialCreditCard) {
        this.partialCreditCard = partialCreditCard;
    }
}
