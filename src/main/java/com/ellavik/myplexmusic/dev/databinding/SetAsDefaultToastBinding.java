/*
 * Binds a layout by keeping its LinearLayout root; no child views are looked up or exposed.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SetAsDefaultToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SetAsDefaultToastBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetAsDefaultToastBinding bind(@NonNull View rootView) {
    // Passing any view other than a LinearLayout makes this cast throw ClassCastException.
    return new SetAsDefaultToastBinding((LinearLayout) rootView);
  }
}
