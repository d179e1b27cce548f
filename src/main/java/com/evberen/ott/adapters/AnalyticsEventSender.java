package com.evberen.ott.adapters;

import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ottsdk.model.Card;

/** Records the card's language, the content tag and whether the click came from a promotion. */
public class AnalyticsEventSender {

    public static void send(Card card, MyRecoManager manager, String contentTag, String promotionalView) {
        manager.setContentLanguage(card.getTarget().getPageAttributes().getLanguage());
        manager.setContentTag(contentTag);
        manager.setPROMOTIONAL_VIEW(promotionalView);
    }

    public static void sendEvent(Card card, MyRecoManager manager, String contentTag, String promotionalView) {
        send(card, manager, contentTag, promotionalView);
    }
}
