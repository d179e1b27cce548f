/*
 * Holds one page of user history as Jackson reads it. size, total_items_count and offset arrive as
 * strings, and song_list becomes a list of SongListUserHistoryDto entries. Unknown keys are
 * ignored. Every field has a plain getter and setter, so callers can also fill or replace values
 * after parsing.
 */
package com.vallevel.rbtsdk.dto.userhistory;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallevel.rbtsdk.dto.Item;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserHistoryResultsDto implements Serializable {

    /**
     * The JSON key size fills itemCount. Like the total and the offset, it is kept as a string,
     * not a number.
     */
    @JsonProperty("size")
    private String itemCount;


    @JsonProperty("total_items_count")
    private String totalItemCount;

    @JsonProperty("offset")
    private String offset;

    @JsonProperty("song_list")
    List<SongListUserHistoryDto> songList;

    List<Item> itemList;



    public String getItemCount() {
        return itemCount;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public String getOffset() {
        return offset;
    }

    public List<SongListUserHistoryDto> getSongList() {
        return songList;
    }

    public String getTotalItemCount() {
        return totalItemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setSongList(List<SongListUserHistoryDto> songList) {
        this.songList = songList;
    }

    public void setTotalItemCount(String totalItemCount) {
        this.totalItemCount = totalItemCount;
    }
}
