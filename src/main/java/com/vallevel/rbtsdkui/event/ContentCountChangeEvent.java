package com.vallevel.rbtsdkui.event;

import java.util.List;

public class ContentCountChangeEvent {

    public Object items;

    // The count is accepted but not stored.
    public final ContentCountChangeEvent setCount(int count) {
        return this;
    }

    /**
     * Keeps the given list reference itself and returns this for chaining.
     */
    public final ContentCountChangeEvent setItems(List t) {
        items = t;
        return this;
    }
}
