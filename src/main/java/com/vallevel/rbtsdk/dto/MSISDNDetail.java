/*
 * Mutable holder pairing a number string with a description. Both are public fields and also have
 * getters and setters. toString returns only the number, so printing the object omits the
 * description.
 */
package com.vallevel.rbtsdk.dto;

import androidx.annotation.NonNull;

public class MSISDNDetail {

    public String msisdnNumber;
    public String msisdnDescription;

    /**
     * Stores both values as given without checks, so either may be null.
     */
    public MSISDNDetail(String msisdnNumber, String description) {
        this.msisdnNumber = msisdnNumber;
        this.msisdnDescription = description;
    }

    public String getMsisdnDescription() {
        return msisdnDescription;
    }

    public String getMsisdnNumber() {
        return msisdnNumber;
    }

    public void setMsisdnDescription(String msisdnDescription) {
        this.msisdnDescription = msisdnDescription;
    }

    public void setMsisdnNumber(String msisdnNumber) {
        this.msisdnNumber = msisdnNumber;
    }

    @NonNull
    @Override
    public String toString() {
        return msisdnNumber;
    }
}
