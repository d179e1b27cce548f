/*
 * Turns a caught exception into an error report and passes it to ApiClient.errorLogger, along with
 * a snapshot of device fields taken from android.os.Build. The report text holds the exception
 * class, its message and up to three stack frames. The scope is the name of the method in the top
 * frame.
 */
package com.pelvedor.orichat;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorHandler {

    // Helper method to get device details as a JSONObject
    public static JSONObject getDeviceDetails() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = Build.MODEL;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        String hardware = Build.HARDWARE;
        String osVersion = Build.VERSION.RELEASE;
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
          // Always sent as an empty string.
          String sdkCodeVersion= "";
        JSONObject deviceDetails = new JSONObject();
        try {
            deviceDetails.put("manufacturer", manufacturer);
            deviceDetails.put("model", model);
            deviceDetails.put("brand", brand);
            deviceDetails.put("device", device);
            deviceDetails.put("product", product);
            deviceDetails.put("hardware", hardware);
            deviceDetails.put("osVersion", osVersion);
            deviceDetails.put("sdkVersion", sdkVersion);
            deviceDetails.put("sdkCodeVersion", sdkCodeVersion);
        } catch (JSONException e) {
           e.getMessage();
            // If any put fails, an empty object is sent instead of partial details.
            return new JSONObject();
        }

        return deviceDetails;
    }


    // Handle exceptions and log the error
    public static void handleException(Exception e) {
        try {
            String exceptionMessage = "Exception caught: " + e.getClass().getName() + ": " + e.getMessage();

            // Get stack trace and construct scope and error message
            StackTraceElement[] stackTrace = e.getStackTrace();
            // E.g. an IllegalStateException with message x thrown in A.foo gives "Class Name :
            // java.lang.IllegalStateException  Message : x     com.A.foo(A.java:10)", with further
            // frames appended after five spaces.
            String errorscope = "Class Name : " + e.getClass().getName() + "  Message : " + e.getMessage();
            Integer count = 0;
            for (StackTraceElement element : stackTrace) {
                String logMessage = element.toString();
                errorscope = errorscope + "     " + element;
                count++;
                // Stops after the third frame; a shorter trace simply ends the loop early.
                if (count >= 3) break;
            }

            // Call ApiClient.errorLogger to log the error
            ApiClient.errorLogger(e.getStackTrace()[0].getMethodName(), errorscope, getDeviceDetails());
        } catch (Exception ex) {
            // If building the report throws, for instance when the stack trace is empty and index
            // 0 fails, the secondary exception is logged under a fixed scope instead.
            ApiClient.errorLogger("handleException", ex.toString(), getDeviceDetails());
        }
    }
}
