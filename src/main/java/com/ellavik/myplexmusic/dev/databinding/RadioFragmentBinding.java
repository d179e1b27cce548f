/*
 * Gives typed, fixed references to the children of an already inflated layout rooted in a
 * ConstraintLayout, so callers need not look each one up by id. Only the static bind method can
 * create an instance: it finds each required child under the root, hands three subtrees to their
 * own bindings' bind methods, and passes the results to the private constructor.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

public final class RadioFragmentBinding implements ViewBinding {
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

  private RadioFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarCustomBinding fragToolbar, @NonNull ConstraintLayout frameLayout,
      @NonNull LayoutTechErrorBinding layoutError, @NonNull BottomLoaderBinding pagingLoader,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fragToolbar = fragToolbar;
    this.frameLayout = frameLayout;
    this.layoutError = layoutError;
    this.pagingLoader = pagingLoader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up children in a fixed order: toolbar, error panel, loader, list. Because id is set
   * before each lookup, the exception names the first one absent. For example, with the toolbar
   * present but layoutError missing, id holds R.id.layoutError at the break, and the message
   * reports that resource's name.
   */
  @NonNull
  public static RadioFragmentBinding bind(@NonNull View rootView) {
    // Any required child view that is missing breaks out to the exception below.
    int id;
    missingId: {
      View frag_toolbar;
      id = R.id.frag_toolbar;
      frag_toolbar = ViewBindings.findChildViewById(rootView, id);
      if (frag_toolbar == null) {
        break missingId;
      }
      // The toolbar subtree is wired by its own binding right away, before the later lookups. That
      // work is discarded if a later child turns out to be missing.
      ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(frag_toolbar);

      // The root itself is exposed as frameLayout, so getRoot() and frameLayout return the same
      // view. A root that is not a ConstraintLayout fails here with ClassCastException, not with
      // the missing-view exception, but only after the toolbar was found.
      ConstraintLayout frameLayout = (ConstraintLayout) rootView;

      View layoutError;
      id = R.id.layoutError;
      layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      LayoutTechErrorBinding binding_layoutError = LayoutTechErrorBinding.bind(layoutError);

      View pagingLoader;
      id = R.id.pagingLoader;
      pagingLoader = ViewBindings.findChildViewById(rootView, id);
      if (pagingLoader == null) {
        break missingId;
      }
      BottomLoaderBinding binding_pagingLoader = BottomLoaderBinding.bind(pagingLoader);

      RecyclerView recyclerView;
      id = R.id.recyclerView;
      recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new RadioFragmentBinding((ConstraintLayout) rootView, binding_fragToolbar,
          frameLayout, binding_layoutError, binding_pagingLoader, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
