package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * Where the terms and conditions page is.
 */
public class TnCDTO implements Serializable {
    private String terms;

    public String getTerms() {
        return terms;
    }
}
