/*
 * Gson model of a payment processing reply, with read access only to the order id, the raw
 * response text, a code and a message.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.SerializedName;

public class ProcessDortarix {

    @SerializedName("orderId")
    private String orderId;
    @SerializedName("processPaymentResponse")
    private String processPaymentResponse;
    @SerializedName("targetParams")
    private ProcessDortarixTargetParams targetParams;
    /**
     * This is a Boolean, while ProcessDortarixTargetParams keeps its own isCallBackExpected as a
     * String.
     */
    @SerializedName("isCaptureCall")
    private Boolean isCaptureCall;
    @SerializedName("isCallBackExpected")
    private Boolean isCallBackExpected;
    private int code;
    private String message;

    public String getOrderId() {
        return orderId;
    }

    public String getProcessPaymentResponse() {
        return processPaymentResponse;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
