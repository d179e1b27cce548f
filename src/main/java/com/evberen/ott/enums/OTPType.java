/*
 * Identifies the purpose of a one-time-password request, each with a string key that getValue
 * returns. The keys follow no single naming pattern.
 */
package com.evberen.ott.enums;

public enum OTPType {
    VERIFY_EMAIL("verify_email"),
    SIGNIN_OTP("signin"),
    SIGNUP_OTP("signup"),
    LOGIN_OTP("login"),
    /**
     * Key update_password, and NEW_MOBILE below uses newmobile with no underscore; both are
     * compared exactly as written.
     */
    FORGOT_PWD("update_password"),
    VERIFY_MOBILE("verify_mobile"),
    NEW_MOBILE("newmobile"),
    CHANGE_MOBILE("changemobile"),
    CHANGE_EMAIL("change_email");

    public String value;

    OTPType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
