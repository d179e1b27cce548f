/*
 * Event whose refresh flag is true on every instance, since the only constructor sets it.
 */
package com.vallevel.rbtsdkui.event;

public class RefreshStoreEvent {
    public final boolean refresh;

    public RefreshStoreEvent() {
        this.refresh = true;
    }
}
