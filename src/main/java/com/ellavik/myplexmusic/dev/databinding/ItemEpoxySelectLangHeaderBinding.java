/*
 * Exposes the title text view of a language-selection header row; the header has no bindable
 * variables, so the binding only carries that view reference.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

public abstract class ItemEpoxySelectLangHeaderBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView tvTitle;

  public ItemEpoxySelectLangHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }
}
