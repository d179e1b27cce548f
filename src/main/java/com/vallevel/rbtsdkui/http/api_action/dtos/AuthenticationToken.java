/*
 * Wraps one token string that can only be read; it is null until whatever builds the object fills
 * it.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * A store token.
 */
public class AuthenticationToken implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
