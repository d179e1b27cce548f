/*
 * Argument guards that throw IllegalArgumentException. One throws on a false condition, using
 * String.valueOf of the message so a null message becomes "null". The other throws on a null
 * object and otherwise returns it for inline use.
 */
package com.evberen.ott.utils;

public class Illegal {

    public static void check(boolean condition, Object errorMessage) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static Object check(Object object) {
        if (object == null) {
            throw new IllegalArgumentException();
        }

        return object;
    }
}
