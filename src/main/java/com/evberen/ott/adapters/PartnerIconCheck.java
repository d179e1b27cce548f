/*
 * Compares a card's partner icon path with a value using equalsIgnoreCase, so "Icon.png" matches
 * "icon.PNG", and a null value gives false. The display and its partner icon must be non-null.
 * Every other method returns the result of matches unchanged, whatever its name.
 */
package com.evberen.ott.adapters;

import com.evberen.ottsdk.model.Card;

/** Tells whether a card's partner icon path equals the value, ignoring case ("" = no icon). */
public class PartnerIconCheck {

    public static boolean matches(Card card, String value) {
        return card.getDisplay().getPartnerIcon().equalsIgnoreCase(value);
    }

    public static boolean check(Card card, String value) {
        return matches(card, value);
    }

    public static boolean isPartnerIconHidden(Card card, String value) {
        return matches(card, value);
    }

    public static boolean isPartnerIconBlank(Card card, String value) {
        return matches(card, value);
    }

    public static boolean isHidden(Card card, String value) {
        return matches(card, value);
    }

    public static boolean shouldHide(Card card, String value) {
        return matches(card, value);
    }

    public static boolean isValid(Card card, String value) {
        return matches(card, value);
    }

    public static boolean hasPartnerIcon(Card card, String value) {
        return matches(card, value);
    }
}
