package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to an OTP request: where the code went (target), the reference that the
 * verification sends back, and a status code that tells the caller what to do next.
 */
public class OTP {

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("referenceId")
    @Expose
    private int referenceId;
    @SerializedName("target")
    @Expose
    private String target;
    @SerializedName("context")
    @Expose
    private String context;
    @SerializedName("message")
    @Expose
    private String message;

    public OTP() {
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public int getReferenceId() {
        return referenceId;
    }

    public String getTarget() {
        return target;
    }

    public String getContext() {
        return context;
    }

    public String getMessage() {
        return message;
    }
}
