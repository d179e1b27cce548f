/*
 * Turns a card's partner icon path into an absolute path through APIUtils and hands it to Glide,
 * returning a request that has not started. Glide fetches nothing until the caller calls into on
 * the builder. The card's display must be non-null. The two aliases return the result of load.
 */
package com.evberen.ott.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ottsdk.model.Card;

/** Starts the request for a card's partner icon; the caller adds the error image and the target. */
public class PartnerIconLoader {

    public static RequestBuilder<Drawable> load(Card card, Context context, RequestManager requestManager) {
        return requestManager.load(APIUtils.getAbsoluteImagePath(context, card.getDisplay().getPartnerIcon()));
    }

    public static RequestBuilder<Drawable> loadPartnerIcon(Card card, Context context, RequestManager requestManager) {
        return load(card, context, requestManager);
    }

    public static RequestBuilder<Drawable> createRequest(Card card, Context context, RequestManager requestManager) {
        return load(card, context, requestManager);
    }
}
