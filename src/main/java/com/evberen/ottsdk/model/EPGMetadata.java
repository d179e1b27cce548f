/*
 * Gson model wrapping one Card.KeyValue field bound to id.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPGMetadata {

    @Expose
    @SerializedName("id")
    private Card.KeyValue id;

}
