/*
 * Holds one entry of a user's history song list as Jackson reads it. The JSON keys id, lang,
 * autoRenew, renew, type and reference_id fill the matching fields, and keys not declared here are
 * ignored. Values are exposed only through getters.
 */
package com.vallevel.rbtsdk.dto.userhistory;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SongListUserHistoryDto implements Serializable {

    @JsonProperty("id")
    private int id;

    /**
     * The JSON key lang fills language. Keys missing from the JSON leave the int at 0, the
     * booleans false and the strings null.
     */
    @JsonProperty("lang")
    private String language;

    @JsonProperty("autoRenew")
    private boolean autoRenew;

    @JsonProperty("renew")
    private boolean renew;

    @JsonProperty("type")
    private String type;

    @JsonProperty("reference_id")
    private String reference_id;

    public int getId() {
        return id;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isRenew() {
        return renew;
    }

    public String getType() {
        return type;
    }

    public String getReference_id() {
        return reference_id;
    }
}
