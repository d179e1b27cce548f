package com.evberen.ott.epg;

/** Which way an ObservableScrollView was last scrolled when the touch ended. */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
