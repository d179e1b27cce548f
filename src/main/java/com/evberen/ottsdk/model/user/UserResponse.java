/*
 * Wraps a user API response: full user details, an action code, and validation details such as an
 * OTP reference that come under the JSON key details.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.User;

public class UserResponse {

    @SerializedName("userDetails")
    @Expose
    private User userDetails;

    @SerializedName("actionCode")
    @Expose
    private Integer actionCode;

    /**
     * The JSON key is details, not validateUserDetails, so the annotation must stay if the field
     * is renamed.
     */
    @SerializedName("details")
    @Expose
    private ValidateUserDetails validateUserDetails;

    public Integer getActionCode() {
        return actionCode;
    }

    public User getUserDetails() {
        return userDetails;
    }

    public ValidateUserDetails getValidateUserDetails() {
        return validateUserDetails;
    }

    /**
     * Lets callers overwrite the parsed action code.
     */
    public void setActionCode(Integer actionCode) {
        this.actionCode = actionCode;
    }
}
