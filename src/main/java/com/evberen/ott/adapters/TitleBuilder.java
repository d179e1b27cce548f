/*
 * Appends the network name and the suffix to the caller's builder and records the whole builder
 * text, so any text already in the builder becomes a prefix. With an empty builder, network "News"
 * and suffix "-HD", the partner name is "News-HD"; a null network name appends "null". The builder
 * keeps the appended text, and every alias forwards to build.
 */
package com.evberen.ott.adapters;

import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ottsdk.model.Card;

/** Records the card's network name with the given suffix as the partner name. */
public class TitleBuilder {

    public static void build(Card card, StringBuilder builder, String suffix, MyRecoManager manager) {
        builder.append(card.getTarget().getPageAttributes().getNetworkName());
        builder.append(suffix);
        manager.setContentPartnerName(builder.toString());
    }

    public static void apply(Card card, StringBuilder builder, String suffix, MyRecoManager manager) {
        build(card, builder, suffix, manager);
    }

    public static void appendTitle(Card card, StringBuilder builder, String suffix, MyRecoManager manager) {
        build(card, builder, suffix, manager);
    }

    public static void buildTitle(Card card, StringBuilder builder, String suffix, MyRecoManager manager) {
        build(card, builder, suffix, manager);
    }

    public static void append(Card card, StringBuilder builder, String suffix, MyRecoManager manager) {
        build(card, builder, suffix, manager);
    }
}
