package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/**
 * Who hears a tune: every caller ("DEFAULT"), or the caller with this number ("CALLER").
 */
public class CallingParty implements Serializable {
    private String id;
    private String type;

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
}
