package com.ellavik.myplexmusic.dev.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Layout whose root is a single TextView, so it exposes no child fields.
 */
public final class TextviewSelectedTabBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
