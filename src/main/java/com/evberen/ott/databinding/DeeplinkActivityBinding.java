/*
 * Wraps an already-inflated RelativeLayout as a view binding whose root is that same layout. The
 * static bind method is the only way to build one.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DeeplinkActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private DeeplinkActivityBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeeplinkActivityBinding bind(@NonNull View rootView) {
    // The cast is unchecked, so a view of any other type throws ClassCastException.
    return new DeeplinkActivityBinding((RelativeLayout) rootView);
  }
}
