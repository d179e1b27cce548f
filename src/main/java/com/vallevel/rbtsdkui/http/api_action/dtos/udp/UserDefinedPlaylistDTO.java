/*
 * A shuffle in the user's list, with the same fields as UdpDetailDTO but without the songs. All
 * fields are read-only, and count reads as 0 when absent.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.udp;

import java.io.Serializable;

/**
 * A user shuffle in the user's list of shuffles.
 */
public class UserDefinedPlaylistDTO implements Serializable {
    private String id;
    private String name;
    private String type;
    private int count;
    private String extraInfo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
