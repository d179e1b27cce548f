/*
 * Declares the views and variables that ItemEpoxyBoxLargeBindingImpl works with: the layouts
 * supply the image and two text views, and callers set the model, its positions and the click
 * listener.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.data.model.Content;
import com.ellavik.myplexmusic.dev.ui.listener.PlayListClickListener;

/** The views of a large box of a listing (item_epoxy_box_large, and its round twin item_epoxy_box_circular_large). */
public abstract class ItemEpoxyBoxLargeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  public Content mModel;

  /**
   * mPosition and mBucketPosition are passed to mPlayListClick on a tap, unchanged and possibly
   * null; nothing on screen depends on them.
   */
  @Bindable
  public Integer mPosition;

  @Bindable
  public Integer mBucketPosition;

  @Bindable
  public PlayListClickListener mPlayListClick;

  public ItemEpoxyBoxLargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivImage, TextView tvSubtitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }
}
