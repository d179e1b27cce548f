/*
 * Gson model for a payment gateway request sent by the server. It holds the client, service and
 * merchant identifiers, a username and password, the URLs to call and return to, the bill amount
 * and currency code, subscription type and frequency ids, the order id, a logo URL and package
 * name, and the user's name, email, mobile, country and language.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CellulantPackageDetails {

    @SerializedName("clientID")
    @Expose
    private String clientID;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("responseUrl")
    @Expose
    private String responseUrl;
    @SerializedName("redirectURL")
    @Expose
    private String redirectURL;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("serviceID")
    @Expose
    private String serviceID;
    @SerializedName("userLanguage")
    @Expose
    private String userLanguage;
    @SerializedName("currencyCode")
    @Expose
    private String currencyCode;
    /**
     * The bill amount arrives as a string, not a number, so any arithmetic needs parsing first.
     */
    @SerializedName("billAmount")
    @Expose
    private String billAmount;
    @SerializedName("merchant")
    @Expose
    private String merchant;
    @SerializedName("subscriptionTypeID")
    @Expose
    private String subscriptionTypeID;
    @SerializedName("subscriptionFrequencyID")
    @Expose
    private String subscriptionFrequencyID;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("logoUrl")
    @Expose
    private String logoUrl;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    /**
     * The JSON key is spelled userContry, so changing the key here would stop Gson from filling
     * this field.
     */
    @SerializedName("userContry")
    @Expose
    private String userContry;
    @SerializedName("userFirstName")
    @Expose
    private String userFirstName;
    @SerializedName("userLastName")
    @Expose
    private String userLastName;
    @SerializedName("userEmail")
    @Expose
    private String userEmail;
    @SerializedName("userMobile")
    @Expose
    private String userMobile;
    @SerializedName("merchantClientID")
    @Expose
    private String merchantClientID;

}
