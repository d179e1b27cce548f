/*
 * Typed references for the video player toolbar, whose root is itself the Toolbar. bind checks the
 * more, share and back icons, takes the root as the toolbar without a lookup, then checks the
 * subtitle and title, throwing on the first absent id. LiveEventPlayerFragmentBinding calls this
 * bind on its included toolbar view.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

/** Typed references for the video players' toolbar layout. */
public final class ToolbarVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final AppCompatImageView ivToolBarBack;

  /**
   * The same object as rootView, exposed under its own name.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarSubTitle;

  @NonNull
  public final TextView tvToolbarTitle;

  private ToolbarVideoPlayerBinding(@NonNull Toolbar rootView, @NonNull AppCompatImageView ivMore,
      @NonNull AppCompatImageView ivShare, @NonNull AppCompatImageView ivToolBarBack,
      @NonNull Toolbar toolbar, @NonNull TextView tvToolbarSubTitle,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.ivMore = ivMore;
    this.ivShare = ivShare;
    this.ivToolBarBack = ivToolBarBack;
    this.toolbar = toolbar;
    this.tvToolbarSubTitle = tvToolbarSubTitle;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarVideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivMore;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivShare;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivToolBarBack;
      AppCompatImageView ivToolBarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolBarBack == null) {
        break missingId;
      }

      // The passed view itself becomes the toolbar. A root that is not a Toolbar throws a
      // ClassCastException here, after the three icons have been found.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tvToolbarSubTitle;
      TextView tvToolbarSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarSubTitle == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      return new ToolbarVideoPlayerBinding((Toolbar) rootView, ivMore, ivShare, ivToolBarBack,
          toolbar, tvToolbarSubTitle, tvToolbarTitle);
    }
    // If both title views were absent, id would hold tvToolbarSubTitle, the first of the two
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
