package com.vallevel.rbtsdkui.application;

import java.util.ArrayList;

/**
 * A one-element list holding the result string, added at construction.
 */
class RbtConnector$38$1 extends ArrayList<String> {
    public final RbtConnector$38 this$1;
    public final String val$result;

    public RbtConnector$38$1(RbtConnector$38 outer, String str) {
        this.this$1 = outer;
        this.val$result = str;
        add(str);
    }
}
