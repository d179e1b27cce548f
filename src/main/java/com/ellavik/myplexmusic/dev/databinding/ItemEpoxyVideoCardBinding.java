/*
 * Holds the views and variables of a video card row: eight view references fixed at construction,
 * plus five bindable variables (a Content model, two Integer positions and two click listeners). A
 * concrete subclass fills the variables through its setters and turns them into view updates,
 * while callers use the view fields directly.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.data.model.Content;
import com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.VideoMoreOptionsClickListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemEpoxyVideoCardBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivMoreOptions;

  @NonNull
  public final ImageView ivPlayVideo;

  @NonNull
  public final MaterialTextView tvDuration;

  @NonNull
  public final MaterialTextView tvSubTitle;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialTextView tvViewCount;

  /**
   * Boxed and nullable; the subclass passes it to PlayListClickListener.onClick as the third
   * argument, after mModel and mPosition, whenever a card, title or subtitle is clicked.
   */
  @Bindable
  public Integer mBucketPosition;

  @Bindable
  public PlayListClickListener mListener;

  @Bindable
  public VideoMoreOptionsClickListener mMoreListener;

  @Bindable
  public Integer mPosition;

  @Bindable
  public Content mModel;

  /**
   * Keeps views already found in the inflated layout as final fields; the first three arguments go
   * unchanged to ViewDataBinding.
   */
  public ItemEpoxyVideoCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, ImageView ivImage, ImageView ivMoreOptions, ImageView ivPlayVideo,
      MaterialTextView tvDuration, MaterialTextView tvSubTitle, MaterialTextView tvTitle,
      MaterialTextView tvViewCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.ivImage = ivImage;
    this.ivMoreOptions = ivMoreOptions;
    this.ivPlayVideo = ivPlayVideo;
    this.tvDuration = tvDuration;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvViewCount = tvViewCount;
  }
}
