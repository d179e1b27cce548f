/*
 * Wraps one mode sub-type enum value with a getter and a setter. The value starts as null, and
 * nothing here checks or converts what is set.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import java.io.Serializable;

/**
 * The sub type of a purchased asset.
 */
public class Subtype implements Serializable {
    private APIRequestParameters.EModeSubType type;

    public APIRequestParameters.EModeSubType getType() {
        return type;
    }

    public void setType(APIRequestParameters.EModeSubType type) {
        this.type = type;
    }
}
