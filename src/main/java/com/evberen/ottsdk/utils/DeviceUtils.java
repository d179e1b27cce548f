package com.evberen.ottsdk.utils;

import android.os.Build;

/**
 * Facts about the device and the client app that the SDK sends to the back end. app_version is
 * filled by OttSDK.init from the stored client app version.
 */
public class DeviceUtils {

    public static String os_version = Build.VERSION.RELEASE;
    public static String deviceManufacturer = Build.MANUFACTURER;
    public static String app_version = "";

    private DeviceUtils() {
    }
}
