/*
 * Gson model of the terms and conditions section: a main title, a sub title and a link string, all
 * taken as given from the JSON.
 */
package com.evberen.ottsdk.model.StaticContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsAndConditions {

    @SerializedName("main_title")
    @Expose
    private String mainTitle;
    @SerializedName("sub_title")
    @Expose
    private String subTitle;
    @SerializedName("link")
    @Expose
    private String link;

}
