/*
 * Holds the body of one error report; Gson serializes its private fields by name, including the
 * fixed platform tag.
 */
package com.pelvedor.orichat;

import org.json.JSONObject;

class ErrorLog {
    private final String scope;
    private final String error;
    private final JSONObject deviceDetails;
    private final String platform;

    public ErrorLog(String scope, String error, JSONObject deviceDetails) {
        this.scope = scope;
        this.error = error;
        this.deviceDetails = deviceDetails;
    this.platform = "andorid-native";
    }
}
