package com.evberen.ott.messaging.messagingutils;

public class MessagingUtils {
    // Returns the text after the first "-" in the message, or null if there is none.
    public static String getVerificationCode(String message) {
        // A null message throws inside the try, so it also yields null.
        try {
            int index = message.indexOf("-");

            if (index != -1) {
                int start = index + 1;
                // Example: "Code - 4821 " gives "4821"; a trailing "-" gives an empty string.
                return message.substring(start, message.length()).trim();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
