/*
 * Gson model for a cancellation prompt: the alert title and message, the two button titles,
 * whether a web redirect is needed, and the redirection URL. It has no getters, so its fields are
 * reachable only through reflection such as Gson's.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelFlowMetaInfo {

    @SerializedName("cancelButtonTitle")
    @Expose
    private String cancelButtonTitle;
    @SerializedName("confirmButtonTitle")
    @Expose
    private String confirmButtonTitle;
    @SerializedName("alertMessage")
    @Expose
    private String alertMessage;
    @SerializedName("redirectionUrl")
    @Expose
    private String redirectionUrl;
    @SerializedName("isWebRedirectRequired")
    @Expose
    private Boolean isWebRedirectRequired;
    @SerializedName("alertTitle")
    @Expose
    private String alertTitle;

}
