/*
 * Declares a single no-argument callback for an audio track change.
 */
package com.android.player.player.obtevik.interfaces;

public interface AudioTrackChangeListener {
    public void onAudioTrackChanged();
}
