package com.vallevel.rbtsdkui.exception;

/**
 * The SDK's own runtime failures (e.g. a fragment without the binding its screen needs).
 */
public class BaseRuntimeException extends RuntimeException {

    public BaseRuntimeException(String message) {
        super(message);
    }
}
