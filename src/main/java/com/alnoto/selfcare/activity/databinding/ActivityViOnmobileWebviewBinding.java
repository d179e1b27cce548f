/*
 * View binding for a layout whose root is a RelativeLayout. bind wraps an already-inflated root,
 * getRoot returns it, and no child views are captured.
 */
package com.alnoto.selfcare.activity.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityViOnmobileWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityViOnmobileWebviewBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViOnmobileWebviewBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the supplied root is not a RelativeLayout.
    return new ActivityViOnmobileWebviewBinding((RelativeLayout) rootView);
  }

}
