/*
 * Typed view references for the live event player screen, including a nested binding for its video
 * toolbar include. There is no inflate here: the caller inflates the layout and passes its root to
 * bind. bind looks up each required child in a fixed order and stops at the first missing one. A
 * missing view surfaces as a NullPointerException naming its resource, so a layout edit that drops
 * or renames an id fails at bind time.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;

/** The live event player's views (live_event_player_fragment), found once in bind. */
public final class LiveEventPlayerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a view; the toolbar itself is reached through fragToolbar.getRoot().
   */
  @NonNull
  public final ToolbarVideoPlayerBinding fragToolbar;

  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final LinearLayout layoutRotate;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout shimmerViewContainer;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvViewCount;

  @NonNull
  public final RelativeLayout videoPlayerLayout;

  @NonNull
  public final ImageView videoPoster;

  private LiveEventPlayerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarVideoPlayerBinding fragToolbar, @NonNull ImageView ivBackButton, @NonNull LinearLayout layoutRotate, @NonNull ProgressBar progressBar, @NonNull FrameLayout shimmerViewContainer, @NonNull SurfaceView surfaceView, @NonNull TextView tvViewCount, @NonNull RelativeLayout videoPlayerLayout, @NonNull ImageView videoPoster) {
    this.rootView = rootView;
    this.fragToolbar = fragToolbar;
    this.ivBackButton = ivBackButton;
    this.layoutRotate = layoutRotate;
    this.progressBar = progressBar;
    this.shimmerViewContainer = shimmerViewContainer;
    this.surfaceView = surfaceView;
    this.tvViewCount = tvViewCount;
    this.videoPlayerLayout = videoPlayerLayout;
    this.videoPoster = videoPoster;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveEventPlayerFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The included toolbar is located as a plain View by frag_toolbar and then handed to
      // ToolbarVideoPlayerBinding.bind, which must find its own children under it.
      id = R.id.frag_toolbar;
      View fragToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragToolbar == null) {
        break missingId;
      }
      // If the included layout lacks one of its children, the exception comes from the nested bind
      // and names that child, not frag_toolbar.
      ToolbarVideoPlayerBinding binding_fragToolbar = ToolbarVideoPlayerBinding.bind(fragToolbar);

      id = R.id.ivBackButton;
      ImageView ivBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.layoutRotate;
      LinearLayout layoutRotate = ViewBindings.findChildViewById(rootView, id);
      if (layoutRotate == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shimmerViewContainer;
      FrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tvViewCount;
      TextView tvViewCount = ViewBindings.findChildViewById(rootView, id);
      if (tvViewCount == null) {
        break missingId;
      }

      // Each view is looked up from the root independently, so it only has to sit somewhere
      // beneath the root, however deeply it is nested.
      id = R.id.videoPlayerLayout;
      RelativeLayout videoPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerLayout == null) {
        break missingId;
      }

      id = R.id.videoPoster;
      ImageView videoPoster = ViewBindings.findChildViewById(rootView, id);
      if (videoPoster == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. If only videoPoster were missing, every earlier
      // lookup would succeed and the message would name videoPoster.
      return new LiveEventPlayerFragmentBinding((ConstraintLayout) rootView, binding_fragToolbar, ivBackButton, layoutRotate, progressBar, shimmerViewContainer, surfaceView, tvViewCount, videoPlayerLayout, videoPoster);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
