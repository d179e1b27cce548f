/*
 * Holds the brand hub screen's views for its owner. The toolbar, error layout and paging loader
 * become nested bindings, alongside the list, a RelativeLayout container and the sticky ad view.
 * bind resolves six ids in a fixed order and throws at the first absent one, so a layout missing
 * both pagingLoader and recyclerView reports only pagingLoader. Each nested bind runs as soon as
 * its include is found, so an include with a missing inner view fails before later ids are
 * checked.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

/**
 * Typed view references for the brand hub screen. Three includes become nested bindings, and
 * frameLayout is the root itself. zaltetraStickyAd is a plain View, so no particular view class is
 * required for it.
 */
public final class FragmentBrandHubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarCustomBinding fragToolbar;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final LayoutTechErrorBinding layoutError;

  @NonNull
  public final BottomLoaderBinding pagingLoader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlBrandHub;

  @NonNull
  public final View zaltetraStickyAd;

  private FragmentBrandHubBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarCustomBinding fragToolbar, @NonNull ConstraintLayout frameLayout,
      @NonNull LayoutTechErrorBinding layoutError, @NonNull BottomLoaderBinding pagingLoader,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlBrandHub,
      @NonNull View zaltetraStickyAd) {
    this.rootView = rootView;
    this.fragToolbar = fragToolbar;
    this.frameLayout = frameLayout;
    this.layoutError = layoutError;
    this.pagingLoader = pagingLoader;
    this.recyclerView = recyclerView;
    this.rlBrandHub = rlBrandHub;
    this.zaltetraStickyAd = zaltetraStickyAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrandHubBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.frag_toolbar;
      View fragToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragToolbar == null) {
        break missingId;
      }
      // ToolbarCustomBinding.bind can itself throw, with the inner id in its message, before any
      // later view here is looked up.
      ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(fragToolbar);

      ConstraintLayout frameLayout = (ConstraintLayout) rootView;

      id = R.id.layoutError;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      LayoutTechErrorBinding binding_layoutError = LayoutTechErrorBinding.bind(layoutError);

      id = R.id.pagingLoader;
      View pagingLoader = ViewBindings.findChildViewById(rootView, id);
      if (pagingLoader == null) {
        break missingId;
      }
      // Needs the loader include to contain progressBar; otherwise BottomLoaderBinding.bind throws
      // and names that id.
      BottomLoaderBinding binding_pagingLoader = BottomLoaderBinding.bind(pagingLoader);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlBrandHub;
      // Found by id below the root; it must be a RelativeLayout or the assignment throws
      // ClassCastException.
      RelativeLayout rlBrandHub = ViewBindings.findChildViewById(rootView, id);
      if (rlBrandHub == null) {
        break missingId;
      }

      id = R.id.zaltetraStickyAd;
      // Kept as a plain View, so only its presence matters; a null result still breaks out and
      // throws.
      View zaltetraStickyAd = ViewBindings.findChildViewById(rootView, id);
      if (zaltetraStickyAd == null) {
        break missingId;
      }

      return new FragmentBrandHubBinding((ConstraintLayout) rootView, binding_fragToolbar,
          frameLayout, binding_layoutError, binding_pagingLoader, recyclerView, rlBrandHub,
          zaltetraStickyAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
