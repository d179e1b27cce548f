/*
 * Binds the bottom loader layout: the root LinearLayout doubles as layoutProgress, and bind finds
 * only the progress indicator by id. Other screens bind this class through their pagingLoader
 * include, so a missing indicator here also makes their bind fail.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class BottomLoaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final CircularProgressIndicator progressBar;

  private BottomLoaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutProgress, @NonNull CircularProgressIndicator progressBar) {
    this.rootView = rootView;
    this.layoutProgress = layoutProgress;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomLoaderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // layoutProgress is the root itself, cast rather than looked up, so it and getRoot return
      // the same object.
      LinearLayout layoutProgress = (LinearLayout) rootView;

      id = R.id.progressBar;
      // The result is assigned directly as a CircularProgressIndicator, so a view of another class
      // under this id throws ClassCastException.
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new BottomLoaderBinding((LinearLayout) rootView, layoutProgress, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
