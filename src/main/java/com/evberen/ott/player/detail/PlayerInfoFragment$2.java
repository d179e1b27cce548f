package com.evberen.ott.player.detail;

import android.view.View;

/**
 * Shows the button row. onCreateView must have run first.
 */
class PlayerInfoFragment$2 implements Runnable {
    public PlayerInfoFragment playerInfoFragment;

    @Override
    public void run() {
        playerInfoFragment.buttonInfoLayout.setVisibility(View.VISIBLE);
    }
}
