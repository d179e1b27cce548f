/*
 * Reads a card's target page attributes and asks UiUtils.getContentTag for the tag, so the card
 * and its target must be non-null. Each other method forwards to resolve, so all of them give the
 * same string for the same card.
 */
package com.evberen.ott.adapters;

import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

/** The content tag of a card's target page, as UiUtils works it out. */
public class ContentTagResolver {

    public static String resolve(Card card) {
        return UiUtils.getContentTag(card.getTarget().getPageAttributes());
    }

    public static String resolveTag(Card card) {
        return resolve(card);
    }

    public static String getSubSource(Card card) {
        return resolve(card);
    }

    public static String getSecondaryId(Card card) {
        return resolve(card);
    }

    public static String resolveContentKey(Card card) {
        return resolve(card);
    }

    public static String getContentSource(Card card) {
        return resolve(card);
    }
}
