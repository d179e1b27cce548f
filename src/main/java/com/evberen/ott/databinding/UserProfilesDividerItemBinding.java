/*
 * Wraps a divider item layout whose root is a LinearLayout and returns that same view from
 * getRoot. The private constructor means bind is the only entry point.
 */
package com.evberen.ott.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UserProfilesDividerItemBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  private UserProfilesDividerItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfilesDividerItemBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout, such as a RelativeLayout, fails here with
    // ClassCastException.
    return new UserProfilesDividerItemBinding((LinearLayout) rootView);
  }
}
