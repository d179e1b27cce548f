package com.evberen.ott.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding whose root view, returned by getRoot, is an AppBarLayout.
 */
public final class ToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private AppBarLayout rootView;

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }
}
