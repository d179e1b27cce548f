package com.obtevik.playerui.interfaces;

/**
 * Told when the mini player shows or hides.
 */
public interface MiniPlayerVisibilityListener {

    void onMiniPlayerVisibilityChanged(boolean isVisible);
}
