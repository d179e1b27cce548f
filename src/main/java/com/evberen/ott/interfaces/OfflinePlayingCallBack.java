package com.evberen.ott.interfaces;

/**
 * Whether the downloaded item that was picked is the one already playing.
 */
public interface OfflinePlayingCallBack {
    void onPlayingSameContent(boolean isPlaying);
}
