/*
 * Declares the views and variables that a search video row binding exposes. Four views are fixed
 * at construction, and five @Bindable fields hold variables that the concrete binding fills
 * through its setters. Which variables actually drive view updates is decided by the subclass.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.data.model.CommonContent;
import com.ellavik.myplexmusic.dev.ui.listener.DeleteSearchClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.SearchItemClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.SearchMoreOptionsClickListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemEpoxySearchVideoBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final MaterialTextView tvSubTitle;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * mIndex is boxed, so it stays null if never set.
   */
  @Bindable
  public Integer mIndex;

  @Bindable
  public DeleteSearchClickListener mDeleteListener;

  @Bindable
  public SearchItemClickListener mListener;

  @Bindable
  public CommonContent mModel;

  @Bindable
  public SearchMoreOptionsClickListener mMoreListener;

  /**
   * _localFieldCount is passed up unchanged; the concrete binding passes zero.
   */
  public ItemEpoxySearchVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, ImageView ivImage, MaterialTextView tvSubTitle,
      MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.ivImage = ivImage;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }
}
