package com.akamai.mpulse.core;

/** Stand-in: the RUM SDK's timer options (the library is not served). */
public class MPulseMetricTimerOptions {
    public enum DuringAction { INCLUDE_ON_ACTION_BEACON, EXCLUDE_FROM_ACTION_BEACON }

    public DuringAction duringAction = DuringAction.EXCLUDE_FROM_ACTION_BEACON;
}
