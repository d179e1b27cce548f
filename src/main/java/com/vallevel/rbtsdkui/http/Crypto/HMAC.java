/*
 * Each call returns a new HMACContext holding 32 random bytes, a 256-bit key, taken from one
 * SecureRandom shared by all calls.
 */
package com.vallevel.rbtsdkui.http.Crypto;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Makes the fresh HMAC-SHA256 key of an encrypted token request.
 */
public class HMAC {

    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static HMACContext createContext() {
        HMACContext.HMACContextBuilder builder = new HMACContext.HMACContextBuilder();
        builder.key = new byte[32];
        RANDOM.nextBytes(builder.key);
        return new HMACContext(builder);
    }
}
