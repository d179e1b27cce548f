/*
 * Holds a flat set of optional settings that Gson fills from JSON, and carries them between
 * Android components as a Parcelable. Gson maps each annotated field to its JSON key, and a key
 * absent from the payload leaves its field null. writeToParcel and the Parcel constructor work as
 * a pair: one writes all twenty-eight fields in a fixed order and the other reads them back in
 * that same order. CREATOR routes Android's unparcelling into that constructor.
 */
package com.evberen.ottsdk.model.systemfeatures;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a reference or boxed type, so null means the key was missing rather than a zero
 * or false value.
 */
public class Fields implements Parcelable {

    /**
     * Kept as whatever string the JSON gave; nothing here parses or checks it.
     */
    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("verify_otp_for_email_update")
    @Expose
    private String verifyOtpForEmailUpdate;

    @SerializedName("verify_otp_for_mobile_update")
    @Expose
    private String verifyOtpForMobileUpdate;

    /**
     * Count-like settings in this block (OTP length, expiry, resend attempts, resend time) are
     * strings, unlike the Integer fields lower down, so convert them before arithmetic;
     * Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    @SerializedName("otp_length")
    @Expose
    private String otpLength;

    @SerializedName("verification_type_for_mobile_update")
    @Expose
    private String verificationTypeForMobileUpdate;

    @SerializedName("forgot_password_identifier_type")
    @Expose
    private String forgotPasswordIdentifierType;

    @SerializedName("otp_expiry_duration_in_minutes")
    @Expose
    private String otpExpiryDurationInMinutes;

    @SerializedName("verification_type_for_email_update")
    @Expose
    private String verificationTypeForEmailUpdate;

    @SerializedName("max_otp_resend_attempts")
    @Expose
    private String maxOtpResendAttempts;

    @SerializedName("otp_verification_order")
    @Expose
    private String otpVerificationOrder;

    @SerializedName("otp_resend_time")
    @Expose
    private String otpResendTime;

    @SerializedName("signin")
    @Expose
    private String signin;

    @SerializedName("signup")
    @Expose
    private String signup;

    @SerializedName("payment")
    @Expose
    private String payment;

    @SerializedName("stream")
    @Expose
    private String stream;

    @SerializedName("max_profile_limit")
    @Expose
    private String maxProfileLimit;

    /**
     * This flag, like isEmailSupported and isMobileSupported, is a String and not a Boolean, so a
     * check must compare text rather than test truth.
     */
    @SerializedName("is_userprofiles_supported")
    @Expose
    private String isUserprofilesSupported;

    @SerializedName("age")
    @Expose
    private String age;


    @SerializedName("gender")
    @Expose
    private String gender;

    /**
     * These two keys are camelCase while most keys here are snake_case, and Gson matches the
     * SerializedName value exactly, case included.
     */
    @SerializedName("isEmailSupported")
    @Expose
    private String isEmailSupported;

    @SerializedName("isMobileSupported")
    @Expose
    private String isMobileSupported;


    /**
     * Per its key this is a duration in seconds, unlike the minutes-based OTP expiry above, and it
     * is still held as a string.
     */
    @SerializedName("pin_expiry_duration_in_sec_client")
    @Expose
    private String pin_expiry_duration_in_sec_client;

    /**
     * Boxed Boolean: a missing is_enabled key yields null, and unboxing that in an if test throws
     * NullPointerException.
     */
    @SerializedName("is_enabled")
    @Expose
    private Boolean is_enabled;
    /**
     * The Integer and Boolean fields go through writeValue and readValue, which write a type tag
     * and accept null, while the String fields use writeString.
     */
    @SerializedName("length")
    @Expose
    private Integer length;
    @SerializedName("expiry_duration")
    @Expose
    private Integer expiry_duration;
    @SerializedName("pull_interval")
    @Expose
    private Integer pull_interval;

    @SerializedName("image_extension")
    @Expose
    private String image_extension;
    @SerializedName("image_size")
    @Expose
    private Integer image_size;
    /**
     * Android looks up this public static field by name when it rebuilds a Fields from a Parcel,
     * and unparcelling fails at runtime without it.
     */
    public final static Parcelable.Creator<Fields> CREATOR = new Parcelable.Creator<Fields>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Fields createFromParcel(Parcel in) {
            return new Fields(in);
        }

        // Parcel uses this to build typed arrays, and every slot starts null.
        public Fields[] newArray(int size) {
            return (new Fields[size]);
        }

    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Swapping two lines, or
     * adding a field to one method but not the other, shifts every later read onto the wrong value
     * or type. For example, length is written 23rd, after the 22 strings, so it must be the 23rd
     * value read.
     */
    public Fields(Parcel in) {
        this.value = in.readString();
        this.verifyOtpForEmailUpdate = in.readString();
        this.verifyOtpForMobileUpdate = in.readString();
        this.otpLength = in.readString();
        this.verificationTypeForMobileUpdate = in.readString();
        this.forgotPasswordIdentifierType = in.readString();
        this.otpExpiryDurationInMinutes = in.readString();
        this.verificationTypeForEmailUpdate = in.readString();
        this.maxOtpResendAttempts = in.readString();
        this.otpVerificationOrder = in.readString();
        this.otpResendTime = in.readString();
        this.signin = in.readString();
        this.signup = in.readString();
        this.payment = in.readString();
        this.stream = in.readString();
        this.maxProfileLimit = in.readString();
        this.isUserprofilesSupported = in.readString();
        this.age = in.readString();
        this.gender = in.readString();
        this.isEmailSupported = in.readString();
        this.isMobileSupported = in.readString();
        this.pin_expiry_duration_in_sec_client = in.readString();
        // length is read before is_enabled to match the write order, even though the declarations
        // list is_enabled first.
        this.length = ((Integer) in.readValue((Integer.class.getClassLoader())));
        // The cast succeeds both for a Boolean and for a null written by writeValue.
        this.is_enabled = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.expiry_duration = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.pull_interval = ((Integer) in.readValue((Integer.class.getClassLoader())));
        // image_extension is a String, so it is read with readString between two readValue calls,
        // mirroring the writes.
        this.image_extension = in.readString();
        this.image_size = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    /**
     * No-argument constructor for Gson and for callers that need an empty instance; all fields
     * start null.
     */
    public Fields() {
    }


    /**
     * Zero because the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted, and every value is written unconditionally, nulls included.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(verifyOtpForEmailUpdate);
        dest.writeString(verifyOtpForMobileUpdate);
        dest.writeString(otpLength);
        dest.writeString(verificationTypeForMobileUpdate);
        dest.writeString(forgotPasswordIdentifierType);
        dest.writeString(otpExpiryDurationInMinutes);
        dest.writeString(verificationTypeForEmailUpdate);
        dest.writeString(maxOtpResendAttempts);
        dest.writeString(otpVerificationOrder);
        dest.writeString(otpResendTime);
        dest.writeString(signin);
        dest.writeString(signup);
        dest.writeString(payment);
        dest.writeString(stream);
        dest.writeString(maxProfileLimit);
        dest.writeString(isUserprofilesSupported);
        dest.writeString(age);
        dest.writeString(gender);
        dest.writeString(isEmailSupported);
        dest.writeString(isMobileSupported);
        dest.writeString(pin_expiry_duration_in_sec_client);
        dest.writeValue(length);
        dest.writeValue(is_enabled);
        dest.writeValue(expiry_duration);
        dest.writeValue(pull_interval);
        dest.writeString(image_extension);
        dest.writeValue(image_size);
    }

    /**
     * Getters return the stored value as is, possibly null. The class has no setters, so values
     * come only from Gson or from the Parcel constructor.
     */
    public String getAge() {
        return age;
    }
    public String getForgotPasswordIdentifierType() {
        return forgotPasswordIdentifierType;
    }
    public String getGender() {
        return gender;
    }
    public String getIsEmailSupported() {
        return isEmailSupported;
    }
    public String getIsMobileSupported() {
        return isMobileSupported;
    }
    public String getIsUserprofilesSupported() {
        return isUserprofilesSupported;
    }
    public String getMaxProfileLimit() {
        return maxProfileLimit;
    }
    public String getOtpLength() {
        return otpLength;
    }
    public String getOtpResendTime() {
        return otpResendTime;
    }
    public String getOtpVerificationOrder() {
        return otpVerificationOrder;
    }
    public String getPayment() {
        return payment;
    }
    public String getPin_expiry_duration_in_sec_client() {
        return pin_expiry_duration_in_sec_client;
    }
    public String getSignin() {
        return signin;
    }
    public String getSignup() {
        return signup;
    }
    public String getStream() {
        return stream;
    }
    public String getVerificationTypeForMobileUpdate() {
        return verificationTypeForMobileUpdate;
    }
    public String getVerifyOtpForMobileUpdate() {
        return verifyOtpForMobileUpdate;
    }
}
