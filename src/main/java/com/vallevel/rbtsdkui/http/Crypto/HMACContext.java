/*
 * Immutable holder for an HMAC key, taken from the builder's key field at construction; the array
 * is shared, not copied.
 */
package com.vallevel.rbtsdkui.http.Crypto;

public final class HMACContext {
    public static class HMACContextBuilder {
        public byte[] key = null;
    }

    public final byte[] key;


    public HMACContext(HMACContextBuilder builder) {
        this.key = builder.key;
    }

}
