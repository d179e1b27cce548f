/*
 * Describes a purchase record read by Gson. Each private field takes the JSON key named in its
 * annotation, and Expose keeps the field when a Gson instance excludes unannotated fields. No
 * accessors are declared.
 */
package com.evberen.ott.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IapPurchaseData {

    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    /**
     * Boxed types stay null when their key is absent.
     */
    @SerializedName("purchaseTime")
    @Expose
    private Long purchaseTime;
    @SerializedName("purchaseState")
    @Expose
    private Integer purchaseState;
    @SerializedName("purchaseToken")
    @Expose
    private String purchaseToken;
    @SerializedName("autoRenewing")
    @Expose
    private Boolean autoRenewing;
    @SerializedName("acknowledged")
    @Expose
    private Boolean acknowledged;



}
