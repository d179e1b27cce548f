package com.evberen.ott.adapters;

import android.text.TextUtils;

import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ottsdk.model.Card;

/**
 * Records the card's genre, then tells whether the card has no template; the callers give the
 * partner name a suffix only for a card that has one and whose template is a pro one.
 */
public class ProContentChecker {

    public static boolean check(Card card, MyRecoManager manager) {
        manager.setContentGenre(card.getTarget().getPageAttributes().getGenre());
        return TextUtils.isEmpty(card.getTemplate());
    }

    public static boolean isPro(Card card, MyRecoManager manager) {
        return check(card, manager);
    }

    public static boolean isProContent(Card card, MyRecoManager manager) {
        return check(card, manager);
    }
}
