/*
 * Holds a user account record as parsed from JSON by Gson. Each @SerializedName string names the
 * JSON key a field is read from, and @Expose marks the field for Gson instances that only handle
 * exposed fields. Nested Attributes, PartnerDetails, SessionDetails, ProfileParentalDetails,
 * Clevertap and UserPackage records hold the sub-objects and arrays. Every field is a boxed or
 * reference type, so a key missing from the JSON leaves its field null and any getter may return
 * null. The nested classes are inner, not static, so each instance belongs to an enclosing User.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User {

    /**
     * Boxed Integer rather than int, so a missing actionCode stays null; unboxing it into an int
     * without a null check throws NullPointerException.
     */
    @SerializedName("actionCode")
    @Expose
    private Integer actionCode;

    @SerializedName("allNetworks")
    @Expose
    private String allNetworks;

    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    @SerializedName("authToken")
    @Expose
    private String authToken;

    @SerializedName("clevertap")
    @Expose
    private Clevertap clevertap;

    @SerializedName("credits")
    @Expose
    private Long credits;


    @SerializedName("dishUserId")
    @Expose
    private Long dishUserId;

    /**
     * Numeric Long, unlike the separate String date_of_birth inside Attributes; the two come from
     * different JSON keys and nothing here reconciles them.
     */
    @SerializedName("dob")
    @Expose
    private Long dob;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("externalUserId")
    @Expose
    private Long externalUserId;

    @SerializedName("firstName")
    @Expose
    private String firstName;


    @SerializedName("gender")
    @Expose
    private String gender;


    @SerializedName("isEmailVerified")
    @Expose
    private Boolean isEmailVerified;


    @SerializedName("isFreetrialAvailed")
    @Expose
    private Boolean isFreetrialAvailed;


    @SerializedName("isPhoneNumberVerified")
    @Expose
    private Boolean isPhoneNumberVerified;


    @SerializedName("languages")
    @Expose
    private String languages;


    @SerializedName("lastName")
    @Expose
    private String lastName;


    @SerializedName("loginMode")
    @Expose
    private Integer loginMode;


    @SerializedName("message")
    @Expose
    private String message;


    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Initialised to null, the same as the default, so the list is null rather than empty when the
     * JSON lacks a packages key; Gson sets a new list only when the key is present.
     */
    @SerializedName("packages")
    @Expose
    private List<UserPackage> packages = null;


    @SerializedName("partnerDetails")
    @Expose
    private PartnerDetails partnerDetails;


    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;


    @SerializedName("profileCode")
    @Expose
    private String profileCode;


    @SerializedName("profileId")
    @Expose
    private Integer profileId;

    /**
     * Holds one ProfileParentalDetails per element of the JSON array, in array order, and is null
     * under the same rule as packages.
     */
    @SerializedName("profileParentalDetails")
    @Expose
    private List<ProfileParentalDetails> profileParentalDetails = null;


    @SerializedName("sessionDetails")
    @Expose
    private SessionDetails sessionDetails;


    @SerializedName("status")
    @Expose
    private Integer status;


    @SerializedName("subscribedNetworks")
    @Expose
    private String subscribedNetworks;


    @SerializedName("swagToken")
    @Expose
    private String swagToken;


    @SerializedName("userCategory")
    @Expose
    private Integer userCategory;


    @SerializedName("userId")
    @Expose
    private Integer userId;

    public Integer getActionCode() {
        return actionCode;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * Returns the numeric dob unchanged; any conversion to a calendar date is left to the caller.
     */
    public Long getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns the wrapper as parsed, so a missing key yields null and a plain if test on the
     * result throws NullPointerException.
     */
    public Boolean getIsPhoneNumberVerified() {
        return isPhoneNumberVerified;
    }

    public String getLanguages() {
        return languages;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself rather than a copy, so callers that add or remove entries
     * change this User's packages.
     */
    public List<UserPackage> getPackages() {
        return packages;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Returns the top-level profileId, not the profileId of any ProfileParentalDetails entry.
     */
    public Integer getProfileId() {
        return profileId;
    }

    public List<ProfileParentalDetails> getProfileParentalDetails() {
        return profileParentalDetails;
    }

    /**
     * Null when the JSON carries no sessionDetails object; check it before calling
     * getContentLangCodes on the result.
     */
    public SessionDetails getSessionDetails() {
        return sessionDetails;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUserCategory() {
        return userCategory;
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * Keeps every attribute as a String, including flags such as isNewUser and showWelcomePopup,
     * so callers must test them by comparing text rather than as booleans.
     */
    public class Attributes {
        @SerializedName("circleCode")
        @Expose
        private String circleCode;

        @SerializedName("circleId")
        @Expose
        private String circleId;


        @SerializedName("activePackName")
        @Expose
        private String activePackName;


        @SerializedName("activePackLogo")
        @Expose
        private String activePackLogo;

        @SerializedName("activePackId")
        @Expose
        private String activePackId;

        @SerializedName("activeMasterPackName")
        @Expose
        private String activeMasterPackName;

        @SerializedName("activePlanId")
        @Expose
        private String activePlanId;


        @SerializedName("timezone")
        @Expose
        private String timezone;

        @SerializedName("userType")
        @Expose
        private String userType;

        @SerializedName("videoQuality")
        @Expose
        private String videoQuality;

        @SerializedName("currency")
        @Expose
        private String currency;

        @SerializedName("zoneId")
        @Expose
        private String zoneId;


        @SerializedName("upgradeText")
        @Expose
        private String upgradeText;

        @SerializedName("tvGuideSortOrder")
        @Expose
        private String tvGuideSortOrder;

        @SerializedName("displayLanguage")
        @Expose
        private String displayLanguage;

        @SerializedName("isNewUser")
        @Expose
        private String isNewUser;

        @SerializedName("template")
        @Expose
        private String template;

        @SerializedName("showWelcomePopup")
        @Expose
        private String showWelcomePopup;

        /**
         * The Java name differs from the JSON key. Only the annotation string decides which key is
         * read, so renaming the field is harmless, but editing the string changes what is parsed.
         */
        @SerializedName("selected_lang_codes")
        @Expose
        private String selectedLangCodes;

        /**
         * Here the Java name repeats the snake_case key, while selectedLangCodes above is
         * camelCase for the same style of key. Both are bound by the annotation, not by the field
         * name.
         */
        @SerializedName("date_of_birth")
        @Expose
        private String date_of_birth;

        @SerializedName("targeted_exam")
        @Expose
        private String targetedExam;

        @SerializedName("grade")
        @Expose
        private String grade;

        @SerializedName("board")
        @Expose
        private String board;

        @SerializedName("iit_jee_neet_application_no")
        @Expose
        private String iit_jee_neet_application_no;

        @SerializedName("lms_user_name")
        @Expose
        private String lms_user_name;

        @SerializedName("lms_password")
        @Expose
        private String lms_password;

        @SerializedName("lms_user_id")
        @Expose
        private String lms_user_id;

        /**
         * Attribute getters return the stored string or null; none of them trims, parses or
         * defaults the value.
         */
        public String getActivePackId() {
            return activePackId;
        }

        public String getActivePackLogo() {
            return activePackLogo;
        }

        public String getActivePackName() {
            return activePackName;
        }

        public String getActivePlanId() {
            return activePlanId;
        }

        public String getBoard() {
            return board;
        }

        public String getCircleCode() {
            return circleCode;
        }

        public String getCircleId() {
            return circleId;
        }

        public String getGrade() {
            return grade;
        }

        public String getIit_jee_neet_application_no() {
            return iit_jee_neet_application_no;
        }

        public String getLms_password() {
            return lms_password;
        }

        public String getLms_user_name() {
            return lms_user_name;
        }

        public String getTargetedExam() {
            return targetedExam;
        }

        public String getTemplate() {
            return template;
        }
        public String getUpgradeText() {
            return upgradeText;
        }

    }

    public class PartnerDetails {
        @SerializedName("name")
        @Expose
        private String name;


        @SerializedName("code")
        @Expose
        private String code;


        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;


    }

    /**
     * Maps the sessionDetails object. Its timezone is a separate field from Attributes.timezone,
     * and each is filled from its own JSON object.
     */
    public class SessionDetails {
        @SerializedName("boxId")
        @Expose
        private String boxId;


        @SerializedName("clientAppVersion")
        @Expose
        private String clientAppVersion;

        @SerializedName("deviceId")
        @Expose
        private Integer deviceId;


        @SerializedName("deviceSubtype")
        @Expose
        private String deviceSubtype;

        @SerializedName("loginStatus")
        @Expose
        private Integer loginStatus;


        @SerializedName("productCode")
        @Expose
        private String productCode;


        @SerializedName("sessionId")
        @Expose
        private String sessionId;


        @SerializedName("timezone")
        @Expose
        private String timezone;


        @SerializedName("contentLangCodes")
        @Expose
        private String contentLangCodes;


        @SerializedName("displayLangCode")
        @Expose
        private String displayLangCode;

        /**
         * Returns the raw string as received; any list held inside it is not split here.
         */
        public String getContentLangCodes() {
            return contentLangCodes;
        }
    }

    /**
     * One element of the profileParentalDetails array. Its profileId and name are independent of
     * User's own profileId and name, which come from the top-level keys.
     */
    public class ProfileParentalDetails {

        @SerializedName("profileId")
        @Expose
        private Integer profileId;

        @SerializedName("profileCode")
        @Expose
        private String profileCode;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        @SerializedName("addProfilePinEnable")
        @Expose
        private Boolean addProfilePinEnable;

        @SerializedName("isPinAvailable")
        @Expose
        private Boolean isPinAvailable;

        @SerializedName("isMasterProfile")
        @Expose
        private Boolean isMasterProfile;

        @SerializedName("isProfileLockActive")
        @Expose
        private Boolean isProfileLockActive;

        @SerializedName("isChildren")
        @Expose
        private Boolean isChildren;

        @SerializedName("isDevotional")
        @Expose
        private Boolean isDevotional;

        @SerializedName("isPinExpired")
        @Expose
        private Boolean isPinExpired;

        @SerializedName("isParentalControlEnabled")
        @Expose
        private Boolean isParentalControlEnabled;

        @SerializedName("langs")
        @Expose
        private String langs;

        @SerializedName("allowProfileUpdate")
        @Expose
        private Boolean allowProfileUpdate;

        @SerializedName("ratings")
        @Expose
        private String ratings;

        @SerializedName("ratingDesc")
        @Expose
        private String ratingDesc;

        @SerializedName("profileRating")
        @Expose
        private String profileRating;

        @SerializedName("profileRatingDesc")
        @Expose
        private String profileRatingDesc;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLangs() {
            return langs;
        }

        public String getName() {
            return name;
        }

        /**
         * The getter name drops the is prefix of the field it returns. The result is null when
         * isPinAvailable is absent, so unboxing needs a null check.
         */
        public Boolean getPinAvailable() {

            return isPinAvailable;
        }

        public Integer getProfileId() {
            return profileId;
        }

        /**
         * Same naming rule and null case as getPinAvailable, applied to isProfileLockActive.
         */
        public Boolean getProfileLockActive() {
            return isProfileLockActive;
        }
    }
    public class Clevertap {

        @SerializedName("customerType")
        @Expose
        private String customerType;

        @SerializedName("activeNetworks")
        @Expose
        private String activeNetworks;

        @SerializedName("operatorName")
        @Expose
        private String operatorName;

        @SerializedName("packageName")
        @Expose
        private String packageName;
    }
    /**
     * One element of the packages array. Because the class is inner, an instance can only be
     * created against an enclosing User.
     */
    public class UserPackage {

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * Long value kept exactly as sent; this class does no unit or time-zone conversion, for
         * expiryDate either.
         */
        @SerializedName("effectiveFrom")
        @Expose
        private Long effectiveFrom;

        @SerializedName("expiryDate")
        @Expose
        private Long expiryDate;

        @SerializedName("recurrenceStatus")
        @Expose
        private String recurrenceStatus;

        /**
         * Read from the short key mpId but stored and exposed as masterPackId. Renaming the field
         * leaves parsing unchanged; changing the key string does not.
         */
        @SerializedName("mpId")
        @Expose
        private Integer masterPackId;

        public Long getEffectiveFrom() {
            return effectiveFrom;
        }

        public Long getExpiryDate() {
            return expiryDate;
        }

        public Integer getId() {
            return id;
        }

        /**
         * Returns null when the mpId key is absent from the package object.
         */
        public Integer getMasterPackId() {
            return masterPackId;
        }

        public String getName() {
            return name;
        }
    }
}
