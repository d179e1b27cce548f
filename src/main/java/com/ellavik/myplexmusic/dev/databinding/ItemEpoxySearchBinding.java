/*
 * Declares the views and bound variables of a search item row: a card-framed image, delete and
 * more icons, artist and title text views, a CommonContent model, item, more-options and delete
 * listeners, and an Integer index. A subclass supplies the views to the constructor and assigns
 * the @Bindable fields through its setters.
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

public abstract class ItemEpoxySearchBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardImage;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final MaterialTextView tvArtist;

  @NonNull
  public final MaterialTextView tvTitle;

  @Bindable
  public CommonContent mModel;

  @Bindable
  public SearchItemClickListener mListener;

  @Bindable
  public SearchMoreOptionsClickListener mMoreListener;

  @Bindable
  public DeleteSearchClickListener mDeleteListener;

  /**
   * A boxed Integer, so a row can hold no index at all.
   */
  @Bindable
  public Integer mIndex;

  /**
   * The superclass takes the component, root and local field count; the six views are then kept in
   * final fields that never change.
   */
  public ItemEpoxySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardImage, ImageView ivDelete, ImageView ivImage, ImageView ivMore,
      MaterialTextView tvArtist, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardImage = cardImage;
    this.ivDelete = ivDelete;
    this.ivImage = ivImage;
    this.ivMore = ivMore;
    this.tvArtist = tvArtist;
    this.tvTitle = tvTitle;
  }
}
