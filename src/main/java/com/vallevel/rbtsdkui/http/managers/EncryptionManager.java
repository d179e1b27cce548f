/*
 * Keeps one lazily created shared instance and two static AES and HMAC contexts. Other code
 * assigns and reads these contexts, and because they are static, each new assignment replaces what
 * every reader sees.
 */
package com.vallevel.rbtsdkui.http.managers;

import com.vallevel.rbtsdkui.http.Crypto.AESContext;
import com.vallevel.rbtsdkui.http.Crypto.HMACContext;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class EncryptionManager {
    public static EncryptionManager instance;
    public static AESContext aesContext;
    public static HMACContext hmacContext;
    private final Charset utf8Charset = StandardCharsets.UTF_8;

    public static EncryptionManager getInstance() {
        if (instance == null) {
            instance = new EncryptionManager();
        }
        return instance;
    }
}
