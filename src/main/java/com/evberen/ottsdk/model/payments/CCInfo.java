/*
 * Gson model holding a partial card number, which has a getter, and a nested resParams object.
 * Because ResParams declares no fields, none of its keys are kept.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CCInfo {

    @SerializedName("partialCardNumber")
    @Expose
    private String partialCardNumber;
    @SerializedName("resParams")
    @Expose
    private ResParams resParams;

    public String getPartialCardNumber() {
        return partialCardNumber;
    }

    public class ResParams {

    }

}
