/*
 * Gives the charts screen typed access to its toolbar, error layout, paging loader and list. bind
 * resolves the toolbar, error and loader includes into nested bindings in that order, then finds
 * the RecyclerView. It stops at the first absent id, which the thrown message then names.
 * frameLayout is not looked up: it is the root view itself, so it and getRoot always return the
 * same object.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

public final class ChartsFragmentBinding implements ViewBinding {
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

  private ChartsFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static ChartsFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.frag_toolbar;
      View fragToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragToolbar == null) {
        break missingId;
      }
      ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(fragToolbar);

      // Cast from the root rather than found by id, so frameLayout needs no id of its own and the
      // root must be a ConstraintLayout.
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
      // Binding the loader include runs BottomLoaderBinding.bind, which can itself throw if the
      // loader lacks its progressBar, naming that inner id instead.
      BottomLoaderBinding binding_pagingLoader = BottomLoaderBinding.bind(pagingLoader);

      id = R.id.recyclerView;
      // The list must sit below the root with id recyclerView and be a RecyclerView, or the
      // assignment throws ClassCastException.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ChartsFragmentBinding((ConstraintLayout) rootView, binding_fragToolbar,
          frameLayout, binding_layoutError, binding_pagingLoader, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
