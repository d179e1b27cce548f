/*
 * Groups two nested final classes, EventPriority and Source, which declare no members.
 */
package com.obtevik.analytics;

public class AnalyticsConstants {
    public final class EventPriority {
    }

    public final class Source {
    }
}
