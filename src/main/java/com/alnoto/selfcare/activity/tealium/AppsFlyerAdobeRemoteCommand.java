/*
 * Tealium remote command that hands a marketing cloud ID to the AppsFlyer SDK. On each invocation
 * it reads the adobe_mcid string from the request payload and passes it to AppsFlyer as additional
 * data under the key marketingCloudID.
 */
package com.alnoto.selfcare.activity.tealium;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tealium.internal.tagbridge.RemoteCommand;

import java.util.HashMap;

import org.json.JSONObject;

public class AppsFlyerAdobeRemoteCommand extends RemoteCommand {

    public static final String DEFAULT_COMMAND_ID = "adobe_mcid_appsflyer";

    public static final String DEFAULT_COMMAND_DESC = "appsflyer remote command";
    private ReactApplicationContext reactContext;
    public AppsFlyerAdobeRemoteCommand(ReactApplicationContext reactContext) {
        this(reactContext, DEFAULT_COMMAND_ID, DEFAULT_COMMAND_DESC);
        this.reactContext = reactContext;
    }

    public AppsFlyerAdobeRemoteCommand(ReactApplicationContext reactContext, String commandId, String description) {
        // A null id or description falls back to the defaults declared above.
        super(commandId == null ? DEFAULT_COMMAND_ID : commandId,
                description == null ? DEFAULT_COMMAND_DESC : description);
        this.reactContext = reactContext;

        Log.d("@@@Appsflyer", "constructor called");

    }

    // Note that what comes in is only a json object, the Response has information you can send back.
    @Override
    protected void onInvoke(Response response) throws Exception {
        Log.d("@@@Appsflyer", " inside oninvoke function");

        JSONObject requestPayload = response.getRequestPayload();

        // A new map is built on each call, so setAdditionalData receives only this one entry each
        // time.
        HashMap<String, Object> additionalData = new HashMap<String, Object>();

        AppsFlyerLib appsflyer = AppsFlyerLib.getInstance();

        Log.d("@@@Appsflyer", "Appsflyer payload: " + requestPayload);


        // getString throws JSONException when adobe_mcid is absent, so onInvoke fails before
        // setAdditionalData is called.
        additionalData.put("marketingCloudID", requestPayload.getString("adobe_mcid"));
        appsflyer.setAdditionalData(additionalData);
    }

}
