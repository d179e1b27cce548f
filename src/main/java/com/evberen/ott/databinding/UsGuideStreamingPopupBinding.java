package com.evberen.ott.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding whose getRoot narrows the return to RelativeLayout, so callers need no cast.
 */
public final class UsGuideStreamingPopupBinding implements ViewBinding {

  @NonNull private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
