/*
 * Wraps an already-inflated AppBarLayout as a view binding whose root is that same view. The
 * static bind method is the only way to build one.
 */
package com.evberen.ott.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  private ToolbarLayoutBinding(@NonNull AppBarLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    // The cast is unchecked, so a view of any other type throws ClassCastException.
    return new ToolbarLayoutBinding((AppBarLayout) rootView);
  }
}
