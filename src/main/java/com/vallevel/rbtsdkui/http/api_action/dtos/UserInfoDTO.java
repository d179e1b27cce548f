/*
 * Carries only the user's id, which is read through its getter and never assigned here.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * The store's user record.
 */
public class UserInfoDTO implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
