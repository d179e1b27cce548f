/*
 * Wraps a bottom sheet layout whose root is a ConstraintLayout with no child views exposed, so
 * bind only casts the given view and getRoot hands it back.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutBottomSheetUiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutBottomSheetUiBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetUiBinding bind(@NonNull View rootView) {
    // No lookup can fail here; the only possible error is a ClassCastException when the view is
    // not a ConstraintLayout.
    return new LayoutBottomSheetUiBinding((ConstraintLayout) rootView);
  }
}
