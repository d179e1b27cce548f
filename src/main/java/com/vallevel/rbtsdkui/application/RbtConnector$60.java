package com.vallevel.rbtsdkui.application;

import java.util.ArrayList;

/**
 * A list that starts with exactly one element, the string stored in val$songId.
 */
class RbtConnector$60 extends ArrayList<String> {
    public final RbtConnector this$0;
    public final String val$songId;

    public RbtConnector$60(RbtConnector rbtConnector, String str) {
        this.this$0 = rbtConnector;
        this.val$songId = str;
        add(str);
    }
}
