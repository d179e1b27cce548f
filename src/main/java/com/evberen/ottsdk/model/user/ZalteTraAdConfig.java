/*
 * Ad settings read by Gson: an enable flag, a display counter kept as a string, and an ad unit id.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZalteTraAdConfig {

    /**
     * Primitive boolean, so an absent key leaves false, not null.
     */
    @SerializedName("adEnabled")
    @Expose
    private boolean adEnabled;
    @SerializedName("adDisplayCounter")
    @Expose
    private String adDisplayCounter;
    /**
     * The field name differs from its JSON key, adUnit.
     */
    @SerializedName("adUnit")
    @Expose
    private String adUnitId;
}
