package com.evberen.ott.messaging.interfaces;

/**
 * Receives the text of an SMS that carries a one-time password.
 */
public interface OTPListener {
    void otpReceived(String messageText);
}
