package com.evberen.ott.views;

import android.content.Context;
import android.util.AttributeSet;

/** The dots under a banner carousel: the scrolling pager indicator library's view under the app's name. */
public class ScrollingPagerIndicator extends ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator {

    public ScrollingPagerIndicator(Context context) {
        super(context);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
