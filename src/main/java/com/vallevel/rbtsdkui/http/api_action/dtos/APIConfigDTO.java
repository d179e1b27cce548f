package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * API settings of the app config.
 */
public class APIConfigDTO implements Serializable {
    private Object searchTagAPIConfigDTO;

    public Object getSearchTagAPIConfigDTO() {
        return searchTagAPIConfigDTO;
    }
}
