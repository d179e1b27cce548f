/*
 * Binds an item layout whose root is a LinearLayout and hands that root back through the
 * ViewBinding contract. Creation goes through bind alone, because the constructor is private.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UspPageItemBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  private UspPageItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UspPageItemBinding bind(@NonNull View rootView) {
    // The cast fails with ClassCastException if the root is not a LinearLayout.
    return new UspPageItemBinding((LinearLayout) rootView);
  }
}
