package com.vallevel.rbtsdkui.application;

import java.util.ArrayList;

/**
 * A list that starts with exactly one element, the string stored in songId.
 */
class SongIdList extends ArrayList<String> {
    public final RbtConnector connector;
    public final String songId;

    public SongIdList(RbtConnector connector, String songId) {
        this.connector = connector;
        this.songId = songId;
        add(songId);
    }
}
