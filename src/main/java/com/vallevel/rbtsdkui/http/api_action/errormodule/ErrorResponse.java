package com.vallevel.rbtsdkui.http.api_action.errormodule;

import com.vallevel.rbtsdkui.analytics.GeneralNetworkError;

import java.io.Serializable;

/**
 * An API error: the error body of a store or catalog call ({"code", "subCode", "description"}),
 * or one the SDK builds for a failed call. The API key and the network error are set on the
 * client side.
 */
public class ErrorResponse implements Serializable {
    private ErrorCode code;
    private ErrorSubCode subCode;
    private String description;
    private transient ApiKey apiKey;
    private transient GeneralNetworkError generalNetworkError;

    public ErrorCode getCode() {
        return code;
    }

    public void setCode(ErrorCode code) {
        this.code = code;
    }

    public ErrorSubCode getSubCode() {
        return subCode;
    }

    public void setSubCode(ErrorSubCode subCode) {
        this.subCode = subCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ApiKey getApiKey() {
        return apiKey;
    }

    public void setApiKey(ApiKey apiKey) {
        this.apiKey = apiKey;
    }

    public GeneralNetworkError getGeneralNetworkError() {
        return generalNetworkError;
    }

    public void setGeneralNetworkError(GeneralNetworkError generalNetworkError) {
        this.generalNetworkError = generalNetworkError;
    }
}
