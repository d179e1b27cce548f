package com.vallevel.rbtsdkui.listener;

/**
 * Tells the host app when the SDK's preview of a tone starts and stops, so it can pause its own
 * player.
 */
public interface IRBTPreviewListener {
    void onPreviewStarted();

    void onPreviewStopped();
}
