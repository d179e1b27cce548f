/*
 * Maps a JSON response in four parts: client information with nested parameters, IP-based
 * location, product parameters and analytics settings. Each part is an inner class whose fields
 * Gson fills by SerializedName. Only the client and IP parts have getters on the outer class, and
 * IpInfo is the only part that exposes its own values.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationInfo {
    @SerializedName("clientInfo")
    @Expose
    private ClientInfo clientInfo;
    @SerializedName("ipInfo")
    @Expose
    private IpInfo ipInfo;

    @SerializedName("productInfo")
    @Expose
    private ProductInfo productInfo;
    @SerializedName("analyticsInfo")
    @Expose
    private AnalyticsInfo analyticsInfo;

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public IpInfo getIpInfo() {
        return ipInfo;
    }


    public class ClientInfo {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * updateType is a boxed Integer, so it is null when the key is missing.
         */
        @SerializedName("updateType")
        @Expose
        private Integer updateType;
        @SerializedName("server")
        @Expose
        private String server;

        @SerializedName("params")
        @Expose
        private ClientParams params;
        @SerializedName("versionNumber")
        @Expose
        private String versionNumber;


    }

    public class ClientParams {

        @SerializedName("name1")
        @Expose
        private String name1;
        @SerializedName("name2")
        @Expose
        private String name2;
        @SerializedName("description1")
        @Expose
        private String description1;
        @SerializedName("description2")
        @Expose
        private String description2;
        /**
         * The JSON key begins with a capital, "TvVersionNumber", and the field keeps that exact
         * name.
         */
        @SerializedName("TvVersionNumber")
        @Expose
        private String TvVersionNumber;


    }

    public class ProductParams {

        /**
         * The JSON key is "Product" with a capital, and it is mapped onto the lower-case field
         * product.
         */
        @SerializedName("Product")
        @Expose
        private String product;

    }

    public class ProductInfo {

        @SerializedName("params")
        @Expose
        private ProductParams params;
    }

    /**
     * Every value here, the coordinates included, is a String and is returned exactly as received.
     */
    public class IpInfo {

        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("countryCode")
        @Expose
        private String countryCode;
        @SerializedName("region")
        @Expose
        private String region;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("postalCode")
        @Expose
        private String postalCode;
        /**
         * Latitude and longitude arrive as strings, so callers must parse them before any numeric
         * use.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        @SerializedName("timezone")
        @Expose
        private String timezone;
        @SerializedName("continentCode")
        @Expose
        private String continentCode;
        @SerializedName("continentName")
        @Expose
        private String continentName;
        @SerializedName("trueIP")
        @Expose
        private String trueIP;


        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getRegion() {
            return region;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getTrueIP() {
            return trueIP;
        }
    }

    public class AnalyticsInfo {

        @SerializedName("collectorAPI")
        @Expose
        private String collectorAPI;
        /**
         * hbRateInMillis and serverTime are boxed Longs, so each is null when the payload omits
         * it.
         */
        @SerializedName("hbRateInMillis")
        @Expose
        private Long hbRateInMillis;
        @SerializedName("analyticsId")
        @Expose
        private String analyticsId;
        @SerializedName("authKey")
        @Expose
        private String authKey;
        @SerializedName("serverTime")
        @Expose
        private Long serverTime;

    }
}
