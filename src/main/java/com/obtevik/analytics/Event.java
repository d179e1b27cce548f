/*
 * Pairs an event name with an integer priority and prints both as one readable line.
 */
package com.obtevik.analytics;

public class Event {
    public String eventName;
    public int priority;

    @Override
    public String toString() {
        String info = "eventName- " + eventName;
        info += " priority- " + priority;
        return info;
    }
}
