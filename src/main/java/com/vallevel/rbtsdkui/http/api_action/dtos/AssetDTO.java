package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * The asset of a purchased item: its id, type and sub type.
 */
public class AssetDTO implements Serializable {
    private String id;
    private String type;
    public Subtype subType;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
