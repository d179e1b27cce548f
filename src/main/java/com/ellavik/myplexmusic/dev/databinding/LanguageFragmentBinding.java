/*
 * Binds the views of a language screen whose root is a ConstraintLayout, giving typed fields for a
 * save button, a skip label, a bottom bar, an Epoxy list and three nested layouts. The static bind
 * method looks up each required child by id in a fixed order. It wraps the included toolbar, error
 * and loading views in their own binding types, then hands everything to the private constructor.
 * getRoot returns the same view that bind received, so callers attach that view and reach its
 * children through the public fields.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.ellavik.myplexmusic.dev.R;
import com.google.android.material.textview.MaterialTextView;

public final class LanguageFragmentBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout; the public frameLayout field refers
   * to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSave;

  /**
   * Holds the binding for the included toolbar rather than a raw view, so the toolbar's own
   * children are reached through this nested binding.
   */
  @NonNull
  public final ToolbarCustomBinding fragToolbar;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LayoutTechErrorBinding layoutError;

  @NonNull
  public final ObtevikLayoutLoadingBinding loading;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  @NonNull
  public final MaterialTextView tvSkip;

  private LanguageFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnSave,
      @NonNull ToolbarCustomBinding fragToolbar, @NonNull ConstraintLayout frameLayout,
      @NonNull LinearLayout layoutBottom, @NonNull LayoutTechErrorBinding layoutError,
      @NonNull ObtevikLayoutLoadingBinding loading, @NonNull EpoxyRecyclerView recyclerView,
      @NonNull MaterialTextView tvSkip) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.fragToolbar = fragToolbar;
    this.frameLayout = frameLayout;
    this.layoutBottom = layoutBottom;
    this.layoutError = layoutError;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when any lookup returns null the break leaves id
    // holding the missing view's id for the error below.
    missingId: {
      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.frag_toolbar;
      View fragToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragToolbar == null) {
        break missingId;
      }
      // The nested bind runs here and can itself throw if the included toolbar layout lacks one of
      // its own required children.
      ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(fragToolbar);

      // No lookup happens here: the root itself serves as frameLayout, and the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout frameLayout = (ConstraintLayout) rootView;

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutError;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      // Like the toolbar, the error and loading views below are wrapped right after their null
      // check, so a missing include fails before its nested bind is attempted.
      LayoutTechErrorBinding binding_layoutError = LayoutTechErrorBinding.bind(layoutError);

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      ObtevikLayoutLoadingBinding binding_loading = ObtevikLayoutLoadingBinding.bind(loading);

      id = R.id.recyclerView;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      MaterialTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      return new LanguageFragmentBinding((ConstraintLayout) rootView, btnSave, binding_fragToolbar,
          frameLayout, layoutBottom, binding_layoutError, binding_loading, recyclerView, tvSkip);
    }
    // Reached only through a break. For example, if tvSkip is absent, id is still R.id.tvSkip and
    // the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
