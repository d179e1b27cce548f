/*
 * Immutable AES settings: the constructor takes the builder's key, algorithm name and IV string
 * into final fields, so reassigning builder fields later does not change a built context, though
 * the key array itself is shared.
 */
package com.vallevel.rbtsdkui.http.Crypto;

public final class AESContext {
    public static class AESContextBuilder {
        public byte[] key = null;
        public String algorithm;
        public String iv;
    }

    public final byte[] key;
    public final String algorithm;
    /** The initialisation vector that goes with the key, Base64 encoded. */
    public final String iv;


    public AESContext(AESContextBuilder builder) {
        this.key = builder.key;
        this.algorithm = builder.algorithm;
        this.iv = builder.iv;
    }

}
