/*
 * Holds the views and variables of a full-width video item: four view references fixed at
 * construction, plus a Content model, two Integer positions, a radius and a PlayListClickListener,
 * which a concrete subclass sets and binds.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.data.model.Content;
import com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemEpoxyVideoFullBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivPlayVideo;

  @NonNull
  public final MaterialTextView tvTitle;

  @Bindable
  public Integer mBucketPosition;

  @Bindable
  public PlayListClickListener mListener;

  @Bindable
  public Content mModel;

  @Bindable
  public Integer mPosition;

  /**
   * Stored like the other variables, but its subclass setter only assigns the field.
   */
  @Bindable
  public Integer mRadius;

  /**
   * Keeps the located views as final fields; the first three arguments go unchanged to
   * ViewDataBinding.
   */
  public ItemEpoxyVideoFullBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, ImageView ivImage, ImageView ivPlayVideo, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.ivImage = ivImage;
    this.ivPlayVideo = ivPlayVideo;
    this.tvTitle = tvTitle;
  }
}
