package com.vallevel.rbtsdkui.http.api_action.digital.dto;

import java.io.Serializable;

/**
 * The signed part of a payment initiation.
 */
public class SignaturePayload implements Serializable {
    private String merchantId;

    public String getMerchantId() {
        return merchantId;
    }
}
