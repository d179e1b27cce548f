/*
 * Gson model of a user id, a network id and an operation string, read from same-named JSON keys,
 * with no accessors.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivatePartner {
    @SerializedName("userId")
    @Expose
    private int userId;

    @SerializedName("networkId")
    @Expose
    private int networkId;

    @SerializedName("operation")
    @Expose
    private String operation;
}
