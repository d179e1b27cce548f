package com.obtevik.playerui.model;

import com.google.gson.JsonElement;

/** The content API's envelope: a status, a message and the answer, whose shape depends on the call. */
public class BaseResponse {
    private int status_code;
    private String message;
    private JsonElement response;

    public int getStatus_code() {
        return status_code;
    }
    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public JsonElement getResponse() {
        return response;
    }
    public void setResponse(JsonElement response) {
        this.response = response;
    }
}
