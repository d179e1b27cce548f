/*
 * Gson model of a bill payment with four string fields, the amount among them kept as text; it
 * defines no accessors.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayBillDetails {

    @SerializedName("payBillNum")
    @Expose
    private String payBillNum;
    @SerializedName("contactNum")
    @Expose
    private String contactNum;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("mobile")
    @Expose
    private String mobile;

}
