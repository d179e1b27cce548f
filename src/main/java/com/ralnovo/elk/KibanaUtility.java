package com.ralnovo.elk;

import android.content.Context;
import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class KibanaUtility {
    private static Context appContext;
    private static boolean logsOn;

    /** Keeps the application context for the shipper. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Switches the shipper's own log lines on or off. */
    public static void setLogsOn(boolean on) {
        logsOn = on;
    }

    public static void sendLog(JSONObject jsonObject, final String vendor, final CallBack callBack) {
        try {
            if (vendor == null || vendor.isEmpty())
                throw new Exception("vendor value should not empty or null");

            jsonObject.put("vendor", vendor);
            final ParseObject parseObj = new ParseObject("MIARequestResponseParams");

            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String next = keys.next();

                try {
                    parseObj.put(next, jsonObject.get(next));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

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
            ex.printStackTrace();
        }
    }

    private static void printLog(final String logMessage) {
        if (logsOn) {
            Log.d("KibanaUtility", String.valueOf(logMessage));
        }
    }

    public interface CallBack {
        void onSuccess(String objectId);

        void onFailure(String errorMessage);
    }
}
