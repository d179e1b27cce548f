package com.evberen.ott.adapters;

import com.evberen.ottsdk.model.Card;

/** The content name of a card's target page, as the cards' click analytics record it. */
public class ContentTitleResolver {

    public static String resolve(Card card) {
        return card.getTarget().getPageAttributes().getContentName();
    }

    public static String resolveTitle(Card card) {
        return resolve(card);
    }

    public static String getTitle(Card card) {
        return resolve(card);
    }

    public static String getContentTitle(Card card) {
        return resolve(card);
    }
}
