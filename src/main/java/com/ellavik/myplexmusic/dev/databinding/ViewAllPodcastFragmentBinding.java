/*
 * Binds the podcast list screen's toolbar, error panel, paging loader and list to one
 * ConstraintLayout root through a static bind that stops at the first missing ID. The root doubles
 * as frameLayout, so that field and getRoot return the same object.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

public final class ViewAllPodcastFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarCustomBinding fragToolbar;

  /**
   * Not a child view: bind sets it to the root itself.
   */
  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final LayoutTechErrorBinding layoutError;

  @NonNull
  public final BottomLoaderBinding pagingLoader;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewAllPodcastFragmentBinding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static ViewAllPodcastFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frag_toolbar;
      View fragToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragToolbar == null) {
        break missingId;
      }
      ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(fragToolbar);

      // A bare cast placed before the layoutError lookup; a root that is not a ConstraintLayout
      // fails here with ClassCastException before the remaining lookups run.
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
      BottomLoaderBinding binding_pagingLoader = BottomLoaderBinding.bind(pagingLoader);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewAllPodcastFragmentBinding((ConstraintLayout) rootView, binding_fragToolbar,
          frameLayout, binding_layoutError, binding_pagingLoader, recyclerView);
    }
    // For example, if recyclerView is absent, id still equals R.id.recyclerView at this point, and
    // the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
