package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import com.vallevel.rbtsdkui.http.api_action.dtos.Subtype;
import java.io.Serializable;

/**
 * The asset of a purchase or play rule: a tone, a chart or a shuffle, with its sub type.
 */
public class ComboApiAssetDto implements Serializable {
    private String id;
    private String type;
    private String status;
    private Subtype subType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubType(Subtype subType) {
        this.subType = subType;
    }
}
