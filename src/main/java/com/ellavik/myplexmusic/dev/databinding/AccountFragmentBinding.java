/*
 * Holds typed references to the account screen's views, built once from an inflated layout by
 * bind. bind looks up the toolbar, error and loading children by id and wraps each in its own
 * nested binding. It returns an instance only if all three exist; otherwise it reports the first
 * id it failed to find. The fields are final, so callers read them directly and never reassign
 * them.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

public final class AccountFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarCustomBinding fragToolbar;

  @NonNull
  public final LayoutTechErrorBinding layoutError;

  @NonNull
  public final ObtevikLayoutLoadingBinding loading;

  private AccountFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarCustomBinding fragToolbar, @NonNull LayoutTechErrorBinding layoutError,
      @NonNull ObtevikLayoutLoadingBinding loading) {
    this.rootView = rootView;
    this.fragToolbar = fragToolbar;
    this.layoutError = layoutError;
    this.loading = loading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // The labeled block lets each lookup stop early. Reaching its end without returning falls
    // through to the throw, with id still holding the last id tried.
    missingId: {
      id = R.id.frag_toolbar;
      View fragToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragToolbar == null) {
        break missingId;
      }
      ToolbarCustomBinding binding_fragToolbar = ToolbarCustomBinding.bind(fragToolbar);

      id = R.id.layoutError;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      LayoutTechErrorBinding binding_layoutError = LayoutTechErrorBinding.bind(layoutError);

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      ObtevikLayoutLoadingBinding binding_loading = ObtevikLayoutLoadingBinding.bind(loading);

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new AccountFragmentBinding((ConstraintLayout) rootView, binding_fragToolbar,
          binding_layoutError, binding_loading);
    }
    // Turns the numeric id into its full resource name, such as one ending in id/loading, so the
    // message names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
