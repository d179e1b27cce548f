/*
 * Event carrying a list of strings, stored as the same reference passed to the constructor.
 */
package com.vallevel.rbtsdkui.event;

import java.util.List;

public class RBTStatus {

    public final List<String> values;

    public RBTStatus(List<String> args) {
        this.values = args;
    }

    public final List<String> getValues() {
        return values;
    }
}
