package com.evberen.ott.interfaces;

/**
 * Hands a card's item to the host to refresh what it shows of it.
 */
public interface CardItemCallback {
    void updateData(Object itemObject);
}
