/*
 * Epoxy model for a native ad card. It inflates the unified native ad layout and lets the holder
 * keep the root as a NativeAdView. On bind, it sets that view's visibility from the type of data.
 * The other attributes carry the card's placement, title and callbacks.
 */
package com.evberen.ott.viewmodels;

import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * A native ad among the cards of a row. data is the card's ad object; the card shows only when
 * that is a loaded NativeAd.
 */
@EpoxyModelClass
public class NativeAdModel extends EpoxyModelWithHolder<NativeAdModel.NativeAdHolder> {

    @EpoxyAttribute
    public Object data;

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

    @EpoxyAttribute
    public boolean showCardTitle;

    /**
     * DoNotHash keeps the listener instance out of Epoxy's hash, so a fresh listener on each build
     * does not by itself mark the card changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    public View.OnClickListener clickListener;

    @Override
    protected int getDefaultLayout() {
        return R.layout.ad_native_unified;
    }

    @Override
    protected NativeAdHolder createNewHolder(@NonNull android.view.ViewParent parent) {
        return new NativeAdHolder();
    }

    @Override
    public void bind(@NonNull NativeAdHolder holder) {
        // GONE rather than INVISIBLE, so a card whose data is null or of another type takes no
        // space.
        holder.nativeAdView.setVisibility(data instanceof NativeAd ? View.VISIBLE : View.GONE);
    }

    public static class NativeAdHolder extends EpoxyHolder {
        NativeAdView nativeAdView;

        @Override
        protected void bindView(@NonNull View itemView) {
            // The layout's root must be a NativeAdView, or this cast throws.
            nativeAdView = (NativeAdView) itemView;
        }
    }
}
