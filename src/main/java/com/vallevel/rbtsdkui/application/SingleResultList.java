package com.vallevel.rbtsdkui.application;

import java.util.ArrayList;

/**
 * A one-element list holding the result string, added at construction.
 */
class SingleResultList extends ArrayList<String> {
    public final SingleResultListCallback listCallback;
    public final String result;

    public SingleResultList(SingleResultListCallback listCallback, String result) {
        this.listCallback = listCallback;
        this.result = result;
        add(result);
    }
}
