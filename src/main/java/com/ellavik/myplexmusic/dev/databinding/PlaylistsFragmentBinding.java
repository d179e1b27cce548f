/*
 * Gives the playlists screen typed access to its RecyclerView and to three included layouts, each
 * exposed as its own nested binding. Only bind exists: the caller inflates the view and passes the
 * root. bind resolves the toolbar, the empty-result include, the paging loader and the list, in
 * that order. Each include is found as a plain View by its include id and handed to that layout's
 * bind. A failure can therefore come from this method, naming the include id, or from a nested
 * bind, naming a child inside the include.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

/**
 * Typed view references for the playlists landing: the toolbar, the list, its paging loader and
 * the empty result, the includes as nested bindings.
 */
public final class PlaylistsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarCustomBinding fragToolbar;

  @NonNull
  public final LayoutEmptyResultBinding layoutEmptyResult;

  @NonNull
  public final BottomLoaderBinding pagingLoader;

  @NonNull
  public final RecyclerView recyclerView;

  private PlaylistsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarCustomBinding fragToolbar, @NonNull LayoutEmptyResultBinding layoutEmptyResult,
      @NonNull BottomLoaderBinding pagingLoader, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fragToolbar = fragToolbar;
    this.layoutEmptyResult = layoutEmptyResult;
    this.pagingLoader = pagingLoader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frag_toolbar;
      View fragToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragToolbar == null) {
        break missingId;
      }
      ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(fragToolbar);

      id = R.id.layoutEmptyResult;
      View layoutEmptyResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyResult == null) {
        break missingId;
      }
      LayoutEmptyResultBinding binding_layoutEmptyResult = LayoutEmptyResultBinding.bind(layoutEmptyResult);

      id = R.id.pagingLoader;
      View pagingLoader = ViewBindings.findChildViewById(rootView, id);
      if (pagingLoader == null) {
        break missingId;
      }
      // All three nested binds run before recyclerView is checked, so their failures take
      // precedence over a missing list.
      BottomLoaderBinding binding_pagingLoader = BottomLoaderBinding.bind(pagingLoader);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new PlaylistsFragmentBinding((ConstraintLayout) rootView, binding_fragToolbar,
          binding_layoutEmptyResult, binding_pagingLoader, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
