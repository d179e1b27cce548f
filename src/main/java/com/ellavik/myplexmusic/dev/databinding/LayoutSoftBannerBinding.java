/*
 * Binds a soft banner layout whose ConstraintLayout root holds a nudge image and a timer strip
 * with an icon and a time-left text. bind finds the four children by id in order and reuses the
 * root as rootCl. It throws a NullPointerException naming the first child it cannot find.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

public final class LayoutSoftBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSoftNudge;

  @NonNull
  public final AppCompatImageView ivTimerIcon;

  @NonNull
  public final LinearLayoutCompat llTimerDisplayBanner;

  /**
   * Refers to the same ConstraintLayout as rootView, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout rootCl;

  @NonNull
  public final AppCompatTextView tvTimeLeft;

  private LayoutSoftBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSoftNudge, @NonNull AppCompatImageView ivTimerIcon,
      @NonNull LinearLayoutCompat llTimerDisplayBanner, @NonNull ConstraintLayout rootCl,
      @NonNull AppCompatTextView tvTimeLeft) {
    this.rootView = rootView;
    this.ivSoftNudge = ivSoftNudge;
    this.ivTimerIcon = ivTimerIcon;
    this.llTimerDisplayBanner = llTimerDisplayBanner;
    this.rootCl = rootCl;
    this.tvTimeLeft = tvTimeLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSoftBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Resource ids use snake_case while fields use camelCase; for example,
      // R.id.ll_timer_display_banner fills llTimerDisplayBanner.
      id = R.id.iv_soft_nudge;
      AppCompatImageView ivSoftNudge = ViewBindings.findChildViewById(rootView, id);
      if (ivSoftNudge == null) {
        break missingId;
      }

      id = R.id.iv_timer_icon;
      AppCompatImageView ivTimerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTimerIcon == null) {
        break missingId;
      }

      id = R.id.ll_timer_display_banner;
      LinearLayoutCompat llTimerDisplayBanner = ViewBindings.findChildViewById(rootView, id);
      if (llTimerDisplayBanner == null) {
        break missingId;
      }

      // No lookup here, so a root that is not a ConstraintLayout throws ClassCastException after
      // the first three lookups succeed.
      ConstraintLayout rootCl = (ConstraintLayout) rootView;

      id = R.id.tv_time_left;
      AppCompatTextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      return new LayoutSoftBannerBinding((ConstraintLayout) rootView, ivSoftNudge, ivTimerIcon,
          llTimerDisplayBanner, rootCl, tvTimeLeft);
    }
    // Reached only after a break. If tv_time_left is absent, id is R.id.tv_time_left and the
    // message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
