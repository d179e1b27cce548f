/*
 * Copies the media content type of a card's target page into the given manager, which must be
 * non-null. It reads getMediaContentType, not getContentType, and every alias just forwards to
 * set.
 */
package com.evberen.ott.adapters;

import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ottsdk.model.Card;

/** Records the card's media content type as the analytics content type. */
public class ContentTypeSetter {

    public static void set(Card card, MyRecoManager manager) {
        manager.setContentType(card.getTarget().getPageAttributes().getMediaContentType());
    }

    public static void apply(Card card, MyRecoManager manager) {
        set(card, manager);
    }

    public static void setContentType(Card card, MyRecoManager manager) {
        set(card, manager);
    }

    public static void applyContentType(Card card, MyRecoManager manager) {
        set(card, manager);
    }
}
