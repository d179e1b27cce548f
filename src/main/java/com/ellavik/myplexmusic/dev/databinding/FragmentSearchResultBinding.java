/*
 * Holds typed references to one search results tab: a RelativeLayout root, two RecyclerViews, a
 * title, and the empty, loading and paging-loader sub-layouts, each wrapped in its own binding.
 * inflate builds the layout and bind works on a view that already exists; both end in bind, which
 * looks up every child by id and throws as soon as one is absent. The fields are final and set
 * once in the private constructor.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

/** Typed references to the views of fragment_search_result (one tab of search's results). */
public final class FragmentSearchResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutEmptyResultBinding layoutEmptyResult;

  @NonNull
  public final ObtevikLayoutLoadingBinding loading;

  @NonNull
  public final BottomLoaderBinding pagingLoader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewVideo;

  @NonNull
  public final TextView tvTitle;

  private FragmentSearchResultBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutEmptyResultBinding layoutEmptyResult, @NonNull ObtevikLayoutLoadingBinding loading,
      @NonNull BottomLoaderBinding pagingLoader, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewVideo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutEmptyResult = layoutEmptyResult;
    this.loading = loading;
    this.pagingLoader = pagingLoader;
    this.recyclerView = recyclerView;
    this.recyclerViewVideo = recyclerViewVideo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding the root by hand keeps the returned view the
    // layout's own root, which bind needs; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the first missing child, checked
    // in this order: empty result, loading, paging loader, the two lists, then the title.
    int id;
    missingId: {
      id = R.id.layoutEmptyResult;
      View layoutEmptyResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyResult == null) {
        break missingId;
      }
      // Each included layout is wrapped by its own binding's bind, so its inner views are typed
      // too.
      LayoutEmptyResultBinding binding_layoutEmptyResult = LayoutEmptyResultBinding.bind(layoutEmptyResult);

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      ObtevikLayoutLoadingBinding binding_loading = ObtevikLayoutLoadingBinding.bind(loading);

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

      id = R.id.recyclerViewVideo;
      RecyclerView recyclerViewVideo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVideo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root; any other root throws ClassCastException here.
      return new FragmentSearchResultBinding((RelativeLayout) rootView, binding_layoutEmptyResult,
          binding_loading, binding_pagingLoader, recyclerView, recyclerViewVideo, tvTitle);
    }
    // getResourceName turns the numeric id into a readable name, for example
    // com.ellavik.myplexmusic.dev:id/tvTitle when the title is absent, so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
