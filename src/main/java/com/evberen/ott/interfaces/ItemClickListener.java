package com.evberen.ott.interfaces;

/**
 * Clicks in a selection list: an item, an item's action, and "select all".
 */
public interface ItemClickListener {
    void onClick(int position, Object item);

    void onClickAction(int position, Object item);

    void cbSelectALl(boolean select, boolean isAll);
}
