/*
 * Declares the heading row's single text view and its title variable. setTitle is left to the
 * concrete binding. getTitle returns the last value stored, which may not yet be on screen.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** An event page's heading: one text, bound from the title variable. */
public abstract class ItemEpoxyEventDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected String mTitle;

  protected ItemEpoxyEventDetailHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the string and request a rebind instead of writing the view at once.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }
}
