/*
 * Binds an inflated toolbar layout whose root is a Material AppBarLayout and exposes it through
 * ViewBinding. The private constructor leaves bind as the only entry point.
 */
package com.evberen.ott.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class ViliteToolbarLayoutBinding implements ViewBinding {

  @NonNull private final AppBarLayout rootView;

  private ViliteToolbarLayoutBinding(@NonNull AppBarLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViliteToolbarLayoutBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the supplied root is not an AppBarLayout.
    return new ViliteToolbarLayoutBinding((AppBarLayout) rootView);
  }
}
