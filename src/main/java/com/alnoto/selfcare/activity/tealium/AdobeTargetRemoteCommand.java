/*
 * Tealium remote command that forwards its request payload to JavaScript. When invoked, onInvoke
 * takes the JSON payload and converts it recursively into React Native writable maps and arrays
 * through convertJsonToMap and convertJsonToArray. It wraps the result under a payload key and
 * emits it as a device event named by EVENT. The command id and description fall back to fixed
 * defaults when null is passed. The React context stored by the constructors is the only instance
 * state, and onInvoke needs it to reach the event emitter.
 */
package com.alnoto.selfcare.activity.tealium;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tealium.internal.tagbridge.RemoteCommand;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Make sure to assign a name to this class (in an optional parameter to super via constructor)
public class AdobeTargetRemoteCommand extends RemoteCommand {

    @SuppressWarnings("WeakerAccess")
    public static final String DEFAULT_COMMAND_ID = "adobe_target_remote_command";

    @SuppressWarnings("WeakerAccess")
    public static final String DEFAULT_COMMAND_DESC = "adobe target remotecommand ";
    public static final String TNPS_FORM_NAME = "tnps_form_name";


    /**
     * JavaScript listeners must subscribe to exactly this event name to receive the payload.
     */
    private static final String EVENT = "com.alnoto.selfcare.activity.tealium:adobeTargetPayload";
    public static final String TAG = "Tealium-Survey";
    private ReactApplicationContext reactContext;
    public AdobeTargetRemoteCommand(ReactApplicationContext reactContext) {
        this(reactContext, DEFAULT_COMMAND_ID, DEFAULT_COMMAND_DESC);
        this.reactContext = reactContext;
    }

    public AdobeTargetRemoteCommand(ReactApplicationContext reactContext, String commandId, String description) {
        // A null id or description falls back to the default. For example, (ctx, null, "x")
        // registers under adobe_target_remote_command with description "x".
        super(commandId == null ? DEFAULT_COMMAND_ID : commandId,
                description == null ? DEFAULT_COMMAND_DESC : description);
        this.reactContext = reactContext;
    }

    // Note that what comes in is only a json object, the Response has information you can send back.
    @Override
    protected void onInvoke(Response response) throws Exception {
        System.out.println("Adobe target response" + response);

        JSONObject requestPayload = response.getRequestPayload();
        Log.d("@@@Adobe", "Adobe Target payload: " + requestPayload);

        WritableNativeMap payload = new WritableNativeMap();
        // Example: a request payload {"a":1} reaches JavaScript as {payload: {a: 1}}.
        payload.putMap("payload", convertJsonToMap(requestPayload));
        // Send this as an event to JS.
        this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT, payload);
    }

    /**
     * Walks every key, recursing into nested objects and arrays. Boolean, Integer and Double
     * values keep their types. Any other value, including Long numbers and JSONObject.NULL, is
     * stored as its toString text.
     */
    private static WritableMap convertJsonToMap(JSONObject jsonObject) throws JSONException {
        WritableMap map = new WritableNativeMap();


        System.out.println("Adobe target response2");

        Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONObject) {
                map.putMap(key, convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Double) {
                map.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else {
                // For example, a Long 5000000000 becomes the string "5000000000", and a JSON null
                // becomes "null".
                map.putString(key, value.toString());
            }
        }
        return map;
    }

    /**
     * Uses the same type mapping as convertJsonToMap but walks by index, so element order is kept.
     */
    private static WritableArray convertJsonToArray(JSONArray jsonArray) throws JSONException {
        WritableArray array = new WritableNativeArray();

        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONObject) {
                array.pushMap(convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Double) {
                array.pushDouble((Double) value);
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else {
                array.pushString(value.toString());
            }
        }
        return array;
    }
}
