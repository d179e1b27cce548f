/*
 * Gson model of one add-on package offer: id, name, image, description, pricing, duration code,
 * free-trial flag and restriction texts. Boxed types keep absent JSON keys as null.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddOnPackages {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("isFreeTrail")
    @Expose
    private Boolean isFreeTrail;
    @SerializedName("productGroup")
    @Expose
    private String productGroup;
    @SerializedName("currencyCode")
    @Expose
    private String currencyCode;
    /**
     * Sale and list prices are separate Doubles, each null when its key is missing.
     */
    @SerializedName("salePrice")
    @Expose
    private Double salePrice;
    @SerializedName("listPrice")
    @Expose
    private Double listPrice;
    @SerializedName("durationCode")
    @Expose
    private String durationCode;
    @SerializedName("addOnRestrictedDesc")
    @Expose
    private String addOnRestrictedDesc;
    @SerializedName("buttonMessage")
    @Expose
    private String buttonMessage;
    /**
     * Restriction message, read from its own key and distinct from addOnRestrictedDesc above.
     */
    @SerializedName("addOnRestrictedMsg")
    @Expose
    private String addOnRestrictedMsg;
}
