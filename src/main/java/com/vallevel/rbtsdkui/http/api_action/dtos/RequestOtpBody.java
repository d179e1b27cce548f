/*
 * Carries the fields of an OTP request as write-only state: callers fill it through the setters,
 * and there are no getters, so the values are read only by whatever serialises the object. The
 * boolean flags default to false, so a channel that is never set stays off.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * An OTP request: which number, which channels, for which operation.
 */
public class RequestOtpBody implements Serializable {
    private boolean altContactNumber;
    private String contractCode;
    private String customerId;
    private String customerLanguage;
    private boolean emailOTP;
    private String manualMSISDN;
    private String operationName;
    /**
     * Like emailOTP, this stays false unless set, and nothing here stops both channels from being
     * false or both true.
     */
    private boolean smsOTP;

    public void setAltContactNumber(boolean altContactNumber) {
        this.altContactNumber = altContactNumber;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerLanguage(String customerLanguage) {
        this.customerLanguage = customerLanguage;
    }

    public void setEmailOTP(boolean emailOTP) {
        this.emailOTP = emailOTP;
    }

    public void setManualMSISDN(String manualMSISDN) {
        this.manualMSISDN = manualMSISDN;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public void setSmsOTP(boolean smsOTP) {
        this.smsOTP = smsOTP;
    }
}
