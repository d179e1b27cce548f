package com.evberen.ott.interfaces;

/**
 * Scrolling of a fragment's list, reported to its host.
 */
public interface AppRecyclerViewScrollListener {
    void onViewScrolled(float offset);

    void onViewScrolledUp();

    void onViewScrolledDown();

    void onScrolledToEnd();
}
