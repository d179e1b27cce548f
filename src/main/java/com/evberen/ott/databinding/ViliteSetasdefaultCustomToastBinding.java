package com.evberen.ott.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding whose getRoot narrows the return to the androidx CoordinatorLayout, so callers need
 * no cast.
 */
public final class ViliteSetasdefaultCustomToastBinding implements ViewBinding {

  @NonNull private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
