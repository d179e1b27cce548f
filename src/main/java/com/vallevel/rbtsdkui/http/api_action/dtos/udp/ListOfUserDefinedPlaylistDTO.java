/*
 * Wraps the user's shuffles as UserDefinedPlaylistDTO summaries. The list is read-only here and
 * null if the response has none.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.udp;

import java.io.Serializable;
import java.util.List;

/**
 * The user's shuffles.
 */
public class ListOfUserDefinedPlaylistDTO implements Serializable {
    private List<UserDefinedPlaylistDTO> playlists;

    public List<UserDefinedPlaylistDTO> getPlaylists() {
        return playlists;
    }
}
