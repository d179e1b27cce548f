/*
 * Carries one subscriber's account profile: public string fields, a list of MSISDNDetail entries,
 * a SubcriberType and a blacklist flag. It is Serializable, so the whole object can go through
 * Java serialization. Most string getters turn a null or empty field into "" (getBalance gives
 * "0.00"), so callers can show values without null checks. getCustomerId, getMsisdnDetail and
 * getSubscriberType return the raw field. Setters store values as given, except setIsBlacklisted,
 * which also writes shared preferences when clearing the flag.
 */
package com.vallevel.rbtsdk.dto;

import android.text.TextUtils;

import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDetails implements Serializable {
    /**
     * These fields are public and also have setters, so they can be assigned either way; the
     * getters only normalise values when read.
     */
    public String account_code,customer_type,segment,circle,userType,balance,operatorName,userName,customerId,isMigrated;
    public ArrayList<MSISDNDetail> msisdnDetail;
    public SubcriberType subscriberType;

    /**
     * Starts false. Writing the field directly skips the preference update that setIsBlacklisted
     * performs.
     */
    public boolean isBlacklisted = false;

    public void setIsBlacklisted(boolean isBlacklisted) {
        this.isBlacklisted = isBlacklisted;
        // Only a false value is copied to the "blacklisted" preference. Setting true changes the
        // field alone and leaves any stored preference as it was.
        if(!isBlacklisted)
            SharedPrefProviderKt.INSTANCE.putBoolean("blacklisted", false);
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null shows as the text null rather than the getter defaults.
        // msisdnDetail is rendered by the list's own toString.
        return "UserDetails{" +
                "account_code='" + account_code + '\'' +
                ", customer_type='" + customer_type + '\'' +
                ", segment='" + segment + '\'' +
                ", customerId='" + customerId + '\'' +
                ", msisdnDetail=" + msisdnDetail +
                ", circle='" + circle + '\'' +
                ", subscriberType=" + subscriberType +
                ", userType='" + userType + '\'' +
                ", balance='" + balance + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", userName='" + userName + '\'' +
                ", isMigrated='" + isMigrated + '\'' +
                ", isBlacklisted=" + isBlacklisted +
                '}';
    }

    public String getAccountCode() {
        return TextUtils.isEmpty(account_code) ? "" : account_code;
    }

    public String getBalance() {
        // A null or empty balance reads as "0.00". For example, "" gives "0.00", while "12.50" is
        // returned unchanged.
        return TextUtils.isEmpty(balance) ? "0.00" : balance;
    }

    public String getCircle() {
        return TextUtils.isEmpty(circle) ? "" : circle;
    }

    public String getCustomerId() {
        // Unlike most getters here there is no TextUtils check, so a null customerId comes back as
        // null.
        return customerId;
    }

    public String getCustomerType() {
        return TextUtils.isEmpty(customer_type) ? "" : customer_type;
    }

    public boolean getIsBlacklisted() {
        return isBlacklisted;
    }

    public String getIsMigrated() {
        return TextUtils.isEmpty(isMigrated) ? "" : isMigrated;
    }

    public ArrayList<MSISDNDetail> getMsisdnDetail() {
        return msisdnDetail;
    }

    public String getOperatorName() {
        return TextUtils.isEmpty(operatorName) ? "" : operatorName;
    }

    public String getSegment() {
        return TextUtils.isEmpty(segment) ? "" : segment;
    }

    public SubcriberType getSubscriberType() {
        return subscriberType;
    }

    public String getUserName() {
        return TextUtils.isEmpty(userName) ? "" : userName;
    }

    public String getUserType() {
        return TextUtils.isEmpty(userType) ? "" : userType;
    }

    public void setAccountCode(String account_code) {
        this.account_code = account_code;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerType(String customer_type) {
        this.customer_type = customer_type;
    }

    public void setIsMigrated(String isMigrated) {
        this.isMigrated = isMigrated;
    }

    public void setMsisdnDetail(ArrayList<MSISDNDetail> msisdnDetail) {
        this.msisdnDetail = msisdnDetail;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setSubscriberType(SubcriberType subscriberType) {
        this.subscriberType = subscriberType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
