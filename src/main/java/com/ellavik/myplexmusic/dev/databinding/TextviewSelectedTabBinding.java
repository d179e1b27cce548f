/*
 * Binds a layout that is a single TextView at the root, so bind only casts the view and makes no
 * child lookups.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextviewSelectedTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewSelectedTabBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * A view that is not a TextView throws ClassCastException. No id check is made.
   */
  @NonNull
  public static TextviewSelectedTabBinding bind(@NonNull View rootView) {
    return new TextviewSelectedTabBinding((TextView) rootView);
  }
}
