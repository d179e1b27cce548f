/*
 * View binding for a dialog layout rooted at a RelativeLayout. bind wraps the inflated root and
 * exposes only that root through getRoot.
 */
package com.alnoto.selfcare.activity.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogRechrgeAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private DialogRechrgeAlertBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRechrgeAlertBinding bind(@NonNull View rootView) {
    // Passing a root of any other view type fails at this cast with ClassCastException.
    return new DialogRechrgeAlertBinding((RelativeLayout) rootView);
  }

}
