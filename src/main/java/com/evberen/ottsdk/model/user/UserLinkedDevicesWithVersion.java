/*
 * Reads a device-list response through Gson: a header object with title, subtitle and image URL,
 * plus a list of Device entries. Callers get the header through getData and the entries through
 * getDeviceList, then read each Device's own getters. Nothing is computed or checked; every value
 * is returned just as parsed.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserLinkedDevicesWithVersion {

    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Null when the key is absent and an empty list when the JSON array is empty, so callers
     * should handle both cases.
     */
    @SerializedName("deviceList")
    @Expose
    private List<Device> deviceList;

    public Data getData() {
        return data;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public class Data {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subtitle")
        @Expose
        private String subtitle;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        public String getSubtitle() {
            return subtitle;
        }
    }

    /**
     * Non-static inner class, so code outside must create it through an outer instance.
     */
    public class Device{

        @SerializedName("deviceLogo")
        @Expose
        private String deviceLogo;
        @SerializedName("loggedinTime")
        @Expose
        private Long loggedinTime;
        @SerializedName("isCurrentDevice")
        @Expose
        private Boolean isCurrentDevice;
        @SerializedName("deviceType")
        @Expose
        private String deviceType;
        /**
         * Mapped from deviceSubType with an upper-case T, which differs from the key used in
         * UserLinkedDevices.
         */
        @SerializedName("deviceSubType")
        @Expose
        private String deviceSubType;
        @SerializedName("deviceId")
        @Expose
        private Integer deviceId;
        @SerializedName("boxId")
        @Expose
        private String boxId;
        /**
         * Kept as an unparsed String, unlike loggedinTime, which is a Long.
         */
        @SerializedName("lastUsedDate")
        @Expose
        private String lastUsedDate;

        public String getBoxId() {
            return boxId;
        }

        public Integer getDeviceId() {
            return deviceId;
        }

        public String getDeviceLogo() {
            return deviceLogo;
        }

        public String getDeviceSubType() {
            return deviceSubType;
        }

        public String getDeviceType() {
            return deviceType;
        }

        /**
         * Returns a Boolean that can be null, so unboxing it in a condition throws
         * NullPointerException when the key is missing.
         */
        public Boolean getIsCurrentDevice() {
            return isCurrentDevice;
        }

        public String getLastUsedDate() {
            return lastUsedDate;
        }
    }

}
