package com.evberen.ott.utils;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Turns the Java escapes in a string (a backslash before a quote, a letter or a unicode number)
 * back into the characters that they stand for.
 */
public class StringEscapeUtil {

    private StringEscapeUtil() {
    }

    public static String unescapeJava(String text) {
        return StringEscapeUtils.unescapeJava(text);
    }
}
