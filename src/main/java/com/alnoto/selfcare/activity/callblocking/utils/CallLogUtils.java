package com.alnoto.selfcare.activity.callblocking.utils;

import android.content.Context;

/**
 * Call-log helpers of the call-blocking module. Numbers are compared by their national part:
 * formatMobileNumber keeps the digits and drops the country code and trunk prefix, so
 * "+91 98765 43210", "098765 43210" and "9876543210" compare equal.
 */
public class CallLogUtils {

    private static final int NATIONAL_LENGTH = 10;
    private final Context context;

    public CallLogUtils(Context context) {
        this.context = context;
    }

    public String formatMobileNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        return digits.length() > NATIONAL_LENGTH ? digits.substring(digits.length() - NATIONAL_LENGTH) : digits;
    }
}
