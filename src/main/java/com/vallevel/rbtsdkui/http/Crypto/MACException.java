package com.vallevel.rbtsdkui.http.Crypto;

/**
 * A MAC could not be made (the algorithm or the key is unusable).
 */
public class MACException extends RuntimeException {

    public MACException(String message, Throwable cause) {
        super(message, cause);
    }
}
