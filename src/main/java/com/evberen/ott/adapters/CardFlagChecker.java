/*
 * Every public method gives the same answer by calling check.
 */
package com.evberen.ott.adapters;

import com.evberen.ottsdk.model.Card;

/** Tells whether the card's "trailer available" flag equals the value, ignoring case. */
public class CardFlagChecker {

    public static boolean check(Card card, String value) {
        // For example, the flag "TRUE" checked against "true" gives true. The flag must be
        // non-null, since equalsIgnoreCase is called on it; a null value gives false.
        return card.getTarget().getPageAttributes().getIsTrailerAvailable().equalsIgnoreCase(value);
    }

    public static boolean hasFlag(Card card, String value) {
        return check(card, value);
    }

    public static boolean isTrailerFlag(Card card, String value) {
        return check(card, value);
    }

    public static boolean isFlagged(Card card, String value) {
        return check(card, value);
    }

    public static boolean matches(Card card, String value) {
        return check(card, value);
    }
}
