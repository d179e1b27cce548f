/*
 * Gson model of the static content response, nesting one object per section: ways to watch, FAQ,
 * terms and conditions, and contact us. A missing section key leaves its field null.
 */
package com.evberen.ottsdk.model.StaticContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaticContent {

    @SerializedName("ways_to_watch")
    @Expose
    private WaysToWatch waysToWatch;
    @SerializedName("faq")
    @Expose
    private Faq faq;
    @SerializedName("terms_and_conditions")
    @Expose
    private TermsAndConditions termsAndConditions;
    @SerializedName("contact_us")
    @Expose
    private ContactUs contactUs;

}
