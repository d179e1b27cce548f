/*
 * Holds analytics identifiers for a stream as a Gson-mapped data holder. Each private field is
 * filled from the JSON key in its SerializedName annotation. Values are read back through getters,
 * and with no setters, code outside the class can read them but never assign them.
 */
package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnalyticsInfo {

    /**
     * Boxed types are used throughout, so any key missing from the JSON leaves its field null
     * rather than zero or false.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("dataType")
    @Expose
    private String dataType;
    @SerializedName("dataKey")
    @Expose
    private String dataKey;
    @SerializedName("contentType")
    @Expose
    private String contentType;

    @SerializedName("packageType")
    @Expose
    private String packageType;

    @SerializedName("customData")
    @Expose
    private String customData;

    /**
     * No getter reads this field, so it is only reachable through Gson or reflection.
     */
    @SerializedName("packageId")
    @Expose
    private Long packageId;

    public Integer getId() {
        return id;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getCustomData() {
        return customData;
    }
}
