/*
 * Gson model of URLs and settings read from JSON: API, guide, section (two versions),
 * header-enrichment, OTP, payment, search and referral addresses, plus location, product, tenant
 * code and a support flag. Gson fills each field from the key in its @SerializedName, so Java
 * field names may differ from the keys, as with heURL and pgURL. Getters return values as parsed,
 * except getIsSupported.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInitialData {
    @SerializedName("api")
    @Expose
    private String api;

    public String getApi() {
        return api;
    }
    @SerializedName("guideURL")
    @Expose
    private String guideURL;

    public String getGuideURL() {
        return guideURL;
    }

    public String getViAppSectionApiUrl() {
        return viAppSectionApiUrl;
    }

    @SerializedName("viapp_section_api")
    @Expose
    private String viAppSectionApiUrl;

    /**
     * The v2 section URL has its own field and getter, so a reply may carry both versions.
     */
    @SerializedName("viapp_section_api_v2")
    @Expose
    private String viAppSectionApiUrlV2;




    public String getViAppSectionApiUrlV2() {
        return viAppSectionApiUrlV2;
    }
    public String getHeaderEnrichmentUrl() {
        return headerEnrichmentUrl;
    }

    @SerializedName("heURL")
    @Expose
    private String headerEnrichmentUrl;

    /**
     * Turns a missing or JSON-null isSupported into false, so the returned Boolean is never null
     * even though the field can be.
     */
    public Boolean getIsSupported() {
        if (isSupported == null)
            return false;
        return  isSupported;
    }

    @SerializedName("isSupported")
    @Expose
    private Boolean isSupported;

    public String getLocation() {
        return location;
    }

    @SerializedName("location")
    @Expose
    private String location;

    public String getOtpURL() {
        return otpURL;
    }

    @SerializedName("otpURL")
    @Expose
    private String otpURL;


    public String getPaymentGateWayUrl() {
        return paymentGateWayUrl;
    }

    @SerializedName("pgURL")
    @Expose
    private String paymentGateWayUrl;

    public String getProduct() {
        return product;
    }

    @SerializedName("product")
    @Expose
    private String product;

    public String getSearch() {
        return search;
    }

    @SerializedName("search")
    @Expose
    private String search;

    public String getTenantCode() {
        return tenantCode;
    }

    @SerializedName("tenantCode")
    @Expose
    private String tenantCode;

    @SerializedName("tivo")
    @Expose
    private String tivo;

    @SerializedName("referralURL")
    @Expose
    private String referralURL;
}
