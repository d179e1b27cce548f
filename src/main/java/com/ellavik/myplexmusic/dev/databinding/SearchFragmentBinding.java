/*
 * Gives typed, fixed references to the children of an already inflated layout rooted in a
 * ConstraintLayout: lists, an edit text, image buttons, containers, a text view, a pager and four
 * nested bindings. Only the static bind method creates an instance. It finds eighteen children by
 * id in a fixed order and stops at the first one absent. It wires the toolbar, error, no-result
 * and loading subtrees through their own bindings' bind methods, then passes everything to the
 * private constructor. Every field is final and set once, so a binding always reflects the view
 * tree it was built from.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.ellavik.myplexmusic.dev.R;

public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EpoxyRecyclerView epoxyRecyclerView;

  @NonNull
  public final EpoxyRecyclerView epoxyRecyclerViewRecentlySearch;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final ToolbarCustomBinding fragToolbar;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivVoiceSearch;

  @NonNull
  public final LayoutTechErrorBinding layoutError;

  @NonNull
  public final LinearLayout layoutMicClear;

  @NonNull
  public final LayoutNoResultFoundBinding layoutNoResultFound;

  @NonNull
  public final RelativeLayout layoutSearch;

  @NonNull
  public final ObtevikLayoutLoadingBinding loading;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rlSuggestions;

  @NonNull
  public final RecyclerView rvSuggestions;

  @NonNull
  public final RecyclerView rvTabs;

  @NonNull
  public final TextView suggestionTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Each parameter is stored in the field of the same name. The public fields are final, so
   * callers can read these views but cannot swap them out.
   */
  private SearchFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EpoxyRecyclerView epoxyRecyclerView,
      @NonNull EpoxyRecyclerView epoxyRecyclerViewRecentlySearch, @NonNull AppCompatEditText etSearch,
      @NonNull ToolbarCustomBinding fragToolbar, @NonNull ConstraintLayout frameLayout,
      @NonNull AppCompatImageView ivClear, @NonNull AppCompatImageView ivSearch,
      @NonNull AppCompatImageView ivVoiceSearch, @NonNull LayoutTechErrorBinding layoutError,
      @NonNull LinearLayout layoutMicClear, @NonNull LayoutNoResultFoundBinding layoutNoResultFound,
      @NonNull RelativeLayout layoutSearch, @NonNull ObtevikLayoutLoadingBinding loading,
      @NonNull RelativeLayout rlSearch, @NonNull RelativeLayout rlSuggestions,
      @NonNull RecyclerView rvSuggestions, @NonNull RecyclerView rvTabs,
      @NonNull TextView suggestionTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.epoxyRecyclerView = epoxyRecyclerView;
    this.epoxyRecyclerViewRecentlySearch = epoxyRecyclerViewRecentlySearch;
    this.etSearch = etSearch;
    this.fragToolbar = fragToolbar;
    this.frameLayout = frameLayout;
    this.ivClear = ivClear;
    this.ivSearch = ivSearch;
    this.ivVoiceSearch = ivVoiceSearch;
    this.layoutError = layoutError;
    this.layoutMicClear = layoutMicClear;
    this.layoutNoResultFound = layoutNoResultFound;
    this.layoutSearch = layoutSearch;
    this.loading = loading;
    this.rlSearch = rlSearch;
    this.rlSuggestions = rlSuggestions;
    this.rvSuggestions = rvSuggestions;
    this.rvTabs = rvTabs;
    this.suggestionTitle = suggestionTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The id variable always holds the id of the lookup in progress. A break therefore reports the
   * first missing child in this order. For example, if everything up to ivSearch exists but
   * ivVoiceSearch does not, the message names R.id.ivVoiceSearch.
   */
  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    // Any required child view that is missing breaks out to the exception below.
    int id;
    missingId: {
      EpoxyRecyclerView epoxyRecyclerView;
      id = R.id.epoxyRecyclerView;
      // findChildViewById is generic, so the cast happens at this typed assignment. A child with
      // this id but of another view class throws ClassCastException here, not the missing-view
      // exception.
      epoxyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (epoxyRecyclerView == null) {
        break missingId;
      }

      EpoxyRecyclerView epoxyRecyclerViewRecentlySearch;
      id = R.id.epoxyRecyclerViewRecentlySearch;
      epoxyRecyclerViewRecentlySearch = ViewBindings.findChildViewById(rootView, id);
      if (epoxyRecyclerViewRecentlySearch == null) {
        break missingId;
      }

      AppCompatEditText etSearch;
      id = R.id.etSearch;
      etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      View frag_toolbar;
      id = R.id.frag_toolbar;
      frag_toolbar = ViewBindings.findChildViewById(rootView, id);
      if (frag_toolbar == null) {
        break missingId;
      }
      // Nested bindings are built as soon as their subtree is found. If a later child is missing,
      // the whole bind still throws and this work is discarded.
      ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(frag_toolbar);

      // frameLayout is the root view itself, not a child, so it and getRoot() return the same
      // object. A root of any other class fails here with ClassCastException, and only after the
      // four earlier lookups succeeded.
      ConstraintLayout frameLayout = (ConstraintLayout) rootView;

      AppCompatImageView ivClear;
      id = R.id.ivClear;
      ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      AppCompatImageView ivSearch;
      id = R.id.ivSearch;
      ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      AppCompatImageView ivVoiceSearch;
      id = R.id.ivVoiceSearch;
      ivVoiceSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceSearch == null) {
        break missingId;
      }

      View layoutError;
      id = R.id.layoutError;
      layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      // The error subtree is handed to its own binding, whose references are reached through
      // layoutError.
      LayoutTechErrorBinding binding_layoutError = LayoutTechErrorBinding.bind(layoutError);

      LinearLayout layoutMicClear;
      id = R.id.layoutMicClear;
      layoutMicClear = ViewBindings.findChildViewById(rootView, id);
      if (layoutMicClear == null) {
        break missingId;
      }

      View layoutNoResultFound;
      id = R.id.layoutNoResultFound;
      layoutNoResultFound = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoResultFound == null) {
        break missingId;
      }
      // Like the error panel, the no-result subtree gets its own binding instead of a plain view
      // field.
      LayoutNoResultFoundBinding binding_layoutNoResultFound = LayoutNoResultFoundBinding.bind(layoutNoResultFound);

      RelativeLayout layoutSearch;
      id = R.id.layoutSearch;
      layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      View loading;
      id = R.id.loading;
      loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // The loading subtree is the fourth nested binding, exposed as loading.
      ObtevikLayoutLoadingBinding binding_loading = ObtevikLayoutLoadingBinding.bind(loading);

      RelativeLayout rlSearch;
      id = R.id.rlSearch;
      rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      RelativeLayout rlSuggestions;
      id = R.id.rlSuggestions;
      rlSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (rlSuggestions == null) {
        break missingId;
      }

      RecyclerView rvSuggestions;
      id = R.id.rvSuggestions;
      rvSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestions == null) {
        break missingId;
      }

      RecyclerView rvTabs;
      id = R.id.rvTabs;
      rvTabs = ViewBindings.findChildViewById(rootView, id);
      if (rvTabs == null) {
        break missingId;
      }

      TextView suggestionTitle;
      id = R.id.suggestionTitle;
      suggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestionTitle == null) {
        break missingId;
      }

      ViewPager2 viewPager;
      id = R.id.viewPager;
      viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Several neighbours share
      // a type: two EpoxyRecyclerViews, three AppCompatImageViews, three RelativeLayouts and two
      // RecyclerViews. Swapping any of them would still compile but would point fields at the
      // wrong views.
      return new SearchFragmentBinding((ConstraintLayout) rootView, epoxyRecyclerView, epoxyRecyclerViewRecentlySearch, etSearch, binding_fragToolbar, frameLayout, ivClear, ivSearch, ivVoiceSearch, binding_layoutError, layoutMicClear, binding_layoutNoResultFound, layoutSearch, binding_loading, rlSearch, rlSuggestions, rvSuggestions, rvTabs, suggestionTitle, viewPager);
    }
    // Only reached through a break, when id holds the child that was not found. The integer id is
    // turned into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
