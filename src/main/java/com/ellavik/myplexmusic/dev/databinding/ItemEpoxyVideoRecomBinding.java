/*
 * Holds the views and variables of a recommended-video item: four view references fixed at
 * construction, plus a VideoRecomClickListener, a radius and a model of the nested type
 * RecommendedListingResponse.Bucket.Content, which a concrete subclass sets and binds.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.data.model.RecommendedListingResponse;
import com.ellavik.myplexmusic.dev.ui.listener.VideoRecomClickListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemEpoxyVideoRecomBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivPlayVideo;

  @NonNull
  public final MaterialTextView tvTitle;

  @Bindable
  public VideoRecomClickListener mListener;

  @Bindable
  public Integer mRadius;

  /**
   * Unlike the other video items, this model is the nested Bucket.Content type rather than the
   * top-level Content.
   */
  @Bindable
  public RecommendedListingResponse.Bucket.Content mModel;

  /**
   * Keeps the located views as final fields; the first three arguments go unchanged to
   * ViewDataBinding.
   */
  public ItemEpoxyVideoRecomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, ImageView ivImage, ImageView ivPlayVideo, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.ivImage = ivImage;
    this.ivPlayVideo = ivPlayVideo;
    this.tvTitle = tvTitle;
  }
}
