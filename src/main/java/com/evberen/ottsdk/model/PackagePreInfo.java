/*
 * Carries package information parsed from JSON: a message, a refund amount, a next billing date
 * and a nested order summary. None of the classes has accessors or logic.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackagePreInfo {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("refundAmount")
    @Expose
    private Double refundAmount;
    @SerializedName("orderSummary")
    @Expose
    private OrderSummary orderSummary;
    @SerializedName("nextBillingDate")
    @Expose
    private String nextBillingDate;

    public class OrderSummary {

        @SerializedName("discountPrice")
        @Expose
        private String discountPrice;
        @SerializedName("salesTax")
        @Expose
        private String salesTax;
        @SerializedName("subTotal")
        @Expose
        private String subTotal;
        @SerializedName("planName")
        @Expose
        private String planName;
        @SerializedName("finalTxnAmount")
        @Expose
        private String finalTxnAmount;
        @SerializedName("planPrice")
        @Expose
        private String planPrice;

    }
}
