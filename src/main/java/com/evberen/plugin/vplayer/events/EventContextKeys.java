/*
 * Lists keys for event fields, numeric event codes and two negative state codes, and parse turns a
 * received code string back into its constant.
 */
package com.evberen.plugin.vplayer.events;

import com.evberen.analytics.plugin.intf.JSONKey;

public enum EventContextKeys implements JSONKey {
    // Event
    EVENT_TYPE("et"),
    EVENT_OCCURENCE_TIME("eot"),
    ERROR_REASON_CODE("erc"),

    //Event contexts
    SESSION_INIT("1"),
    PLAYERLOAD("2"),
    ADSTARTED("3"),
    ADSKIPED("4"),
    ADENDEDUSER("5"),
    ADENDED("6"),
    PLAYBACK_STARTED("7"),
    PLAYBACK_ENDUSER("8"),
    PLAYBACK_END("9"),
    SEEK("10"),
    BUFFER_START("11"),
    BUFFER_END("12"),
    PLAYBACK_PAUSE("13"),
    PLAYBACK_RESUME("14"),
    HEART_BEAT("15"),
    ERROR("16"),
    BITRATE("17"),
    AUDIOTRACK("19"),

    //Event Error states
    ERROR_STATE("-2"),
    IDLE_RESET("-1");

    private final String paramKey;

    EventContextKeys(String paramKey) {
        this.paramKey = paramKey;
    }

    @Override
    public String getParamKey() {
        return paramKey;
    }

    /**
     * Scans every constant in declaration order and returns the first whose key equals code, so
     * parse("10") gives SEEK; an unknown code such as "18" returns null, and so does null, because
     * equals on a non-null key never matches null.
     */
    public static EventContextKeys parse(String code){
        EventContextKeys[] values = EventContextKeys.values();
        for (EventContextKeys value : values){
            if (value.getParamKey().equals(code)){
                return value;
            }
        }
        return null;
    }
}
