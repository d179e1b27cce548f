/*
 * The error value handed to failure callbacks. It is built either by Gson from the back end's
 * code, message and details, or directly through its constructors, and it is sent between
 * components as a Parcelable. The parcel layout is code, message, details, in that order for both
 * write and read.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An error as the SDK reports it: the back end's error code and message (or an SDK code such as
 * Constants.API_REQUEST_FAILED, or 1 for no connection), with the back end's details when it sent
 * any.
 */
public class Error implements Parcelable {

    /**
     * Boxed, so an error Gson builds without a code holds null here. getCode returns the Integer,
     * so a caller that unboxes it must allow for null.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("details")
    @Expose
    private ErrorDetails details;

    public Error() {
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Error(int code, String message, ErrorDetails details) {
        this(code, message);
        this.details = details;
    }

    protected Error(Parcel in) {
        code = (Integer) in.readValue(Integer.class.getClassLoader());
        message = in.readString();
        // Details are nested as a parcelable and may be null; writeParcelable and readParcelable
        // carry a null through.
        details = in.readParcelable(ErrorDetails.class.getClassLoader());
    }

    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel in) {
            return new Error(in);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(code);
        dest.writeString(message);
        dest.writeParcelable(details, flags);
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ErrorDetails getDetails() {
        return details;
    }
}
