/*
 * Rules for choosing languages: whether more than one may be picked, whether a choice is required,
 * and minimum and maximum counts. All are boxed, so absent keys give null.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LangSelectionAttributes {

    @SerializedName("isMultiSelectable")
    @Expose
    private Boolean isMultiSelectable;
    @SerializedName("forceSelection")
    @Expose
    private Boolean forceSelection;
    @SerializedName("minSelectable")
    @Expose
    private Integer minSelectable;
    @SerializedName("maxSelectable")
    @Expose
    private Integer maxSelectable;

}
