/*
 * Listens for the com.melrovio.mitigation broadcast, which carries a message and an error code,
 * and forwards each distinct error code once per process to Adobe Experience Platform Edge as a
 * tracking event. Missing extras are replaced with defaults, a static table turns the code into a
 * short remark, and a static set of codes already seen suppresses repeats across receiver
 * instances.
 */
package com.alnoto.selfcare.activity.melrovio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adobe.marketing.mobile.Edge;
import com.adobe.marketing.mobile.ExperienceEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class MitigationCallbackReceiver extends BroadcastReceiver {

    /**
     * Static, so it outlives individual receiver instances; it empties only when the process ends,
     * after which each code is tracked once again.
     */
    private static final HashSet<String> trackedErrorCodes = new HashSet<>();

    /**
     * Builds an XDM event of type TrackEvent whose "Custom_Links: " entry (the key includes the
     * colon and space) joins code, message and remark. Code 61002 with the default message gives
     * "Bug Mirror SDK: Error 61002 - Your device environment is not correct! - Rooted device".
     */
    public void adobeTrackEventForMelroVio(String eventName,String code,String remark) {
        try {
            Map<String, Object> eventType = new HashMap<>();
            eventType.put("eventType", "TrackEvent");

            Map<String, Object> eventData = new HashMap<>();
            eventData.put("launch_click_event", "Launch Click Event");
            eventData.put("Custom_Links: ", "Bug Mirror SDK: Error " + code +" - "+ eventName+" - "+remark);
            eventData.put("SDK_Integration_Callback_Event", "SDK_Integration_Callback_Event");

            ExperienceEvent exevent = new ExperienceEvent.Builder()
                    .setXdmSchema(eventType)
                    .setData(eventData)
                    .build();

            // Passing null means no response callback is registered, so the result of sending is
            // not observed here.
            Edge.sendEvent(exevent, null);

        } catch (Exception e) {

        }
    }

    // Map to hold error codes and their corresponding remarks
    private static final Map<String, String> errorRemarkMap = new HashMap<>();

    static {
        // Initialize the map with provided remarks
        errorRemarkMap.put("31001", "Bad environment");
        errorRemarkMap.put("31002", "Malicious Parent Process");
        errorRemarkMap.put("41001", "App Tampering");
        errorRemarkMap.put("41002", "App Tampering");
        errorRemarkMap.put("51001", "Bad anti-debugging environment");
        errorRemarkMap.put("51002", "Code Injected");
        errorRemarkMap.put("51003", "Native debugger attached");
        errorRemarkMap.put("51004", "Java debugger attached");
        errorRemarkMap.put("51005", "Malicious Port opened");
        errorRemarkMap.put("51006", "Native debugging attempted");
        errorRemarkMap.put("51007", "Hooking attempted");
        errorRemarkMap.put("51008", "Hooking attempted");
        // Several codes share the same remark, so the remark alone does not identify the code; the
        // tracked text keeps both.
        errorRemarkMap.put("61001", "Bad environment");
        errorRemarkMap.put("61002", "Rooted device");
        errorRemarkMap.put("61003", "Rooted device");
        errorRemarkMap.put("61004", "Rooted device");
        errorRemarkMap.put("61005", "Rooted device");
        errorRemarkMap.put("61006", "Rooted device");
        errorRemarkMap.put("61007", "Rooted device");
        errorRemarkMap.put("61009", "Malicious Package installed");
        errorRemarkMap.put("81002", "OEM unlock");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getAction() != null) {

                // Any other action returns before the extras are read, so nothing is tracked for
                // it.
                if (!intent.getAction().equals("com.melrovio.mitigation")) return;

                // Get message and errorCode
                String message = intent.getStringExtra("message");
                // This fallback text becomes the event name inside the tracked string.
                if (message == null) message = "Your device environment is not correct!";

                String errorCode = intent.getStringExtra("errorCode");
                // A broadcast without errorCode is treated as 61001. It therefore shares the
                // once-only slot with real 61001 reports and gets the remark "Bad environment".
                if (errorCode == null) errorCode = "61001";

                // Check if this error code has already been tracked
                if (!trackedErrorCodes.contains(errorCode)) {
                    // Add error code to the set to mark it as tracked
                    trackedErrorCodes.add(errorCode);

                    // Get the remark for the current error code
                    String remark = errorRemarkMap.containsKey(errorCode) ? errorRemarkMap.get(errorCode) : "Unknown Issue";

                    // Call the Adobe tracking event method

                    adobeTrackEventForMelroVio(message,errorCode,remark);
                }
            }

        } catch (Exception e) {
            // Handle any exceptions without breaking the application
        }
    }
}
