/*
 * Pairs an event name with its data as the request body that EventSender posts.
 */
package com.pelvedor.orichat;

import org.json.JSONObject;

public class Event {
    private String eventName;
    private JSONObject data;

    public Event(String eventName, JSONObject data) {
        this.eventName = eventName;
        this.data = data;
    }
}
