/*
 * Wraps a snackbar-style toast layout with a LinearLayout root and no exposed children, so bind
 * only casts the view.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSnakebarToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutSnakebarToastBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnakebarToastBinding bind(@NonNull View rootView) {
    // The cast is the only check and throws ClassCastException if the view is not a LinearLayout.
    return new LayoutSnakebarToastBinding((LinearLayout) rootView);
  }
}
