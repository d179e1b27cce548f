/*
 * Carries the OTP and verification details from a user validation response; Gson fills every
 * field, and callers can read only the OTP reference id and the reference key.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateUserDetails {

    @SerializedName("otpReferenceId")
    @Expose
    private String otpReferenceId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("target")
    @Expose
    private String target;
    @SerializedName("otpCodeMessage")
    @Expose
    private String otpCodeMessage;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("referenceKey")
    @Expose
    private String referenceKey;
    /**
     * Stored as a String, so any numeric use requires parsing by the caller.
     */
    @SerializedName("resendTime")
    @Expose
    private String resendTime;
    @SerializedName("context")
    @Expose
    private String context;
    @SerializedName("targetType")
    @Expose
    private String targetType;
    @SerializedName("mobile")
    @Expose
    private String mobile;


    /**
     * Null when the key is absent, so check it before passing it on.
     */
    public String getOtpReferenceId() {
        return otpReferenceId;
    }

    public String getReferenceKey() {
        return referenceKey;
    }
}
