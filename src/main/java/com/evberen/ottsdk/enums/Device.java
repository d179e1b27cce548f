/*
 * Enumerates device kinds, each bound to a fixed code string, e.g. ANDROIDTV to "43", which
 * getValue returns unchanged.
 */
package com.evberen.ottsdk.enums;

import java.util.HashMap;
import java.util.Map;

public enum Device {

    MOBILE ("11"),
    ANDROIDTV ("43"),
    SCOPE ("57"),
    FIRETV("40"),
    ANDROIDTAB ("83"),
    PATCHWALLTV ("84"),
    YMP ("37"),
    LEBARA ("69"),
    JIOANDROIDTV("78"),
    STBBOX("47"),
    VILITESDK ("105");

    private static Map<String, Device> map = new HashMap<>();
    public String value;

    /**
     * Runs once per constant at class load, storing the code given in its declaration.
     */
    Device(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
