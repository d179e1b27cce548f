package com.vallevel.rbtsdkui.http.api_action.digital.dto;

import java.io.Serializable;

/**
 * The sub type of a digitally paid asset.
 */
public class SubtypeProcessDTO implements Serializable {
    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}
