/*
 * A read-only shuffle together with its songs. count is an int, so a missing value reads as 0, and
 * songs may be null. Nothing here ties count to the size of the list.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.udp;

import java.io.Serializable;
import java.util.List;

/**
 * A user shuffle with its songs.
 */
public class UdpDetailDTO implements Serializable {
    private String id;
    private String name;
    private String type;
    private int count;
    private String extraInfo;
    private List<SongsItem> songs;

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

    public List<SongsItem> getSongs() {
        return songs;
    }
}
