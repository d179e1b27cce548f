package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * An encrypted token request: the encrypted number and its key exchange.
 */
public class CryptoPayloadDto implements Serializable {
    private String encryptedMsisdn;
    private CryptoExchangeDto cryptoExchange;

    public void setEncryptedMsisdn(String encryptedMsisdn) {
        this.encryptedMsisdn = encryptedMsisdn;
    }

    public void setCryptoExchange(CryptoExchangeDto cryptoExchange) {
        this.cryptoExchange = cryptoExchange;
    }
}
