/*
 * One entry of UdpDetailDTO.songs: a song's id and type, both read-only strings.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.udp;

import java.io.Serializable;

/**
 * A song of a user shuffle.
 */
public class SongsItem implements Serializable {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
