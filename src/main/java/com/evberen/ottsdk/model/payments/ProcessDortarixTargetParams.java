/*
 * Package-private Gson model of three values kept as strings, including the flags isAddOnFreeTrial
 * and isCallBackExpected; it has no accessors.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.SerializedName;

class ProcessDortarixTargetParams {

    @SerializedName("isAddOnFreeTrial")
    private String isAddOnFreeTrial;
    @SerializedName("isCallBackExpected")
    private String isCallBackExpected;

    @SerializedName("currencySymbol")
    private String currencySymbol;

    public ProcessDortarixTargetParams() {
    }
}
