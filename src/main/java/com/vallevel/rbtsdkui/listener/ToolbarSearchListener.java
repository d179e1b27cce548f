/*
 * Callbacks for a toolbar search field: open, close, clear, query changes, submission and voice
 * search.
 */
package com.vallevel.rbtsdkui.listener;

public interface ToolbarSearchListener {
    void onSearchClosed();

    void onSearchCleared();

    void onSearchOpened();

    void onSearchQueryChanged(String query);

    void onSearchSubmitted(String query);

    void onVoiceSearchClicked();
}
