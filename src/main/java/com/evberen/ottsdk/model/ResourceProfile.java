/*
 * Gson model that pairs a profile code with a URL prefix and an isDefault flag.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResourceProfile {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("urlPrefix")
    @Expose
    private String urlPrefix;
    @SerializedName("isDefault")
    @Expose
    private Boolean isDefault;

    public String getCode() {
        return code;
    }

    /**
     * Returns the boxed value, which is null when the JSON omits isDefault; unboxing it directly
     * would throw a NullPointerException.
     */
    public Boolean getIsDefault() {
        return isDefault;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }
}
