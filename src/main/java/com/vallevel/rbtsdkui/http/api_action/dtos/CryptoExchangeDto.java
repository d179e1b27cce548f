/*
 * Holds the five string parts of a key exchange for an encrypted token request. They are set one
 * by one through setters, with no getters or checks, so the values leave the object only when it
 * is serialized. Fields that are never set stay null.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * The wrapped keys and MAC of an encrypted token request.
 */
public class CryptoExchangeDto implements Serializable {
    private String version;
    private String payload;
    private String iv;
    private String hmac;
    private String ctoken;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public void setCtoken(String ctoken) {
        this.ctoken = ctoken;
    }
}
