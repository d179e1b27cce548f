/*
 * Gson model of a contact page: a main title, a sub title and a list of ContactDetail entries read
 * from the contact_details key.
 */
package com.evberen.ottsdk.model.StaticContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactUs {
    @SerializedName("main_title")
    @Expose
    private String mainTitle;
    @SerializedName("sub_title")
    @Expose
    private String subTitle;
    @SerializedName("contact_details")
    @Expose
    private List<ContactDetail> contactDetails = null;

}
