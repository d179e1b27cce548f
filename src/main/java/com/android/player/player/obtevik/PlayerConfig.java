/*
 * Makes a fresh HlsPlayer on every call, since HLS_PLAYER and the default branch both return one;
 * a null type fails at the switch with a NullPointerException.
 */
package com.android.player.player.obtevik;

import com.android.player.player.obtevik.interfaces.ObtevikPlayerInterface;

/** Hands out a player of the asked type. */
public class PlayerConfig {

    public enum PlayerType {
        HLS_PLAYER
    }

    public ObtevikPlayerInterface getPlayerInstance(PlayerType playerType) {
        switch (playerType) {
            case HLS_PLAYER:
            default:
                return new HlsPlayer();
        }
    }
}
