/*
 * Names the keys for player-level context, most of them prefixed with "p", each returned through
 * getParamKey.
 */
package com.evberen.plugin.vplayer.events;

import com.evberen.analytics.plugin.intf.JSONKey;

public enum PlayerContextKeys implements JSONKey {
    // Player Context
    SESSION_ID("psid"),
    STREAM_LENGTH("psl"),
    FPS("pfps"),
    STREAM_URL("psu"),
    IS_LIVE("pil"),
    VIDEO_SIZE("pvs"),
    VIEW_SIZE("pvw"),
    BYTES_LOADED("pbl"),
    SERVER_IP("psi"),
    PLAY_BACK_RATE("pbr"),
    DROPPED_FRAMES("pdf"),
    IS_PLAYING("pip"),
    NETWORK_CHANNEL_ID("ncid"),
    DURATION("pd"),
    CURRENT_PLAY_TIME("ppt"),
    STREAM_HEAD("psh"),
    /**
     * PLAYER_NAME and PLAYER_VERSION reuse the key strings of the matching ContextKeys constants.
     * So do the content fields from LANGUAGE to CHANNEL_NAME, so either enum yields the same key
     * text for these fields.
     */
    PLAYER_NAME("pln"),
    PLAYER_TYPE("plt"),
    PLAYER_VERSION("plv"),
    HEART_BEAT_COUNT("phbc"),
    PLAY_SESSION("ppsid"),
    PLAYER_ID("plid"),
    LANGUAGE("l"),
    CONTENT_TYPE("ct"),
    PROGRAM_ID("pi"),
    GENRE("g"),
    PROGRAM_NAME("pn"),
    CHANNEL_ID("ci"),
    CHANNEL_NAME("cn");

    private final String paramKey;

    PlayerContextKeys(String paramKey) {
        this.paramKey = paramKey;
    }

    @Override
    public String getParamKey() {
        return paramKey;
    }

}
