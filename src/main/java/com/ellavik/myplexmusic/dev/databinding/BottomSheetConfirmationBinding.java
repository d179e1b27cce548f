/*
 * Wraps the confirmation bottom sheet's root LinearLayout. bind looks up no children, so it only
 * casts the view and throws ClassCastException if the root is of another class.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BottomSheetConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BottomSheetConfirmationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetConfirmationBinding bind(@NonNull View rootView) {
    return new BottomSheetConfirmationBinding((LinearLayout) rootView);
  }
}
