/*
 * Gives typed access to every view of the video player screen, found once under a single
 * ConstraintLayout root so callers never repeat ID lookups. The static bind method is the only way
 * to build an instance. It walks a fixed list of IDs, stops at the first one it cannot find, wraps
 * each included sub-layout in that layout's own binding object, and passes everything to the
 * private constructor. A built instance holds nothing but these final references, and every one of
 * them is non-null, so callers read views straight from the fields and reach the top-level layout
 * through getRoot.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ellavik.myplexmusic.dev.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.textview.MaterialTextView;

public final class VideoPlayerFragmentBinding implements ViewBinding {
  /**
   * The view that bind was called with, cast to ConstraintLayout; getRoot returns it, and the
   * public rootConstraint field points to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appVideoBrightness;

  @NonNull
  public final LinearLayout appVideoBrightnessBox;

  @NonNull
  public final ImageView appVideoBrightnessIcon;

  @NonNull
  public final FrameLayout appVideoCenterBox;

  @NonNull
  public final TextView appVideoVolume;

  @NonNull
  public final LinearLayout appVideoVolumeBox;

  @NonNull
  public final ImageView appVideoVolumeIcon;

  @NonNull
  public final RelativeLayout endTimeVolumeButton;

  /**
   * A nested binding rather than a view: the toolbar's own children are reached through it, and
   * its root is the view found under frag_toolbar.
   */
  @NonNull
  public final ToolbarVideoPlayerBinding fragToolbar;

  @NonNull
  public final FrameLayout frameLayoutMyMusic;

  @NonNull
  public final AppCompatImageView fullscreenButton;

  @NonNull
  public final RelativeLayout fullscreenHeaderRL;

  @NonNull
  public final AppCompatImageView fullscreenPlayPause;

  @NonNull
  public final ImageView gradientIV4;

  @NonNull
  public final LayoutSoftBannerBinding includeSoftBanner;

  @NonNull
  public final AppCompatImageView ivBlockerBanner;

  @NonNull
  public final AppCompatImageView ivToolBarBackFS;

  @NonNull
  public final LayoutTechErrorBinding layoutError;

  @NonNull
  public final RelativeLayout layoutPlayer;

  @NonNull
  public final ObtevikLayoutLoadingBinding loading;

  @NonNull
  public final AppCompatTextView mCurrentTime;

  @NonNull
  public final AppCompatTextView mEndTime;

  @NonNull
  public final BottomLoaderBinding pagingLoader;

  @NonNull
  public final AppCompatImageView playButton;

  @NonNull
  public final RelativeLayout playNdCurrentTimeRL;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rectangle2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayoutList;

  /**
   * Not a separate child: bind sets it to the root view itself, so callers can get the root as a
   * public field even though rootView is private.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final DefaultTimeBar seekBar;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final MaterialTextView tvToolbarTitleFS;

  @NonNull
  public final RelativeLayout videoPlayerLayout;

  @NonNull
  public final AppCompatImageView videoPoster;

  @NonNull
  public final AppCompatImageView volumeButton;

  /**
   * Private so that only bind can create an instance, which means every argument has already been
   * found and is non-null. The parameter order must match the argument list in bind exactly. Many
   * neighbours share a type, such as the AppCompatImageView and RelativeLayout parameters, so a
   * swapped pair would still compile but would wire the wrong view to a field.
   */
  private VideoPlayerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appVideoBrightness, @NonNull LinearLayout appVideoBrightnessBox,
      @NonNull ImageView appVideoBrightnessIcon, @NonNull FrameLayout appVideoCenterBox,
      @NonNull TextView appVideoVolume, @NonNull LinearLayout appVideoVolumeBox,
      @NonNull ImageView appVideoVolumeIcon, @NonNull RelativeLayout endTimeVolumeButton,
      @NonNull ToolbarVideoPlayerBinding fragToolbar, @NonNull FrameLayout frameLayoutMyMusic,
      @NonNull AppCompatImageView fullscreenButton, @NonNull RelativeLayout fullscreenHeaderRL,
      @NonNull AppCompatImageView fullscreenPlayPause, @NonNull ImageView gradientIV4,
      @NonNull LayoutSoftBannerBinding includeSoftBanner,
      @NonNull AppCompatImageView ivBlockerBanner, @NonNull AppCompatImageView ivToolBarBackFS,
      @NonNull LayoutTechErrorBinding layoutError, @NonNull RelativeLayout layoutPlayer,
      @NonNull ObtevikLayoutLoadingBinding loading, @NonNull AppCompatTextView mCurrentTime,
      @NonNull AppCompatTextView mEndTime, @NonNull BottomLoaderBinding pagingLoader,
      @NonNull AppCompatImageView playButton, @NonNull RelativeLayout playNdCurrentTimeRL,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rectangle2,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayoutList,
      @NonNull ConstraintLayout rootConstraint, @NonNull DefaultTimeBar seekBar,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull SurfaceView surfaceView,
      @NonNull MaterialTextView tvToolbarTitleFS, @NonNull RelativeLayout videoPlayerLayout,
      @NonNull AppCompatImageView videoPoster, @NonNull AppCompatImageView volumeButton) {
    // Plain reference assignments with no checks: the fields share the live views in the
    // hierarchy, so any change made through a field shows on screen.
    this.rootView = rootView;
    this.appVideoBrightness = appVideoBrightness;
    this.appVideoBrightnessBox = appVideoBrightnessBox;
    this.appVideoBrightnessIcon = appVideoBrightnessIcon;
    this.appVideoCenterBox = appVideoCenterBox;
    this.appVideoVolume = appVideoVolume;
    this.appVideoVolumeBox = appVideoVolumeBox;
    this.appVideoVolumeIcon = appVideoVolumeIcon;
    this.endTimeVolumeButton = endTimeVolumeButton;
    this.fragToolbar = fragToolbar;
    this.frameLayoutMyMusic = frameLayoutMyMusic;
    this.fullscreenButton = fullscreenButton;
    this.fullscreenHeaderRL = fullscreenHeaderRL;
    this.fullscreenPlayPause = fullscreenPlayPause;
    this.gradientIV4 = gradientIV4;
    this.includeSoftBanner = includeSoftBanner;
    this.ivBlockerBanner = ivBlockerBanner;
    this.ivToolBarBackFS = ivToolBarBackFS;
    this.layoutError = layoutError;
    this.layoutPlayer = layoutPlayer;
    this.loading = loading;
    this.mCurrentTime = mCurrentTime;
    this.mEndTime = mEndTime;
    this.pagingLoader = pagingLoader;
    this.playButton = playButton;
    this.playNdCurrentTimeRL = playNdCurrentTimeRL;
    this.progressBar = progressBar;
    this.rectangle2 = rectangle2;
    this.recyclerView = recyclerView;
    this.relativeLayoutList = relativeLayoutList;
    this.rootConstraint = rootConstraint;
    this.seekBar = seekBar;
    this.shimmerViewContainer = shimmerViewContainer;
    this.surfaceView = surfaceView;
    this.tvToolbarTitleFS = tvToolbarTitleFS;
    this.videoPlayerLayout = videoPlayerLayout;
    this.videoPoster = videoPoster;
    this.volumeButton = volumeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the ID of the lookup that
    // failed; each step must set id before its lookup, or the error would name the previous view
    // instead.
    int id;
    missingId: {
      id = R.id.app_video_brightness;
      // findChildViewById searches the views below rootView, not rootView itself. Its generic
      // result is cast to the declared type, so a view of the wrong class under this ID fails with
      // ClassCastException rather than returning null.
      TextView appVideoBrightness = ViewBindings.findChildViewById(rootView, id);
      if (appVideoBrightness == null) {
        break missingId;
      }

      id = R.id.app_video_brightness_box;
      LinearLayout appVideoBrightnessBox = ViewBindings.findChildViewById(rootView, id);
      if (appVideoBrightnessBox == null) {
        break missingId;
      }

      id = R.id.app_video_brightness_icon;
      ImageView appVideoBrightnessIcon = ViewBindings.findChildViewById(rootView, id);
      if (appVideoBrightnessIcon == null) {
        break missingId;
      }

      id = R.id.app_video_center_box;
      FrameLayout appVideoCenterBox = ViewBindings.findChildViewById(rootView, id);
      if (appVideoCenterBox == null) {
        break missingId;
      }

      id = R.id.app_video_volume;
      TextView appVideoVolume = ViewBindings.findChildViewById(rootView, id);
      if (appVideoVolume == null) {
        break missingId;
      }

      id = R.id.app_video_volume_box;
      LinearLayout appVideoVolumeBox = ViewBindings.findChildViewById(rootView, id);
      if (appVideoVolumeBox == null) {
        break missingId;
      }

      id = R.id.app_video_volume_icon;
      ImageView appVideoVolumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (appVideoVolumeIcon == null) {
        break missingId;
      }

      id = R.id.endTimeVolumeButton;
      RelativeLayout endTimeVolumeButton = ViewBindings.findChildViewById(rootView, id);
      if (endTimeVolumeButton == null) {
        break missingId;
      }

      id = R.id.frag_toolbar;
      // An included layout is fetched as a plain View and only then wrapped, so the null check
      // runs before the nested bind and that bind never receives null.
      View fragToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragToolbar == null) {
        break missingId;
      }
      // The nested bind checks the toolbar layout's own children; if one is absent it throws from
      // here with that child's ID, even though id still holds R.id.frag_toolbar.
      ToolbarVideoPlayerBinding binding_fragToolbar = ToolbarVideoPlayerBinding.bind(fragToolbar);

      id = R.id.frame_layout_my_music;
      FrameLayout frameLayoutMyMusic = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutMyMusic == null) {
        break missingId;
      }

      id = R.id.fullscreen_button;
      AppCompatImageView fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.fullscreenHeaderRL;
      RelativeLayout fullscreenHeaderRL = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenHeaderRL == null) {
        break missingId;
      }

      id = R.id.fullscreenPlayPause;
      AppCompatImageView fullscreenPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenPlayPause == null) {
        break missingId;
      }

      id = R.id.gradientIV4;
      ImageView gradientIV4 = ViewBindings.findChildViewById(rootView, id);
      if (gradientIV4 == null) {
        break missingId;
      }

      id = R.id.include_soft_banner;
      View includeSoftBanner = ViewBindings.findChildViewById(rootView, id);
      if (includeSoftBanner == null) {
        break missingId;
      }
      // Same two-step pattern as the toolbar; failures inside the banner layout are reported by
      // LayoutSoftBannerBinding, not by the code after this block.
      LayoutSoftBannerBinding binding_includeSoftBanner = LayoutSoftBannerBinding.bind(includeSoftBanner);

      id = R.id.iv_blocker_banner;
      AppCompatImageView ivBlockerBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBlockerBanner == null) {
        break missingId;
      }

      id = R.id.ivToolBarBackFS;
      AppCompatImageView ivToolBarBackFS = ViewBindings.findChildViewById(rootView, id);
      if (ivToolBarBackFS == null) {
        break missingId;
      }

      id = R.id.layoutError;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      LayoutTechErrorBinding binding_layoutError = LayoutTechErrorBinding.bind(layoutError);

      id = R.id.layoutPlayer;
      RelativeLayout layoutPlayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayer == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Any error for a view inside the loading layout comes from ObtevikLayoutLoadingBinding.bind
      // and names its own ID rather than R.id.loading.
      ObtevikLayoutLoadingBinding binding_loading = ObtevikLayoutLoadingBinding.bind(loading);

      id = R.id.mCurrentTime;
      AppCompatTextView mCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (mCurrentTime == null) {
        break missingId;
      }

      id = R.id.mEndTime;
      AppCompatTextView mEndTime = ViewBindings.findChildViewById(rootView, id);
      if (mEndTime == null) {
        break missingId;
      }

      id = R.id.pagingLoader;
      View pagingLoader = ViewBindings.findChildViewById(rootView, id);
      if (pagingLoader == null) {
        break missingId;
      }
      BottomLoaderBinding binding_pagingLoader = BottomLoaderBinding.bind(pagingLoader);

      id = R.id.play_button;
      AppCompatImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playNdCurrentTimeRL;
      RelativeLayout playNdCurrentTimeRL = ViewBindings.findChildViewById(rootView, id);
      if (playNdCurrentTimeRL == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rectangle_2;
      RelativeLayout rectangle2 = ViewBindings.findChildViewById(rootView, id);
      if (rectangle2 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayoutList;
      RelativeLayout relativeLayoutList = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutList == null) {
        break missingId;
      }

      // No lookup or null check is done here: the cast reuses rootView, so this entry can never
      // take the missing-ID path, though it throws ClassCastException before seekBar is checked if
      // the root is another type.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.seekBar;
      DefaultTimeBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.shimmerViewContainer;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitleFS;
      MaterialTextView tvToolbarTitleFS = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitleFS == null) {
        break missingId;
      }

      id = R.id.videoPlayerLayout;
      RelativeLayout videoPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerLayout == null) {
        break missingId;
      }

      id = R.id.videoPoster;
      AppCompatImageView videoPoster = ViewBindings.findChildViewById(rootView, id);
      if (videoPoster == null) {
        break missingId;
      }

      id = R.id.volume_button;
      AppCompatImageView volumeButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeButton == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; rootView is cast again to fit the constructor's
      // first parameter, which names the same object as rootConstraint.
      return new VideoPlayerFragmentBinding((ConstraintLayout) rootView, appVideoBrightness,
          appVideoBrightnessBox, appVideoBrightnessIcon, appVideoCenterBox, appVideoVolume,
          appVideoVolumeBox, appVideoVolumeIcon, endTimeVolumeButton, binding_fragToolbar,
          frameLayoutMyMusic, fullscreenButton, fullscreenHeaderRL, fullscreenPlayPause,
          gradientIV4, binding_includeSoftBanner, ivBlockerBanner, ivToolBarBackFS,
          binding_layoutError, layoutPlayer, binding_loading, mCurrentTime, mEndTime,
          binding_pagingLoader, playButton, playNdCurrentTimeRL, progressBar, rectangle2,
          recyclerView, relativeLayoutList, rootConstraint, seekBar, shimmerViewContainer,
          surfaceView, tvToolbarTitleFS, videoPlayerLayout, videoPoster, volumeButton);
    }
    // Worked example: if every view through relativeLayoutList is found but seekBar is not, id
    // holds R.id.seekBar at the break. getResourceName turns it into a name of the form
    // package:id/seekBar, and the message becomes "Missing required view with ID: " followed by
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout that lacks a required view throw at bind time, so no caller ever
    // gets a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
