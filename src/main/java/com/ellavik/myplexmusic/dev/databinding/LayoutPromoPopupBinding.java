/*
 * Binds a promo popup with a FrameLayout root. It exposes a call-to-action button, close and skip
 * controls, two extra text views, a nested ConstraintLayout, a RelativeLayout holder and four
 * Guidelines. bind performs eleven id lookups in a fixed order and reuses the root for the root
 * field. It throws a NullPointerException naming the first child it cannot find. All children must
 * be present for bind to return.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

public final class LayoutPromoPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final AppCompatButton buttonCTA;

  /**
   * A child found by id, not the root; the root is exposed separately as root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RelativeLayout layoutHolder;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatTextView tndCText;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final AppCompatTextView tvExtra;

  @NonNull
  public final AppCompatTextView tvSkip;

  private LayoutPromoPopupBinding(@NonNull FrameLayout rootView, @NonNull Guideline bottomGuideline,
      @NonNull AppCompatButton buttonCTA, @NonNull ConstraintLayout constraintLayout,
      @NonNull AppCompatImageView ivClose, @NonNull RelativeLayout layoutHolder,
      @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline,
      @NonNull FrameLayout root, @NonNull AppCompatTextView tndCText,
      @NonNull Guideline topGuideline, @NonNull AppCompatTextView tvExtra,
      @NonNull AppCompatTextView tvSkip) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.buttonCTA = buttonCTA;
    this.constraintLayout = constraintLayout;
    this.ivClose = ivClose;
    this.layoutHolder = layoutHolder;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.root = root;
    this.tndCText = tndCText;
    this.topGuideline = topGuideline;
    this.tvExtra = tvExtra;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPromoPopupBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is bottom_guideline, buttonCTA, constraintLayout, ivClose, layoutHolder,
    // left_guideline, right_guideline, tndCText, top_guideline, tvExtra, tvSkip; a missing view is
    // reported by the first failing step in that sequence.
    missingId: {
      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.buttonCTA;
      AppCompatButton buttonCTA = ViewBindings.findChildViewById(rootView, id);
      if (buttonCTA == null) {
        break missingId;
      }

      // Unlike bindings where a ConstraintLayout field is the root itself, this one must exist as
      // a separate child with this id.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layoutHolder;
      RelativeLayout layoutHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutHolder == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // Cast from the passed view without a lookup; a non-FrameLayout root throws
      // ClassCastException here, after seven lookups have already passed.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.tndCText;
      // The field keeps the resource id's spelling, so code that reads tndCText depends on the
      // layout keeping that id.
      AppCompatTextView tndCText = ViewBindings.findChildViewById(rootView, id);
      if (tndCText == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.tvExtra;
      AppCompatTextView tvExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvExtra == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      AppCompatTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      return new LayoutPromoPopupBinding((FrameLayout) rootView, bottomGuideline, buttonCTA,
          constraintLayout, ivClose, layoutHolder, leftGuideline, rightGuideline, root, tndCText,
          topGuideline, tvExtra, tvSkip);
    }
    // id still holds the failed lookup's id. For example, if tvExtra is absent, tndCText and
    // top_guideline have already passed and the message names tvExtra.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
