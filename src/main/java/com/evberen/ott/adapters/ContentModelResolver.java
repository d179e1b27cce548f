package com.evberen.ott.adapters;

import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

/** The content model (paid or free) of a card's target page, as UiUtils works it out. */
public class ContentModelResolver {

    public static String resolve(Card card) {
        return UiUtils.getContentModel(card.getTarget().getPageAttributes());
    }

    public static String resolveModel(Card card) {
        return resolve(card);
    }

    public static String getSourceId(Card card) {
        return resolve(card);
    }

    public static String getPrimaryId(Card card) {
        return resolve(card);
    }

    public static String getContentModel(Card card) {
        return resolve(card);
    }
}
