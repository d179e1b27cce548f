/*
 * Each call returns a new AESContext with a random 32-byte (AES-256) key and a random 16-byte IV,
 * for AES/CBC/PKCS5Padding.
 */
package com.vallevel.rbtsdkui.http.Crypto;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * Makes the fresh AES-256 key and IV of an encrypted token request.
 */
public class AES {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static AESContext createContext() {
        AESContext.AESContextBuilder builder = new AESContext.AESContextBuilder();
        builder.key = new byte[32];
        RANDOM.nextBytes(builder.key);
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        // The IV is kept as Base64 text without line breaks, while the key stays as raw bytes.
        builder.iv = Base64.encodeToString(iv, Base64.NO_WRAP);
        builder.algorithm = "AES/CBC/PKCS5Padding";
        return new AESContext(builder);
    }
}
