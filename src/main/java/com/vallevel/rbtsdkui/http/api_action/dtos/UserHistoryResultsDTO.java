/*
 * Holds a history page as received. The offset and count fields stay strings, so a caller doing
 * paging arithmetic must parse them first, and songList reads null until it is assigned.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's tune history.
 */
public class UserHistoryResultsDTO implements Serializable {
    private String offset;
    private String itemCount;
    private String totalItemCount;
    private List<SongListUserHistoryDto> songList;

    public String getOffset() {
        return offset;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getTotalItemCount() {
        return totalItemCount;
    }

    public List<SongListUserHistoryDto> getSongList() {
        return songList;
    }
}
