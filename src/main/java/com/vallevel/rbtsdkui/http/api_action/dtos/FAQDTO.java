package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * Where the FAQ page is.
 */
public class FAQDTO implements Serializable {
    private String faq;

    public String getFaq() {
        return faq;
    }
}
