/*
 * Lists ad formats, each paired with a lowercase string key. A static map built when the class
 * loads turns a key back into its constant.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum AdsType {

    Banner("banner"),
    Interstitial("interstitial"),
    Native("native"),
    Player("player");

    public String value;

    /**
     * Declared before the static block on purpose: static initializers run in textual order after
     * the constants, so the map already exists when the loop fills it.
     */
    private static Map<String, AdsType> map = new HashMap<String, AdsType>();

    static {
        for (AdsType type : AdsType.values()) {
            map.put(type.getValue(), type);
        }
    }

    AdsType(String value) {
        this.value = value;
    }

    public static AdsType getType(String value) {
        // Exact, case-sensitive match, so native yields Native; any key that is not listed, such
        // as Native or video, yields null.
        return map.get(value);
    }

    public String getValue() {
        return value;
    }
}
