/*
 * Holds typed references to the ticket history layout under a ConstraintLayout root: the list of
 * tickets, a custom toolbar, and the empty, error and loading sub-layouts, each wrapped in its own
 * binding. Only bind creates an instance, from a view that is already inflated. It checks the
 * children in a fixed order and builds the binding only when all five are present, so callers can
 * read the fields without null checks.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

/** The ticket history's views: the toolbar, the tickets, and the loading, empty and error screens. */
public final class FragmentTicketHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarCustomBinding fragToolbar;

  @NonNull
  public final LayoutEmptyResultBinding layoutEmptyResult;

  @NonNull
  public final LayoutTechErrorBinding layoutError;

  @NonNull
  public final ObtevikLayoutLoadingBinding myplexloading;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentTicketHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarCustomBinding fragToolbar, @NonNull LayoutEmptyResultBinding layoutEmptyResult,
      @NonNull LayoutTechErrorBinding layoutError, @NonNull ObtevikLayoutLoadingBinding myplexloading,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fragToolbar = fragToolbar;
    this.layoutEmptyResult = layoutEmptyResult;
    this.layoutError = layoutError;
    this.myplexloading = myplexloading;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketHistoryBinding bind(@NonNull View rootView) {
    // The first required child that is missing breaks out with its id for the message.
    int id;
    missingId: {
      id = R.id.frag_toolbar;
      // The lookup order decides which id the error names when several are absent: toolbar, then
      // empty result, error, loading and the list.
      View fragToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragToolbar == null) {
        break missingId;
      }
      // The included toolbar gets its own binding, so its inner views are typed as well.
      ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(fragToolbar);

      id = R.id.layoutEmptyResult;
      View layoutEmptyResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyResult == null) {
        break missingId;
      }
      LayoutEmptyResultBinding binding_layoutEmptyResult = LayoutEmptyResultBinding.bind(layoutEmptyResult);

      id = R.id.layoutError;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      LayoutTechErrorBinding binding_layoutError = LayoutTechErrorBinding.bind(layoutError);

      id = R.id.myplexloading;
      View myplexloading = ViewBindings.findChildViewById(rootView, id);
      if (myplexloading == null) {
        break missingId;
      }
      ObtevikLayoutLoadingBinding binding_myplexloading = ObtevikLayoutLoadingBinding.bind(myplexloading);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentTicketHistoryBinding((ConstraintLayout) rootView, binding_fragToolbar,
          binding_layoutEmptyResult, binding_layoutError, binding_myplexloading, recyclerView);
    }
    // The id becomes a readable name for the message, such as
    // com.ellavik.myplexmusic.dev:id/frag_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
