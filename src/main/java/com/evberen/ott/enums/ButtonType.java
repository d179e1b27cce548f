/*
 * Names the actions a content button can trigger, each tied to a string key. getType resolves a
 * key through a static map filled once at class load and returns null for any key it does not
 * know, so callers must handle a null result.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum ButtonType {

    WATCH_NOW("watch_now"),
    START_OVER("start_over"),
    RECORD("record"),
    RESUME("resume"),
    TRAILER("trailer"),
    STOP_RECORDING("stop_recording"),
    BROWSE_EPISODES("browse_episodes"),
    WATCH_EPISODE("watch_episode"),
    DELETE_RECORD("delete_record"),
    DELETE_RECORD_FROM_VIEWALL("delete_record_from_viewall"),
    EXTEND_EXPIRY("extend_expiry"),
    UPGRADE("upgrade"),
    SUBSCRIBE("subscribe"),
    SIGNIN("signin"),
    NONE("none");

    public String value;

    /**
     * Must precede the static block, because static initialization runs top to bottom once the
     * constants exist; moving it below would leave the loop writing to null.
     */
    private static Map<String, ButtonType> map = new HashMap<String, ButtonType>();

    static {
        for (ButtonType type : ButtonType.values()) {
            map.put(type.getValue(), type);
        }
    }

    ButtonType(String value) {
        this.value = value;
    }

    public static ButtonType getType(String value) {
        // For example, stop_recording returns STOP_RECORDING, while an unlisted key such as
        // STOP_RECORDING returns null.
        return map.get(value);
    }

    public String getValue() {
        return value;
    }
}
