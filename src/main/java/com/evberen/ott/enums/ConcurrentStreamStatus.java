/*
 * Three stream-session states, carrying the byte codes 1, 2 and 3.
 */
package com.evberen.ott.enums;

public enum ConcurrentStreamStatus {

    START(1),
    POLL(2),
    STOP(3);

    public byte value;

    ConcurrentStreamStatus(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }
}
