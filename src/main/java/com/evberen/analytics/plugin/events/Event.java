package com.evberen.analytics.plugin.events;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event waiting in the queue: its parameters, and the key under which the
 * collector's answer is kept (none when null or empty).
 */
public final class Event {

    private final Map<String, String> parameterMap;
    private final String responseKey;

    private Event(Map<String, String> parameterMap, String responseKey) {
        this.parameterMap = parameterMap;
        this.responseKey = responseKey;
    }

    /** An event of a copy of the parameters, so later changes to the caller's map do not reach it. */
    public static Event create(Map<String, String> parameters, String responseKey) {
        return new Event(new LinkedHashMap<>(parameters), responseKey);
    }

    public Map<String, String> getParameterMap() {
        return parameterMap;
    }

    public String getResponseKey() {
        return responseKey;
    }
}
