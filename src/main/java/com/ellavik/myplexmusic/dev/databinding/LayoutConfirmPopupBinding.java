/*
 * Binds a confirmation popup with a FrameLayout root, exposing a call-to-action button, a skip
 * text, a RelativeLayout holder and four Guideline views. bind checks each required child by id in
 * a fixed order. It stops at the first missing one and throws a NullPointerException that names
 * it. Once every child is found, it builds the binding through the private constructor. The root
 * field and getRoot both return the view that bind was given.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

public final class LayoutConfirmPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Guidelines are found by id like any other child, so the layout must contain all four for bind
   * to succeed.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final AppCompatButton buttonCTA;

  @NonNull
  public final RelativeLayout layoutHolder;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final AppCompatTextView tvSkip;

  private LayoutConfirmPopupBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull AppCompatButton buttonCTA,
      @NonNull RelativeLayout layoutHolder, @NonNull Guideline leftGuideline,
      @NonNull Guideline rightGuideline, @NonNull FrameLayout root, @NonNull Guideline topGuideline,
      @NonNull AppCompatTextView tvSkip) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.buttonCTA = buttonCTA;
    this.layoutHolder = layoutHolder;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.root = root;
    this.topGuideline = topGuideline;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfirmPopupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so with several children missing the exception names the first
    // one checked, such as bottom_guideline before buttonCTA.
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

      // Taken from the root instead of searched for. This step sits between lookups but leaves id
      // unchanged, so a later failure still reports the right name.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      AppCompatTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      return new LayoutConfirmPopupBinding((FrameLayout) rootView, bottomGuideline, buttonCTA,
          layoutHolder, leftGuideline, rightGuideline, root, topGuideline, tvSkip);
    }
    // id is the last value assigned before the break, which is the missing view's id;
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
