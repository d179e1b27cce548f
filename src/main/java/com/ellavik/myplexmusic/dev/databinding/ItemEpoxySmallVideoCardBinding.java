/*
 * Declares the view handles and bindable variables of a small video card. Seven views are fixed at
 * construction. Three variables are held in @Bindable fields for a concrete binding to set and
 * bind: a similar-video content item, a click listener and a more-options listener.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.data.model.SimilarVideoResponse;
import com.ellavik.myplexmusic.dev.ui.listener.SimilarVideoClickListener;
import com.ellavik.myplexmusic.dev.ui.listener.SimilarVideoMoreOptionsClickListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemEpoxySmallVideoCardBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivMoreOptions;

  @NonNull
  public final MaterialTextView tvDuration;

  @NonNull
  public final MaterialTextView tvSubTitle;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialTextView tvViewCount;

  @Bindable
  public SimilarVideoClickListener mListener;

  /**
   * The model type is the Content class nested in SimilarVideoResponse.Response, not the
   * CommonContent used by the search rows.
   */
  @Bindable
  public SimilarVideoResponse.Response.Content mModel;

  @Bindable
  public SimilarVideoMoreOptionsClickListener mMoreListener;

  /**
   * Views are taken in field order and stored unchanged; the constructor does not check them for
   * null.
   */
  public ItemEpoxySmallVideoCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView card, ImageView ivImage, ImageView ivMoreOptions,
      MaterialTextView tvDuration, MaterialTextView tvSubTitle, MaterialTextView tvTitle,
      MaterialTextView tvViewCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.ivImage = ivImage;
    this.ivMoreOptions = ivMoreOptions;
    this.tvDuration = tvDuration;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvViewCount = tvViewCount;
  }
}
