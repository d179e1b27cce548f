package com.obtevik.playerui.interfaces;

/**
 * Told what the caller-tune SDK found for the playing song, and when its preview plays or pauses.
 */
public interface CallertuneListener {

    void onPreviewPause();

    void onPreviewPlay();

    void onCallertuneAvailable();

    void onCallertuneUnAvailable();

    void onExit();
}
