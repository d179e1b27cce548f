package com.obtevik.playerui.interfaces;

/**
 * The host's handle on the mini player that it shows in its own layout: a tap on it.
 */
public interface MiniPlayerClickListener {

    void onMiniPlayerClicked();
}
