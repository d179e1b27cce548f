package com.evberen.ott.interfaces;

/**
 * Tells the host activity that a search screen was left.
 */
public interface SearchCallback {
    void isSearchExit();
}
