package com.evberen.ott.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

/**
 * ViewBinding whose getRoot narrows the return to the Material AppBarLayout, so callers need no
 * cast.
 */
public final class ViliteToolbarLayoutBinding implements ViewBinding {

  @NonNull private AppBarLayout rootView;

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }
}
