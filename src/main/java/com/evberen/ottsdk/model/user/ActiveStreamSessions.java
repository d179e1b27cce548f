/*
 * Describes one device's active streaming session as Gson parses it: device identity, a stream
 * poll key, tenant and product codes, box and app session ids, a location block and a last-update
 * time. Only the icon URL, device name and poll key have getters; the other values, including the
 * nested location, have no accessors here.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveStreamSessions {

    /**
     * deviceId and lastUpdatedTime are boxed Longs, so an absent key leaves null rather than 0.
     */
    @SerializedName("deviceId")
    @Expose
    private Long deviceId;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;
    @SerializedName("streamPollKey")
    @Expose
    private String  streamPollKey;
    @SerializedName("deviceSubtype")
    @Expose
    private String deviceSubtype;
    @SerializedName("deviceIconUrl")
    @Expose
    private String deviceIconUrl;
    @SerializedName("tenantCode")
    @Expose
    private String tenantCode;
    @SerializedName("productCode")
    @Expose
    private String productCode;
    @SerializedName("boxId")
    @Expose
    private String boxId;
    @SerializedName("userLocation")
    @Expose
    private UserLocation userLocation;
    @SerializedName("appSessionId")
    @Expose
    private String appSessionId;
    @SerializedName("lastUpdatedTime")
    @Expose
    private Long lastUpdatedTime;

    public String getDeviceIconUrl() {
        return deviceIconUrl;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getStreamPollKey() {
        return streamPollKey;
    }

    /**
     * Non-static inner class for the session's location; every field is a String, ip included, and
     * none has an accessor.
     */
    public class UserLocation {

        @SerializedName("continentCode")
        @Expose
        private String continentCode;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("repCountryCode")
        @Expose
        private String repCountryCode;
        @SerializedName("countryCode")
        @Expose
        private String countryCode;
        @SerializedName("timezone")
        @Expose
        private String timezone;
        @SerializedName("ip")
        @Expose
        private String ip;
        @SerializedName("postalCode")
        @Expose
        private String postalCode;

    }

}
