/*
 * Classifies pages as content, details, list, player or error through lowercase keys. getType
 * resolves a key to its constant using a map filled once when the class loads.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum PageType {

    Content("content"),
    Details("details"),
    List("list"),
    Player("player"),
    Error("error");

    public String value;

    /**
     * Has to sit above the static block, which runs after the constants and before any caller can
     * reach getType.
     */
    private static Map<String, PageType> map = new HashMap<String, PageType>();

    static {
        for (PageType type : PageType.values()) {
            map.put(type.getValue(), type);
        }
    }

    PageType(String value) {
        this.value = value;
    }

    public static PageType getType(String value) {
        // Lookup is exact and case-sensitive: details gives Details, while Details or an unknown
        // key gives null.
        return map.get(value);
    }

    public String getValue() {
        return value;
    }
}
