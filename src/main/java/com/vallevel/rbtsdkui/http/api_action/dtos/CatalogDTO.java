/*
 * Catalog service location from the discovery response, given as an endpoint and an extension. It
 * is the only one of the endpoint holders with its own isValid, which DynamicDomainDTO.isValid
 * calls.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CatalogDTO {

    @Expose
    @SerializedName("endpoint")
    private String endpoint;

    @Expose
    @SerializedName("extension")
    private String extension;

    @Override
    public String toString() {
        return "CatalogDTO@" +
                Integer.toHexString(System.identityHashCode(this)) +
                "[" +
                "\n" +
                "endpoint" +
                '=' +
                (endpoint == null ? "<null>" : endpoint) +
                ',' +
                "\n" +
                "extension" +
                '=' +
                (extension == null ? "<null>" : extension) +
                ',' +
                "\n" +
                (']');
    }

    /**
     * A null or empty endpoint comes back as a single space, never null.
     */
    public String getEndpoint() {
        return !TextUtils.isEmpty(endpoint) ? endpoint : " ";
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Tests the raw field, not getEndpoint, because the getter's space fallback would always pass.
     * Returns true only for a non-null, non-empty string, so a blank value such as " " still
     * counts as valid.
     */
    public boolean isValid() {
        return endpoint != null && !TextUtils.isEmpty(endpoint);
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
