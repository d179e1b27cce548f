package com.evberen.ott.models;

/**
 * An item's position in its list.
 */
public class ItemPosition {
    private int position;

    public int getPosition() {
        return position;
    }
}
