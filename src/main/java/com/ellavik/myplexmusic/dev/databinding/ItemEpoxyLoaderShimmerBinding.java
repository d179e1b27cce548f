/*
 * Keeps the loading placeholder's ShimmerFrameLayout, passed in once by the constructor, as a
 * public final field so callers can reach the shimmer view directly. There is no setter and no
 * dirty state.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

/** The shimmer shown where a list is still loading; it binds no variables. */
public abstract class ItemEpoxyLoaderShimmerBinding extends ViewDataBinding {
    @NonNull
    public final ShimmerFrameLayout obtevikShimmerLayoutLoading;

    /**
     * The shimmer layout arrives already found in the inflated view.
     */
    public ItemEpoxyLoaderShimmerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ShimmerFrameLayout obtevikShimmerLayoutLoading
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.obtevikShimmerLayoutLoading = obtevikShimmerLayoutLoading;
    }
}
