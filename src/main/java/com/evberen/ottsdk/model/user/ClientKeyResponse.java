/*
 * Gson target for a client-key response. It combines device details (id, make, model, OS, serial
 * number, mobile number) with the result fields code, message, status and request id. It has no
 * accessors, and a missing key leaves its field null.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientKeyResponse {

    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;
    @SerializedName("make")
    @Expose
    private String make;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("os")
    @Expose
    private String os;
    @SerializedName("serial_number")
    @Expose
    private String serialNumber;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("request_id")
    @Expose
    private String requestId;
}
