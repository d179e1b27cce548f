/*
 * Holds a layout whose whole content is a single TextView, so the binding's root is that TextView
 * itself. Instances come only from bind, because the constructor is private.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UsGoliveButtonBinding implements ViewBinding {

  @NonNull private final TextView rootView;

  private UsGoliveButtonBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UsGoliveButtonBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException for any root that is not a TextView.
    return new UsGoliveButtonBinding((TextView) rootView);
  }
}
