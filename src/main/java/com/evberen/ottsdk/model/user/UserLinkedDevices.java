/*
 * Maps one linked-device entry from JSON onto fields through Gson name mappings, with one nested
 * object for device type details. Callers read only the box id and device id; the other values are
 * filled in from the response and kept on the object.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLinkedDevices {

    @SerializedName("clientAppVersion")
    @Expose
    private String clientAppVersion;
    @SerializedName("boxId")
    @Expose
    private String boxId;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    /**
     * loggedinTime and loginTime come from two different JSON keys and are stored separately as
     * raw Long values that are never converted.
     */
    @SerializedName("loggedinTime")
    @Expose
    private Long loggedinTime;
    @SerializedName("loginMode")
    @Expose
    private Integer loginMode;
    @SerializedName("isCurrentDevice")
    @Expose
    private Boolean isCurrentDevice;
    @SerializedName("sessionId")
    @Expose
    private String sessionId;
    @SerializedName("loginTime")
    @Expose
    private Long loginTime;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("deviceTypeDetails")
    @Expose
    private DeviceTypeDetails deviceTypeDetails;
    /**
     * The key here is spelled deviceSubtype with a lower-case t, unlike deviceSubType in
     * UserLinkedDevicesWithVersion.
     */
    @SerializedName("deviceSubtype")
    @Expose
    private String deviceSubtype;
    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;
    @SerializedName("userId")
    @Expose
    private Long userId;

    public String getBoxId() {
        return boxId;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    /**
     * Non-static inner class, so code outside must create it through an outer instance.
     */
    public class DeviceTypeDetails {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("description")
        @Expose
        private String description;

    }

}
