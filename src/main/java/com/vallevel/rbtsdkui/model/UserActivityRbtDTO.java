package com.vallevel.rbtsdkui.model;

/**
 * An entry of the user's tunes list: a header (viewType 1 or 2), a tune or chart (3, 4, 6, 7, 10),
 * the personalised shuffle card (9), or, empty, the loading row; history marks past tunes.
 */
public class UserActivityRbtDTO {
    public int viewType;
    public UserActivityItemDTO item;
    public boolean history;

    /** The loading row at the end of the list. */
    public UserActivityRbtDTO() {
    }

    public UserActivityRbtDTO(int viewType, String header, boolean history) {
        this.viewType = viewType;
        this.item = new UserActivityItemDTO();
        this.item.header = header;
        this.history = history;
    }

    public UserActivityRbtDTO(int viewType, UserActivityItemDTO item, boolean history) {
        this.viewType = viewType;
        this.item = item;
        this.history = history;
    }

    public int getViewType() {
        return viewType;
    }

    public int getType() {
        return viewType;
    }

    public UserActivityItemDTO getItem() {
        return item;
    }

    public boolean isHistory() {
        return history;
    }
}
