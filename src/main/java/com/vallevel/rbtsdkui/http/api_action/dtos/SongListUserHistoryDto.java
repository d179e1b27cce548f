/*
 * Exposes id, type and subType through getters only. No code in the class assigns them, so each
 * reads null until it is filled from outside.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import java.io.Serializable;

/**
 * One entry of the user's tune history.
 */
public class SongListUserHistoryDto implements Serializable {
    private String id;
    private String type;
    private APIRequestParameters.EModeSubType subType;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public APIRequestParameters.EModeSubType getSubType() {
        return subType;
    }
}
