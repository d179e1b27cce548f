/*
 * Wraps an inflated fragment layout whose root is a LinearLayout and exposes that root through
 * ViewBinding. Instances are created only by bind, as the constructor is private.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViliteFragmentActivateDeviceBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  private ViliteFragmentActivateDeviceBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViliteFragmentActivateDeviceBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout; any other view class throws ClassCastException at this
    // cast.
    return new ViliteFragmentActivateDeviceBinding((LinearLayout) rootView);
  }
}
