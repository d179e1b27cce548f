package com.evberen.ott.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding whose getRoot narrows the return to TextView, so callers need no cast.
 */
public final class UsGoliveButtonBinding implements ViewBinding {

  @NonNull private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
