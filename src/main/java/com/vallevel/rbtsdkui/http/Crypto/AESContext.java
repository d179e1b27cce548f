package com.vallevel.rbtsdkui.http.Crypto;

/**
 * Immutable holder for a key and an algorithm name. The key array is shared with the builder by
 * reference, not copied.
 */
public final class AESContext {
    public static class AESContextBuilder {
        public byte[] key = null;
        public String algorithm;

    }

    public final byte[] key;
    public final String algorithm;


    public AESContext(AESContextBuilder builder) {
        this.key = builder.key;
        this.algorithm = builder.algorithm;
    }

}
