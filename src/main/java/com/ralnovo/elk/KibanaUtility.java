/*
 * Sends one JSON log record to a Parse server as a ParseObject of class MIARequestResponseParams,
 * and reports the outcome through a CallBack. init configures Parse once per process, using an
 * application id and a server URL from string resources. log calls init before sending, while send
 * and sendLog do not call it themselves. Both send overloads use the default vendor and pass
 * through sendLog. sendLog stamps the vendor into the JSON, copies every top-level key into the
 * ParseObject and saves it in the background. logsOn decides whether the results are also written
 * to logcat.
 */
package com.ralnovo.elk;

import android.content.Context;
import android.util.Log;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class KibanaUtility {
    /** The vendor that the partner web views log under when they name none. */
    private static final String DEFAULT_VENDOR = "adobe";
    /**
     * Set inside the synchronized init, so Parse.initialize runs at most once per process even
     * when several threads call init.
     */
    private static boolean initialised;
    /**
     * False by default, so printLog writes nothing until setLogsOn(true) is called.
     */
    private static boolean logsOn;

    /** Points the Parse client at the log server of the settings, once per process. */
    public static synchronized void init(Context context) {
        if (initialised) {
            return;
        }
        // The configuration is built from the application context rather than from whichever
        // activity was passed in.
        Context app = context.getApplicationContext();
        Parse.initialize(new Parse.Configuration.Builder(app)
                .applicationId(app.getString(R.string.kibana_parse_app_id))
                .server(app.getString(R.string.kibana_log_url))
                .build());
        initialised = true;
    }

    public static void setLogsOn(boolean on) {
        logsOn = on;
    }

    public static void send(JSONObject jsonObject, CallBack callBack) {
        sendLog(jsonObject, DEFAULT_VENDOR, callBack);
    }

    /**
     * The string is parsed first. Malformed JSON reaches onFailure with the parser's message, and
     * no save is attempted.
     */
    public static void send(String json, CallBack callBack) {
        try {
            send(new JSONObject(json), callBack);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onFailure(e.getMessage());
            }
        }
    }

    public static void log(JSONObject jsonObject, Context context, CallBack callBack) {
        init(context);
        send(jsonObject, callBack);
    }

    public static void sendLog(JSONObject jsonObject, final String vendor, final CallBack callBack) {
        try {
            // A null or empty vendor is thrown here and turned into onFailure by the outer catch.
            if (vendor == null || vendor.isEmpty())
                throw new Exception("vendor value should not empty or null");

            // Mutates the caller's JSONObject and overwrites any "vendor" key already in it.
            jsonObject.put("vendor", vendor);
            final ParseObject parseObj = new ParseObject("MIARequestResponseParams");

            Iterator<String> keys = jsonObject.keys();

            // Each top-level key is copied as it stands. A key whose get throws is skipped, and
            // its failure is not reported to the callback.
            while (keys.hasNext()) {
                String next = keys.next();

                try {
                    parseObj.put(next, jsonObject.get(next));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The save completes asynchronously. On success, onSuccess receives the object id
            // assigned on save. A save error arrives only here, never through the catch below.
            parseObj.saveInBackground(new SaveCallback() {
                public void done(ParseException e) {
                    if (e != null) {
                        if (callBack != null) {
                            callBack.onFailure(e.getMessage());
                        }
                        printLog(e.getMessage());
                    } else {
                        if (callBack != null) {
                            callBack.onSuccess(parseObj.getObjectId());
                        }
                        printLog(parseObj.getObjectId());
                    }

                }
            });

        } catch (Exception ex) {
            // Covers synchronous failures only: the vendor check and JSON puts. They are reported
            // through onFailure with the exception message.
            ex.printStackTrace();
            if (callBack != null) {
                callBack.onFailure(ex.getMessage());
            }
        }
    }

    /**
     * String.valueOf writes a null message as the text null.
     */
    private static void printLog(final String logMessage) {
        if (logsOn) {
            Log.d("KibanaUtility", String.valueOf(logMessage));
        }
    }

    /**
     * onFailure's message may be null, because it comes straight from getMessage.
     */
    public interface CallBack {
        void onSuccess(String objectId);

        void onFailure(String errorMessage);
    }
}
