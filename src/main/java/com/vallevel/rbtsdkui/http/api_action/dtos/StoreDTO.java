/*
 * Store service location from the discovery response, an endpoint and an extension read by Gson
 * from keys of the same names. DynamicDomainDTO.isValid requires this object to exist but does not
 * look at its fields.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreDTO {

    @Expose
    @SerializedName("endpoint")
    private String endpoint;

    @Expose
    @SerializedName("extension")
    private String extension;

    @Override
    public String toString() {
        return "StoreDTO@" +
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
     * Returns a single space instead of null or empty, so a store present without an endpoint
     * still yields " " rather than null.
     */
    public String getEndpoint() {
        return !TextUtils.isEmpty(endpoint) ? endpoint : " ";
    }

    /**
     * Raw value, which may be null.
     */
    public String getExtension() {
        return extension;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
