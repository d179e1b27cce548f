/*
 * Gson model of the reply to a redeem request: a message, a second message, session limits and a
 * list of activated packages, each nesting content, a master pack and redeemed packages with their
 * activation windows. Every nested shape is an inner class of this one and is filled only by Gson,
 * since none of their fields has a setter. Callers reach the data through getActivatedPackages,
 * then getRedeemMasterPack on each entry and getName on that; the other fields have no accessors.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedeemStatus {

    @SerializedName("maxClientSession")
    @Expose
    private MaxClientSession maxClientSession;
    @SerializedName("maxCommonSessions")
    @Expose
    private MaxCommonSessions maxCommonSessions;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("message2")
    @Expose
    private String message2;
    @SerializedName("activatedPackages")
    @Expose
    private List<ActivatedPackage> activatedPackages = null;

    public List<ActivatedPackage> getActivatedPackages() {
        return activatedPackages;
    }

    public String getMessage() {
        return message;
    }

    /**
     * One activated entry; of its three parts only master is readable from outside, through
     * getRedeemMasterPack.
     */
    public class ActivatedPackage {

        @SerializedName("content")
        @Expose
        private RedeemContent content;
        @SerializedName("master")
        @Expose
        private RedeemMasterPack master;
        @SerializedName("packages")
        @Expose
        private List<RedeemedPackage> packages = null;

        public RedeemMasterPack getRedeemMasterPack() {
            return master;
        }
    }

    /**
     * Per-device session caps, boxed so an absent key gives null rather than 0.
     */
    public class MaxClientSession {

        @SerializedName("tv")
        @Expose
        private Integer tv;
        @SerializedName("web")
        @Expose
        private Integer web;
        @SerializedName("mobile")
        @Expose
        private Integer mobile;

    }

    public class MaxCommonSessions {

        @SerializedName("maxCount")
        @Expose
        private Integer maxCount;

    }
    /**
     * Pairs an activation window with a RedeemContentInfo under the key "package"; the field is
     * named _package because package is a Java keyword.
     */
    public class Package {

        @SerializedName("activationDuration")
        @Expose
        private ActivationDuration activationDuration;
        @SerializedName("package")
        @Expose
        private RedeemContentInfo _package;

    }

    public class RedeemContent {

        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("content")
        @Expose
        private List<RedeemContentInfo> content = null;

    }

    /**
     * Counted block whose data elements are untyped Objects, so Gson fills them with its default
     * maps, lists, strings, doubles or booleans.
     */
    public class RedeemContentInfo {

        @SerializedName("count")
        @Expose
        private Integer count;
        @SerializedName("data")
        @Expose
        private List<Object> data = null;
        @SerializedName("dataType")
        @Expose
        private String dataType;
        @SerializedName("message")
        @Expose
        private String message;

    }

    public class RedeemMasterPack {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("features")
        @Expose
        private List<Object> features = null;
        @SerializedName("packageType")
        @Expose
        private String packageType;

        public String getName() {
            return name;
        }
    }

    /**
     * Same shape as Package, but its "package" key is read as RedeemedPackageInfo.
     */
    public class RedeemedPackage {

        @SerializedName("activationDuration")
        @Expose
        private ActivationDuration activationDuration;
        @SerializedName("package")
        @Expose
        private RedeemedPackageInfo _package;

    }

    /**
     * Full details of one redeemed package; prices are Doubles and attributes uses the Attributes
     * type nested in PackageInfo.
     */
    public class RedeemedPackageInfo {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("packageMasterId")
        @Expose
        private Integer packageMasterId;
        @SerializedName("durationCode")
        @Expose
        private String durationCode;
        @SerializedName("expiryDate")
        @Expose
        private Long expiryDate;
        @SerializedName("attributes")
        @Expose
        private PackageInfo.Attributes attributes;
        @SerializedName("discountInfo")
        @Expose
        private List<Object> discountInfo = null;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("listPrice")
        @Expose
        private Double listPrice;
        @SerializedName("salePrice")
        @Expose
        private Double salePrice;
        @SerializedName("isSubscribed")
        @Expose
        private Boolean isSubscribed;
    }

    /**
     * Start and end of an activation as Long values; either is null when its key is missing.
     */
    public class ActivationDuration {

        @SerializedName("effectiveFrom")
        @Expose
        private Long effectiveFrom;
        @SerializedName("effectiveTo")
        @Expose
        private Long effectiveTo;

    }
}
