/*
 * Notification service location from the discovery response, an endpoint and an extension read by
 * Gson from keys of the same names. DynamicDomainDTO.isValid ignores this section, so callers must
 * handle it being absent.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationDTO {

    @Expose
    @SerializedName("endpoint")
    private String endpoint;

    @Expose
    @SerializedName("extension")
    private String extension;

    @Override
    public String toString() {
        return "NotificationDTO@" +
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
     * Returns a single space instead of null or empty, so string building never sees null, and " "
     * marks a missing endpoint.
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
