/*
 * Wraps the music home layout's root as a ConstraintLayout and looks up no children, so bind only
 * casts and can never fail on a missing view.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMusicHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityMusicHomeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMusicHomeBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the given view is not a ConstraintLayout.
    return new ActivityMusicHomeBinding((ConstraintLayout) rootView);
  }
}
