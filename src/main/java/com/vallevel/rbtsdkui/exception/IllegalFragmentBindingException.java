package com.vallevel.rbtsdkui.exception;

/**
 * Responsibility: this exception is an runtime exception , which will be thrown when a fragment is not
 * having binding implementation
 */
public class IllegalFragmentBindingException extends BaseRuntimeException {
    /**
     * The message is passed unchanged to BaseRuntimeException.
     */
    public IllegalFragmentBindingException(String message) {
        super(message);
    }
}
