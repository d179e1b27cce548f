/*
 * Extra user values from JSON: a virtual account URL and a boxed flag that stays null when its key
 * is missing.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAdditionalDetails {

    @SerializedName("virtualAccountURL")
    @Expose
    private String virtualAccountURL;
    @SerializedName("isMobitelUser")
    @Expose
    private Boolean isMobitelUser;

}
