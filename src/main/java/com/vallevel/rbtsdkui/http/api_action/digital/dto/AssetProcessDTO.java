/*
 * Request model for an asset that is filled only through its setters and turned into JSON by Gson
 * under the keys id, subtype, label_name, title and type. It has no getters, so its values leave
 * the object only through serialization.
 */
package com.vallevel.rbtsdkui.http.api_action.digital.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetProcessDTO {

    @Expose
    @SerializedName("id")
    private String assetId;

    public final void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    /**
     * Nested subtype object; with Gson's default settings a null value is left out of the JSON.
     */
    @Expose
    @SerializedName("subtype")
    private SubtypeProcessDTO subtype;

    /**
     * The setters are final, so a subclass cannot change how fields are assigned.
     */
    public final void setSubtype(SubtypeProcessDTO subtype) {
        this.subtype = subtype;
    }

    @Expose
    @SerializedName("label_name")
    private String labelName;

    public final void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    @Expose
    @SerializedName("title")
    private String title;

    public final void setTitle(String title) {
        this.title = title;
    }

    @Expose
    @SerializedName("type")
    private String type;

    public final void setType(String type) {
        this.type = type;
    }
}
