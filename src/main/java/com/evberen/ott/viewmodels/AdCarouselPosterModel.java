/*
 * Epoxy model for one ad carousel card. It inflates `R.layout.ad_carousel` into a holder whose
 * root is that layout's `RelativeLayout`. Binding only switches that root's visibility, based on
 * the ad object in `data`. The other attributes are not read here, but they take part in the
 * equality of `AdCarouselPosterModel_`, so a change to any of them still makes the card rebind.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ottsdk.model.Card;

/**
 * A card of an ad carousel row: the place where the card's ad object would show. A card without a
 * loaded ad object stays hidden.
 */
@EpoxyModelClass
public class AdCarouselPosterModel extends EpoxyModelWithHolder<AdCarouselPosterModel.AdCarouselHolder> {

    @EpoxyAttribute
    public Card data;

    @EpoxyAttribute
    public int parentViewType;

    @EpoxyAttribute
    public int position;

    @EpoxyAttribute
    public int carouselPosition;

    @EpoxyAttribute
    public String carouselTitle;

    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    @Override
    protected int getDefaultLayout() {
        return R.layout.ad_carousel;
    }

    @Override
    protected AdCarouselHolder createNewHolder(@NonNull android.view.ViewParent parent) {
        return new AdCarouselHolder();
    }

    @Override
    public void bind(@NonNull AdCarouselHolder holder) {
        // Uses `GONE` rather than `INVISIBLE`, so a card with null data or no ad object takes no
        // space in the row.
        holder.root.setVisibility(data != null && data.getAdObject() != null ? View.VISIBLE : View.GONE);
    }

    public static class AdCarouselHolder extends EpoxyHolder {
        RelativeLayout root;

        @Override
        protected void bindView(@NonNull View itemView) {
            // The cast requires the layout's root view to be a `RelativeLayout`; any other root
            // type throws `ClassCastException` here.
            root = (RelativeLayout) itemView;
        }
    }
}
