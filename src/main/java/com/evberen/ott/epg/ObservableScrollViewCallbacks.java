package com.evberen.ott.epg;

/** What a listener hears of an ObservableScrollView: each scroll, and the touch going down and up. */
public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
