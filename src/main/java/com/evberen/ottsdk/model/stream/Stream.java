/*
 * Maps one playable stream entry of a JSON response: the URL and stream type at the top level,
 * plus nested objects for ads, signing attributes, captions, request parameters and license keys.
 * Each nested JSON object becomes one of the inner classes declared below, and a list in the JSON
 * becomes a List of them. Callers go from a Stream to its nested parts through the getters, for
 * example getCloseCaptions().getCcList() to reach the subtitle files. Any of these getters can
 * return null when the matching key is absent.
 */
package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
    Stream is used to provide url to player with some details
    like license keys.
 */
public class Stream {

    @SerializedName("adInfo")
    @Expose
    private AdInfo adInfo;
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;
    @SerializedName("closeCaptions")
    @Expose
    private CloseCaptions closeCaptions;
    /**
     * Held as a boxed Boolean, so an absent key gives null. No getter reads this field or
     * isTrailer.
     */
    @SerializedName("isDefault")
    @Expose
    private Boolean isDefault;
    @SerializedName("isTrailer")
    @Expose
    private Boolean isTrailer;
    @SerializedName("params")
    @Expose
    private StreamParams params;
    /**
     * The Java name differs from the JSON key "keys". Renaming the field is harmless, but changing
     * the annotation breaks the mapping.
     */
    @SerializedName("keys")
    @Expose
    private StreamKeys streamkeys;
    @SerializedName("streamType")
    @Expose
    private String streamType;
    @SerializedName("url")
    @Expose
    private String url;

    public Attributes getAttributes() {
        return attributes;
    }

    public CloseCaptions getCloseCaptions() {
        return closeCaptions;
    }

    public StreamParams getParams() {
        return params;
    }

    public StreamKeys getStreamKeys() {
        return streamkeys;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * This and the sibling types are non-static inner classes, so creating one directly in Java
     * needs an enclosing Stream instance, as in stream.new AdInfo().
     */
    public class AdInfo {


        @SerializedName("adTimeSlots")
        @Expose
        private List<AdTimeSlots> adTimeSlots;
        @SerializedName("streamAdUrl")
        @Expose
        private String streamAdUrl;


    }

    public class AdTimeSlots {


        /**
         * The unit is stated by the key name only: a value of 30 means a 30-second slot.
         */
        @SerializedName("durationInSecs")
        @Expose
        private Integer durationInSecs;
        @SerializedName("offset")
        @Expose
        private Integer offset;


    }



    /**
     * Holds per-stream signing values (signedUrl, keyPairId, policy, expiry) as plain Strings.
     * Only appendHeaders and partnerCode are exposed through getters.
     */
    public class Attributes {

        @SerializedName("signedUrl")
        @Expose
        private String signedUrl;
        @SerializedName("keyPairId")
        @Expose
        private String keyPairId;
        @SerializedName("policy")
        @Expose
        private String policy;
        @SerializedName("expiry")
        @Expose
        private String expiry;
        @SerializedName("domain")
        @Expose
        private String domain;
        @SerializedName("payType")
        @Expose
        private String payType;
        @SerializedName("networkPayType")
        @Expose
        private String networkPayType;
        @SerializedName("partnerCode")
        @Expose
        private String partnerCode;
        @SerializedName("mimeType")
        @Expose
        private String mimeType;
        /**
         * The JSON key is snake_case, unlike its siblings, so the annotation value must stay
         * "append_headers" even though the field is camelCase.
         */
        @SerializedName("append_headers")
        @Expose
        private String appendHeaders;

        public String getAppendHeaders() {
            return appendHeaders;
        }

        public String getPartnerCode() {
            return partnerCode;
        }
    }


    public class CloseCaptions {



        @SerializedName("loadDefault")
        @Expose
        private Boolean loadDefault;
        @SerializedName("defaultLang")
        @Expose
        private String defaultLang;
        /**
         * Stays null when the response has no "ccList" key, so callers of getCcList() must check
         * for null before iterating.
         */
        @SerializedName("ccList")
        @Expose
        private List<CcList> ccList;

        public List<CcList> getCcList() {
            return ccList;
        }

        public String getDefaultLang() {
            return defaultLang;
        }
    }
    public class CcList {


        @SerializedName("language")
        @Expose
        private String language;
        @SerializedName("filePath")
        @Expose
        private String filePath;
        @SerializedName("fileType")
        @Expose
        private String fileType;


        public String getFilePath() {
            return filePath;
        }

        public String getFileType() {
            return fileType;
        }

        public String getLanguage() {
            return language;
        }
    }
    /**
     * Holds per-stream request parameters. Every value, including duration and messageTimeout,
     * arrives as a String, so any numeric use needs parsing by the caller.
     */
    public class StreamParams {

        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("kid")
        @Expose
        private String kid;
        @SerializedName("drmToken")
        @Expose
        private String drmToken;
        @SerializedName("localNowSessionId")
        @Expose
        private String localNowSessionId;
        @SerializedName("token")
        @Expose
        private String token;
        /**
         * The JSON key is all lower case ("sessionid"), and the getter keeps that spelling as
         * getSessionid().
         */
        @SerializedName("sessionid")
        @Expose
        private String sessionid;
        @SerializedName("daiAssetKey")
        @Expose
        private String daiAssetKey;


        @SerializedName("daiSDKType")
        @Expose
        private String daiSDKType;

        /**
         * getSsaiEnabled() returns this boxed value directly, so using it in a condition such as
         * if (params.getSsaiEnabled()) throws NullPointerException when the key was absent.
         */
        @SerializedName("ssaiEnabled")
        @Expose
        private Boolean ssaiEnabled;
        @SerializedName("ssaiProvider")
        @Expose
        private String ssaiProvider;

        @SerializedName("scrollTitle")
        @Expose
        private String scrollTitle;

        @SerializedName("scrollMessage")
        @Expose
        private String scrollMessage;

        @SerializedName("messageTimeout")
        @Expose
        private String messageTimeout;

        @SerializedName("nationalFeedMessage")
        @Expose
        private String nationalFeedMessage;

        public String getDaiAssetKey() {
            return daiAssetKey;
        }
        public String getSessionid() {
            return sessionid;
        }

        public Boolean getSsaiEnabled() {
            return ssaiEnabled;
        }

        public String getToken() {
            return token;
        }
    }
    /**
     * Carries the license key and a certificate for protected playback. Only the license key has a
     * getter.
     */
    public class StreamKeys {

        @SerializedName("licenseKey")
        @Expose
        private String licenseKey;
        @SerializedName("certificate")
        @Expose
        private String certificate;

        public String getLicenseKey() {
            return licenseKey;
        }
    }
}
