/*
 * Read-only playback queries: current position, cached duration and whether it is playing.
 */
package com.evberen.ott.interfaces;

public interface InterfaceMOUTracking {
    int getCurrentPosition();
    int getCachedDuration();
    boolean isPlaying();
}
