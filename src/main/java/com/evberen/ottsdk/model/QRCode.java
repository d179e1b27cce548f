/*
 * Gson model for a QR-code response: the code, a validation key, a pull interval and an expiry,
 * with no getters declared.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QRCode {
    @SerializedName("qrCode")
    @Expose
    private String qrCode;
    @SerializedName("validationKey")
    @Expose
    private String validationKey;
    /**
     * Boxed types keep a missing JSON value as null instead of 0.
     */
    @SerializedName("pullInterval")
    @Expose
    private Integer pullInterval;
    @SerializedName("expiry")
    @Expose
    private Long expiry;

    /**
     * No args constructor for use in serialization
     */
    public QRCode() {
    }

}
