/*
 * Declares the views and bound variables of a recently-played item: the image and title views are
 * fixed at construction, while the Content model and ContentClickListener are public @Bindable
 * fields that the subclass's setters assign.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellavik.myplexmusic.dev.data.model.Content;
import com.ellavik.myplexmusic.dev.ui.listener.ContentClickListener;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemEpoxyRecentlyPlayedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final MaterialTextView tvTitle;

  @Bindable
  public Content mModel;

  @Bindable
  public ContentClickListener mListener;

  public ItemEpoxyRecentlyPlayedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImage, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
  }
}
