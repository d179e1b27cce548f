package com.evberen.ott.player.audiofocus;

/** What the player is told to do as audio focus and the audio output change. */
public interface AudioEventManagerCallbackListener {

    void CommandCreate();

    void CommandPlay();

    void CommandPause();

    void CommandRelease(boolean force);

    void CommandVolume(float volume);
}
