package com.ellavik.myplexmusic.dev.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes the confirmation sheet's root LinearLayout through the ViewBinding contract.
 */
public final class BottomSheetConfirmationBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
