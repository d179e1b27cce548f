/*
 * Wraps an inflated toast layout whose root is an AndroidX CoordinatorLayout rather than a plain
 * layout, and returns that root from getRoot. Instances come solely from bind, as the constructor
 * is private.
 */
package com.evberen.ott.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ViliteSetasdefaultCustomToastBinding implements ViewBinding {

  @NonNull private final CoordinatorLayout rootView;

  private ViliteSetasdefaultCustomToastBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViliteSetasdefaultCustomToastBinding bind(@NonNull View rootView) {
    // The root must be a CoordinatorLayout; a RelativeLayout or any other view class throws
    // ClassCastException here.
    return new ViliteSetasdefaultCustomToastBinding((CoordinatorLayout) rootView);
  }
}
