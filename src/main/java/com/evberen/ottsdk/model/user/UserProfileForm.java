/*
 * Describes one profile form field read from JSON: its code, name, type, whether it is mandatory,
 * the name of the next form and an Info object with a regex and a value. Callers get the Info
 * through getInfo and read its pattern and value there.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileForm {

    @SerializedName("nextForm")
    @Expose
    private String nextForm;
    @SerializedName("info")
    @Expose
    private Info info;
    @SerializedName("formCode")
    @Expose
    private String formCode;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    /**
     * Boolean, so getIsMandatory returns null when the key is absent.
     */
    @SerializedName("isMandatory")
    @Expose
    private Boolean isMandatory;
    @SerializedName("priority")
    @Expose
    private Integer priority;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("fieldType")
    @Expose
    private String fieldType;

    public String getCode() {
        return code;
    }

    public Info getInfo() {
        return info;
    }

    public Boolean getIsMandatory() {
        return isMandatory;
    }

    public String getName() {
        return name;
    }

    public String getNextForm() {
        return nextForm;
    }

    /**
     * Holds the regex and value as plain strings; this class neither compiles the pattern nor
     * checks the value against it.
     */
    public class Info {

        @SerializedName("regex")
        @Expose
        private String regex;
        @SerializedName("value")
        @Expose
        private String value;

        public String getRegex() {
            return regex;
        }

        public String getValue() {
            return value;
        }
    }

}
