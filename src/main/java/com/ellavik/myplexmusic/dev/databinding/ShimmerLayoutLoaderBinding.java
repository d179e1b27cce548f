/*
 * Binds a layout whose root is itself a ShimmerFrameLayout, so there are no children to look up.
 * bind casts the given view once and stores it in both fields.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerLayoutLoaderBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout obtevikShimmerLayoutLoading;

  private ShimmerLayoutLoaderBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout obtevikShimmerLayoutLoading) {
    this.rootView = rootView;
    this.obtevikShimmerLayoutLoading = obtevikShimmerLayoutLoading;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerLayoutLoaderBinding bind(@NonNull View rootView) {
    // An explicit check, because no child lookup exists that would otherwise fail on a null view;
    // the message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // obtevikShimmerLayoutLoading and rootView are the same object. A view that is not a
    // ShimmerFrameLayout throws ClassCastException here.
    ShimmerFrameLayout obtevikShimmerLayoutLoading = (ShimmerFrameLayout) rootView;

    return new ShimmerLayoutLoaderBinding((ShimmerFrameLayout) rootView, obtevikShimmerLayoutLoading);
  }
}
