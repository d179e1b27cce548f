package com.evberen.ott.adapters;

import android.text.TextUtils;

import com.evberen.ottsdk.model.Card;

/** Tells whether the card's target gives no "trailer available" flag at all. */
public class TrailerChecker {

    public static boolean isTrailer(Card card) {
        return TextUtils.isEmpty(card.getTarget().getPageAttributes().getIsTrailerAvailable());
    }

    public static boolean check(Card card) {
        return isTrailer(card);
    }

    public static boolean isFlagEmpty(Card card) {
        return isTrailer(card);
    }

    public static boolean isTrailerAvailable(Card card) {
        return isTrailer(card);
    }
}
