package com.evberen.ott.interfaces;

/**
 * Lets a fragment set the title that its activity shows.
 */
public interface FragmentCallback {
    void setTitle(String title);
}
