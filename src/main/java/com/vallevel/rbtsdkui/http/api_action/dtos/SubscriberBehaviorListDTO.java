package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * One entry of a subscriber's behaviour list, e.g. a blacklisting ("total" or "viral").
 */
public class SubscriberBehaviorListDTO implements Serializable {
    private String type;

    public String getType() {
        return type;
    }
}
