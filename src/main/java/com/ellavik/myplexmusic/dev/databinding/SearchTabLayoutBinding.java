/*
 * Binds a layout whose root is a single TextView with no children to look up.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchTabLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SearchTabLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTabLayoutBinding bind(@NonNull View rootView) {
    // The only check is this cast: any view other than a TextView throws ClassCastException.
    return new SearchTabLayoutBinding((TextView) rootView);
  }
}
