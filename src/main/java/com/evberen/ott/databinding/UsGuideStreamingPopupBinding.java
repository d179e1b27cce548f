/*
 * Binds an inflated popup layout whose root is a RelativeLayout and returns it through the
 * ViewBinding getRoot contract. The private constructor leaves bind as the sole factory.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UsGuideStreamingPopupBinding implements ViewBinding {

  @NonNull private final RelativeLayout rootView;

  private UsGuideStreamingPopupBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsGuideStreamingPopupBinding bind(@NonNull View rootView) {
    // The cast fails with ClassCastException if the supplied root is some other view type.
    return new UsGuideStreamingPopupBinding((RelativeLayout) rootView);
  }
}
