package com.evberen.ott.interfaces;

import android.view.View;

/**
 * Contract an adapter's host implements; all three calls pass the item as an untyped Object.
 */
public interface AdapterCallbacks {
    /*
    Called when an item which belongs to this adapter is clicked.
     */
    void onItemClicked(String action, Object moduleItem, int posistion);
    /**
     * moduleItem is an untyped Object, so implementers must cast it to the type they expect.
     */
    void onActionItemClicked(Object moduleItem, int actionID, View v, int parentPosition, boolean userAction);
    void onHeaderClicked(Object moduleItem, int actionID);

}
